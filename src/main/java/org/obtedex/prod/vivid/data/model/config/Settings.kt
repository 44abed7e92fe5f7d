/*
 * Holds the numeric settings block of the config; each field defaults to 0 when the JSON omits it.
 */
package org.obtedex.prod.vivid.data.model.config

import com.google.gson.annotations.SerializedName

class Settings {

    @SerializedName("frequency")
    var frequency: Int = 0

    @SerializedName("timeout")
    var timeout: Int = 0

    @SerializedName("task_frequency")
    var taskFrequency: Int = 0

    /**
     * Private with no accessor here, so within this class it is read only by equals, hashCode and
     * toString.
     */
    @SerializedName("ad_request_limit")
    private var adRequestLimit: Int = 0

    @SerializedName("type")
    var type: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Settings) return false

        return frequency == other.frequency &&
                taskFrequency == other.taskFrequency &&
                adRequestLimit == other.adRequestLimit &&
                type == other.type
    }

    override fun hashCode(): Int {
        // Folds four fields with 31: frequency 1, taskFrequency 2, adRequestLimit 3 and type 4
        // give ((1 * 31 + 2) * 31 + 3) * 31 + 4 = 31810.
        var result = frequency
        result = 31 * result + taskFrequency
        result = 31 * result + adRequestLimit
        result = 31 * result + type
        return result
    }

    override fun toString(): String {
        return "Settings(frequency=$frequency, taskFrequency=$taskFrequency, adRequestLimit=$adRequestLimit, type=$type)"
    }
}
