/*
 * Models the config body: optional Settings, a private list of on/off function flags, and the list
 * of AdData entries, each nullable because absent JSON fields stay null. Flags are read only
 * through isFunctionEnabled.
 */
package org.obtedex.prod.vivid.data.model.config

import com.google.gson.annotations.SerializedName

class Config {

    @SerializedName("settings")
    var settings: Settings? = null

    @SerializedName("functions")
    private var functions: List<FunctionItem>? = null

    @SerializedName("data")
    var data: List<AdData>? = null

    /**
     * Returns the enabled value of the first item whose key matches; a null list or no match gives
     * false, and later items with the same key are ignored.
     */
    fun isFunctionEnabled(key: String): Boolean {
        return functions?.firstOrNull { it.key == key }?.enabled ?: false
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Config) return false

        return settings == other.settings &&
                functions == other.functions &&
                data == other.data
    }

    override fun hashCode(): Int {
        // Null parts hash as 0, so a Config missing any section still hashes without error.
        var result = settings?.hashCode() ?: 0
        result = 31 * result + (functions?.hashCode() ?: 0)
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Config(settings=$settings, functions=$functions, data=$data)"
    }
}
