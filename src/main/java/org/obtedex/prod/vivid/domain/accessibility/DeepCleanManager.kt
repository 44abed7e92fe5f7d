package org.obtedex.prod.vivid.domain.accessibility

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import org.obtedex.prod.vivid.data.model.CleanNodeInfo
import org.obtedex.prod.vivid.presentation.clean.type.CleanType
import org.obtedex.prod.vivid.presentation.main.MainActivity

/**
 * The clean run when accessibility and overlay are granted: stops the background processes of
 * the selected apps and hands the result to MainActivity, which opens the result screen.
 */
object DeepCleanManager {

    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context
    }

    fun clean(data: List<CleanNodeInfo>, cleanType: CleanType) {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // each item's subtitle is its package name
        data.forEach { activityManager.killBackgroundProcesses(it.subtitle) }

        context.startActivity(Intent(context, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("cleaning_result", true)
            .putExtra("cleaning_size", data.map { it.value }.sum().toInt())
            .putExtra("cleaning_type", cleanType))
    }
}
