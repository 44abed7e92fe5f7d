/*
 * Wraps the reply: an ok flag read through BoolIntTypeAdapter into a Boolean, and the Config
 * payload, which stays null when absent.
 */
package org.obtedex.prod.vivid.data.model.config

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import org.obtedex.prod.vivid.domain.remote.adapter.BoolIntTypeAdapter

class ConfigResponse {
    @SerializedName("ok")
    @JsonAdapter(BoolIntTypeAdapter::class)
    var ok: Boolean = false

    @SerializedName("config")
    var config: Config? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConfigResponse) return false

        return ok == other.ok &&
                config == other.config
    }

    override fun hashCode(): Int {
        // ok contributes 1 or 0 as the seed, then config is folded in with 31, using 0 for null.
        var result = if (ok) 1 else 0
        result = 31 * result + (config?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ConfigResponse(ok=$ok, config=$config)"
    }
}
