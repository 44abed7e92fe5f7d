package com.evtato.android.support.metrica.model

/**
 * One tracked event. params holds the enriched values MetricTracker builds and sends; the
 * subclasses add their own through createParams.
 */
open class MEvent(
    @JvmField val type: String,
    @JvmField val timestamp: Long
) {

    enum class Type {
        AD_COUNTER,
        AppRunTime
    }

    @JvmField
    var params: MutableMap<String, String?> = HashMap()

    open fun describe(): String = ""

    open fun createParams(): MutableMap<String, String> = HashMap()

    open fun getQuery(): String = ""

    fun getExtraParams(): Map<String, String> = createParams()

    fun toLogString(): String = "Event: $type ${getQuery()}\n${describe()}"
}
