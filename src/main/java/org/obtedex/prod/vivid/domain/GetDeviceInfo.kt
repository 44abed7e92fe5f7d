package org.obtedex.prod.vivid.domain

import android.content.Context
import android.os.StatFs

class GetDeviceInfo(val context: Context) {

    data class DeviceInfoResult(val usedBytes: Long, val totalBytes: Long)

    /**
     * Used is total less the blocks still available, both in bytes.
     */
    fun fromStatFs(statFs: StatFs): DeviceInfoResult {
        val total = statFs.blockCountLong * statFs.blockSizeLong
        return DeviceInfoResult(total - statFs.availableBlocksLong * statFs.blockSizeLong, total)
    }
}
