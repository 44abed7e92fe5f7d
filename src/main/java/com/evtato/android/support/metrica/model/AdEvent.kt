package com.evtato.android.support.metrica.model

class AdEvent(
    private val source: AD_SOURCE,
    private val adType: AD_TYPE,
    private val event: AD_EVENT,
    private val details: String?,
    private val placement: String?,
    private val network: String?,
    private val screen: String?,
    private val adsAllowed: Boolean,
    timestamp: Long
) : MEvent(AdEvent::class.java.simpleName, timestamp) {

    enum class AD_SOURCE { ADMOB, FB }

    enum class AD_TYPE { BANNER, NATIVE, INTER }

    enum class AD_EVENT { REQUEST, LOADED, FAILED, CLICKED, IMPRESSION }

    override fun describe(): String = "$source $adType $event on $screen: $placement $details\n"

    override fun createParams(): MutableMap<String, String> {
        val params = super.createParams()
        params["ad_source"] = source.name
        params["ad_type"] = adType.name
        params["ad_event"] = event.name
        params["details"] = details ?: ""
        params["placement"] = placement ?: ""
        params["network"] = network ?: ""
        params["screen"] = screen ?: ""
        params["ads_allowed"] = adsAllowed.toString()
        return params
    }
}
