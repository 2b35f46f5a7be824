/*
 * Describes a logout as the analytics event "eb_logout.v1", which carries no parameters.
 */
package app.core

import events.AnalyticsEvent

class LogoutEvent : AnalyticsEvent {
    override fun parameters(): Map<String, Any> {
       return emptyMap()
    }

    override fun getName(): String {
        return "eb_logout.v1"
    }
}
