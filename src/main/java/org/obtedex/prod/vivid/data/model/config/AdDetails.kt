/*
 * Carries the ids, text, picture links and target url of one ad as non-null strings, mapping
 * snake_case JSON names where they differ from the Kotlin names. It is written to a Parcel as
 * eight strings in declaration order and rebuilt by CREATOR reading the same eight in the same
 * order, which lets AdData nest it inside its own parcel. Equality, hashing and toString cover
 * every field.
 */
package org.obtedex.prod.vivid.data.model.config

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * title, desc and url have no SerializedName, so Gson matches them by their Kotlin names.
 */
class AdDetails(
    @SerializedName("banner_guid") private val bannerId: String,
    @SerializedName("campaign_guid") private val campaignId: String,
    @SerializedName("adset_guid") private val adSetId: String,
    private val title: String,
    private val desc: String,
    @SerializedName("pic_big") private val bigPicture: String,
    @SerializedName("pic_small") private val smallPicture: String,
    private val url: String,
) : Parcelable {

    /**
     * The output label is AdvertisementDetails rather than the class name, so log searches must
     * use that text.
     */
    override fun toString(): String {
        return "AdvertisementDetails{" +
                "bannerId='" + bannerId + '\'' +
                ", campaignId='" + campaignId + '\'' +
                ", adSetId='" + adSetId + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", bigPicture='" + bigPicture + '\'' +
                ", smallPicture='" + smallPicture + '\'' +
                ", url='" + url + '\'' +
                '}'
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdDetails) return false

        return bannerId == other.bannerId &&
                campaignId == other.campaignId &&
                adSetId == other.adSetId &&
                title == other.title &&
                desc == other.desc &&
                bigPicture == other.bigPicture &&
                smallPicture == other.smallPicture &&
                url == other.url
    }

    /**
     * Folds the same eight fields that equals compares with a multiplier of 31, so equal objects
     * always get equal hashes.
     */
    override fun hashCode(): Int {
        var result = bannerId.hashCode()
        result = 31 * result + campaignId.hashCode()
        result = 31 * result + adSetId.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + desc.hashCode()
        result = 31 * result + bigPicture.hashCode()
        result = 31 * result + smallPicture.hashCode()
        result = 31 * result + url.hashCode()
        return result
    }

    /**
     * This order is the parcel layout; reordering it without changing createFromParcel shifts
     * every value into the wrong field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(bannerId)
        dest.writeString(campaignId)
        dest.writeString(adSetId)
        dest.writeString(title)
        dest.writeString(desc)
        dest.writeString(bigPicture)
        dest.writeString(smallPicture)
        dest.writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<AdDetails?> {
        override fun createFromParcel(parcel: Parcel): AdDetails {
            // Each read is asserted non-null because the constructor takes only non-null strings,
            // so a parcel holding a null string throws here.
            return AdDetails(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AdDetails?> {
            return arrayOfNulls(size)
        }
    }
}
