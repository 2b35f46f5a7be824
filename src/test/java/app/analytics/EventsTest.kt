/*
 * Checks that each analytics event reports the expected name and parameter map, for a search, a
 * login and a logout event.
 */
package app.analytics

import app.core.LoginEvent
import app.core.LogoutEvent
import events.AnalyticsEvent
import org.junit.Assert.assertEquals
import org.junit.Test

class EventsTest {
    @Test
    fun eventsGiveTheirNamesAndParameters() {
        val search: AnalyticsEvent = SearchEvent("cafe", "venue", 3)
        assertEquals("search.v1", search.getName())
        // The combined "search" value joins type and keyword as "venue: cafe", while the result
        // count stays the Int 3.
        assertEquals(
            mapOf("search" to "venue: cafe", "keyword" to "cafe", "search_type" to "venue", "search_result" to 3),
            search.parameters()
        )
        val login: AnalyticsEvent = LoginEvent("email")
        assertEquals("login.v1", login.getName())
        assertEquals(mapOf("auth_source" to "email"), login.parameters())
        val logout: AnalyticsEvent = LogoutEvent()
        assertEquals("eb_logout.v1", logout.getName())
        // A logout carries no parameters, so its map must be empty.
        assertEquals(emptyMap<String, Any>(), logout.parameters())
    }
}
