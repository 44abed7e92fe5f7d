package org.obtedex.prod.vivid.domain.leon

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.obtedex.prod.vivid.data.storage.AppSettings
import org.obtedex.prod.vivid.domain.promo.boarding.BoardingExecutor

/**
 * Receives the code-0 alarms: runs the boarding-ad flow, then re-arms by the ad frequency.
 */
class LeonReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        BoardingExecutor.execute()
        LeonScheduler.scheduleAlarmAfter(context, AppSettings.getAdFrequency())
    }
}
