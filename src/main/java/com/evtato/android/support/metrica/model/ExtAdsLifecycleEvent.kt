/*
 * Models an ad-session event for the metrica layer. It carries an event name, a CheckResult, a
 * message and a session id. describe renders them as readable lines, and createParams adds them to
 * the base MEvent parameter map. All three overrides are final, so a subclass can only change the
 * constructor values.
 */
package com.evtato.android.support.metrica.model

internal open class ExtAdsLifecycleEvent(
    private val eventName: String,
    private var result: CheckResult = CheckResult.UNDEFINED,
    private var message: String = "",
    private var sessionId: String = ""
) : MEvent(
    ExtAdsLifecycleEvent::class.java.simpleName,
    System.currentTimeMillis()
) {

    final override fun describe(): String {
        var text = ""
        text += "Event: $eventName\n"
        text += "Result: ${result.name}\n"
        text += "Message: $message\n"
        text += "SessionId: $sessionId\n"
        return text
    }

    final override fun createParams(): MutableMap<String, String> {
        val params = super.createParams()
        params["eventName"] = eventName
        params["result"] = result.name
        params["message"] = message
        params["sessionId"] = sessionId
        return params
    }

    final override fun getQuery(): String {
        return "metric=ExtAdSessionTracking&value=1"
    }
}
