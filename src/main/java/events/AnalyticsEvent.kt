package events

/**
 * An analytics event: its name and the parameters sent with it.
 */
interface AnalyticsEvent {
    fun parameters(): Map<String, Any>

    fun getName(): String
}
