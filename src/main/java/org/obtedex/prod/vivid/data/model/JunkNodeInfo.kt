/*
 * Describes one junk item by type, file name, path and byte-like size, and is Parcelable, so it
 * can pass between components. The constructor reads fields in the same order writeToParcel writes
 * them, with type first as its enum name.
 */
package org.obtedex.prod.vivid.data.model

import android.os.Parcel
import android.os.Parcelable

data class JunkNodeInfo(
    val type: JunkType,
    val fileName: String,
    val path: String,
    val size: Long
) : Parcelable {
    constructor(parcel: Parcel) : this(
        JunkType.valueOf(parcel.readString()),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(type.name)
        writeString(fileName)
        writeString(path)
        writeLong(size)
    }

    companion object CREATOR : Parcelable.Creator<JunkNodeInfo> {
        override fun createFromParcel(parcel: Parcel): JunkNodeInfo = JunkNodeInfo(parcel)

        override fun newArray(size: Int): Array<JunkNodeInfo?> = arrayOfNulls(size)
    }
}
