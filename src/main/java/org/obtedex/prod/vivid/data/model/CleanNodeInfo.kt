/*
 * Describes one cleanup entry for display and is Parcelable, so it can pass between Android
 * components. writeToParcel and the Parcel constructor must keep the same field order. junkType
 * travels as its enum name and is read back with valueOf, so renaming a JunkType constant breaks
 * parceled data.
 */
package org.obtedex.prod.vivid.data.model

import android.os.Parcel
import android.os.Parcelable

data class CleanNodeInfo(
    val title: String,
    val subtitle: String,
    var value: Float,
    val metric: String,
    val icon: String,
    val path: String,
    var junkType: JunkType
) : Parcelable {
    
    constructor(source: Parcel) : this(
        title = source.readString(),
        subtitle = source.readString(),
        value = source.readFloat(),
        metric = source.readString(),
        icon = source.readString(),
        path = source.readString(),
        junkType = JunkType.valueOf(source.readString())
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(title)
        writeString(subtitle)
        writeFloat(value)
        writeString(metric)
        writeString(icon)
        writeString(path)
        writeString(junkType.name)
    }

    /**
     * The companion must keep the name CREATOR, because Android looks it up by that name to
     * rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<CleanNodeInfo> {
        override fun createFromParcel(parcel: Parcel): CleanNodeInfo = CleanNodeInfo(parcel)

        override fun newArray(size: Int): Array<CleanNodeInfo?> = arrayOfNulls(size)
    }
}
