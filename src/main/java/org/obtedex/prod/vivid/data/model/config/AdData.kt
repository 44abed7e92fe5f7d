/*
 * Holds one ad config entry that Gson fills from the "inter", "native", "key" and "value" JSON
 * fields and that Android can pass through a Parcel. writeToParcel writes a 0/1 presence flag
 * before each nested AdDetails, then the two strings, and CREATOR reads them back in that same
 * order, so the two must change together. Equality and hashing cover all four fields, while
 * toString prints only key and value.
 */
package org.obtedex.prod.vivid.data.model.config

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class AdData() : Parcelable {
    @SerializedName("inter")
    private var interAd: AdDetails? = null

    @SerializedName("native")
    private var nativeAd: AdDetails? = null

    @SerializedName("key")
    var key: String = ""

    @SerializedName("value")
    var value: String = ""

    /**
     * Used by CREATOR to rebuild an instance; it runs the empty primary constructor first, then
     * assigns each field, and its defaults let callers pass only some values.
     */
    constructor(
        interAd: AdDetails? = null,
        nativeAd: AdDetails? = null,
        key: String = "",
        value: String = ""
    ) : this() {
        this.interAd = interAd
        this.nativeAd = nativeAd
        this.key = key
        this.value = value
    }

    override fun toString(): String {
        return "AdData{" +
                ", key='" + key + '\'' +
                ", value='" + value + '\'' +
                '}'
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdData) return false

        return interAd == other.interAd &&
                nativeAd == other.nativeAd &&
                key == other.key &&
                value == other.value
    }

    override fun hashCode(): Int {
        // Kotlin's nullable hashCode extension returns 0 for a null ad, so an entry without an
        // inter ad still hashes.
        var result = interAd.hashCode()
        result = 31 * result + nativeAd.hashCode()
        result = 31 * result + key.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A flag of 1 marks a present ad and 0 a null one; createFromParcel reads this int before
        // deciding whether to read the eight AdDetails strings.
        if (interAd != null) {
            dest.writeInt(1)
            interAd!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (nativeAd != null) {
            dest.writeInt(1)
            nativeAd!!.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(key)
        dest.writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<AdData> {
        override fun createFromParcel(parcel: Parcel): AdData {
            // Reads in write order: flag and details for inter, then native, then key and value;
            // each !! throws if a string slot holds null.
            return AdData(
                if (parcel.readInt() != 0) AdDetails.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) AdDetails.CREATOR.createFromParcel(parcel) else null,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AdData?> {
            return arrayOfNulls(size)
        }
    }
}
