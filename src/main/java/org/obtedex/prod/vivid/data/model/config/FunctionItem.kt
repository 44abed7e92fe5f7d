/*
 * One named on/off flag from the functions list, which Config searches by key.
 */
package org.obtedex.prod.vivid.data.model.config

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

import org.obtedex.prod.vivid.domain.remote.adapter.BoolIntTypeAdapter

class FunctionItem {

    @SerializedName("key")
    var key: String? = null

    /**
     * JSON "value" is read through BoolIntTypeAdapter into enabled; without the field it stays
     * false.
     */
    @SerializedName("value")
    @JsonAdapter(BoolIntTypeAdapter::class)
    var enabled: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FunctionItem) return false

        return key == other.key &&
                enabled == other.enabled
    }

    override fun hashCode(): Int {
        var result = key?.hashCode() ?: 0
        // The whole if expression is added, so a null key with enabled true hashes to 0 * 31 + 1 =
        // 1.
        result = 31 * result + if (enabled) 1 else 0
        return result
    }

    override fun toString(): String {
        return "FunctionItem(key=$key, enabled=$enabled)"
    }
}
