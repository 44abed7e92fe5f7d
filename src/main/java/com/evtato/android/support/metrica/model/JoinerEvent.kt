package com.evtato.android.support.metrica.model

class JoinerEvent(@JvmField val joiner: String) : MEvent(JoinerEvent::class.java.simpleName, System.currentTimeMillis()) {

    override fun createParams(): MutableMap<String, String> {
        val params = super.createParams()
        params["joiner"] = joiner
        return params
    }
}
