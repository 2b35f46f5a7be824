/*
 * Describes a login as the analytics event "login.v1", with the authentication source as its only
 * parameter.
 */
package app.core

import events.AnalyticsEvent

class LoginEvent(authSource: String) : AnalyticsEvent {
    private val name = "login.v1"
    private val params: Map<String, Any> = mapOf("auth_source" to authSource)

    override fun parameters(): Map<String, Any> {
        return params
    }

    override fun getName(): String {
        return name
    }

}
