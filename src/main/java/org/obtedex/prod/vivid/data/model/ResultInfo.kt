package org.obtedex.prod.vivid.data.model

import android.os.Parcel
import android.os.Parcelable

data class ResultInfo(
    val value: Int,
    val unit: String
) : Parcelable {

    constructor(source: Parcel) : this(
        value = source.readInt(),
        unit = source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(value)
        writeString(unit)
    }

    companion object CREATOR : Parcelable.Creator<ResultInfo> {
        override fun createFromParcel(parcel: Parcel): ResultInfo = ResultInfo(parcel)

        override fun newArray(size: Int): Array<ResultInfo?> = arrayOfNulls(size)
    }
}
