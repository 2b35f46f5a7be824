/*
 * Describes a search as the analytics event "search.v1", reporting keyword, search type and result
 * count as parameters.
 */
package app.analytics

import events.AnalyticsEvent

class SearchEvent(
    private val searchKeyword: String,
    private val searchType: String,
    private val searchResult: Int
) : AnalyticsEvent {
    override fun parameters(): Map<String, Any> {
        // A new map is built on each call; type "venue" with keyword "cafe" gives "search" the
        // value "venue: cafe".
        return mapOf(
            "search" to "$searchType: $searchKeyword",
            "keyword" to searchKeyword,
            "search_type" to searchType,
            "search_result" to searchResult
        )
    }

    override fun getName(): String {
        return ANALYTIC_EVENT_NAME
    }

    companion object {
        const val ANALYTIC_EVENT_NAME = "search.v1"
    }
}
