/*
 * Reports a push callback to the metrica layer by adding the token under the key FireBaseToken and
 * the message to the base MEvent parameters, with a fixed PushCallbacks query.
 */
package com.evtato.android.support.metrica.model

internal class PushCallbackEvent(
    private val token: String,
    private var message: String
) : MEvent(
    PushCallbackEvent::class.java.simpleName,
    System.currentTimeMillis()
) {

    override fun createParams(): MutableMap<String, String> {
        val params = super.createParams()
        params["FireBaseToken"] = token
        params["message"] = message
        return params
    }

    override fun getQuery(): String {
        return "metric=PushCallbacks&value=1"
    }
}
