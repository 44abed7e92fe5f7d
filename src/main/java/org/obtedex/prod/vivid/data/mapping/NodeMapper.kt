/*
 * Converts between the two node models and builds app entries from PackageManager data. Going from
 * CleanNodeInfo to JunkNodeInfo truncates value to a whole Long, and the reverse widens size to
 * Float, so a round trip drops any fraction: 2.7 becomes 2, then 2.0.
 */
package org.obtedex.prod.vivid.data.mapping

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import org.obtedex.prod.vivid.data.model.CleanNodeInfo
import org.obtedex.prod.vivid.data.model.JunkNodeInfo
import org.obtedex.prod.vivid.data.model.JunkType
import org.obtedex.prod.vivid.presentation.Utils
import org.obtedex.prod.vivid.presentation.bytesToMegabytes

object NodeMapper {

    @JvmStatic
    fun toJunkNodeInfo(cleanNodeInfo: CleanNodeInfo): JunkNodeInfo {
        return JunkNodeInfo(
            type = cleanNodeInfo.junkType,
            fileName = cleanNodeInfo.title,
            path = cleanNodeInfo.path,
            size = cleanNodeInfo.value.toLong()
        )
    }

    @JvmStatic
    fun fromApplicationInfo(pm: PackageManager, ai: ApplicationInfo): CleanNodeInfo {
        return CleanNodeInfo(
            title = pm.getApplicationLabel(ai).toString(),
            subtitle = ai.packageName,
            value = bytesToMegabytes(Utils.randomOffset()).toFloat(),
            metric = "MB",
            icon = "",
            path = "",
            junkType = JunkType.App
        )
    }

    @JvmStatic
    fun toCleanNodeInfo(junkNodeInfo: JunkNodeInfo): CleanNodeInfo {
        return CleanNodeInfo(
            title = junkNodeInfo.fileName,
            subtitle = "",
            value = junkNodeInfo.size.toFloat(),
            metric = "MB",
            icon = "",
            path = junkNodeInfo.path,
            junkType = junkNodeInfo.type
        )
    }
}
