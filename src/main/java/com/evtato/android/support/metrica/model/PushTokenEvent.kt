/*
 * Reports a push token to the metrica layer by adding it under FireBaseToken to the base MEvent
 * parameters, and the query names a fixed Tokens metric.
 */
package com.evtato.android.support.metrica.model

internal class PushTokenEvent(
    private val token: String
) : MEvent(
    PushTokenEvent::class.java.simpleName,
    System.currentTimeMillis()
) {

    override fun createParams(): MutableMap<String, String> {
        val params = super.createParams()
        params["FireBaseToken"] = token
        return params
    }

    override fun getQuery(): String {
        return "metric=Tokens&value=1"
    }
}
