package org.obtedex.prod.vivid.domain.promo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import org.obtedex.prod.vivid.domain.promo.boarding.BoardingExecutor
import org.obtedex.prod.vivid.presentation.VividApp

/**
 * In debug mode, the broadcast "<package name>.test" runs the boarding-ad flow at once.
 */
class TestReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        BoardingExecutor.execute()
    }

    companion object {
        fun register(context: Context) {
            if (VividApp.isDebug()) {
                context.registerReceiver(TestReceiver(), IntentFilter(context.packageName + ".test"))
            }
        }
    }
}
