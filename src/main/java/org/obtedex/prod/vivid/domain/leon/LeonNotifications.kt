/*
 * Posts a recurring reminder notification and keeps its alarm loop alive. A boot broadcast only
 * re-arms the three-hour alarm through LeonScheduler. Any other broadcast, normally that alarm,
 * does several things in order: it drops out when a referrer is stored, picks texts and an
 * "action_intent" extra from the counter in LeonPrefs, and posts a notification that opens
 * MainActivity. It then advances the counter and arms the next alarm, so each delivery schedules
 * the one after it.
 */
package org.obtedex.prod.vivid.domain.leon

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import org.obtedex.prod.vivid.R
import org.obtedex.prod.vivid.data.storage.AppSettings
import org.obtedex.prod.vivid.presentation.main.MainActivity

class LeonNotifications : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // QUICKBOOT_POWERON is compared as a literal because the SDK has no constant for it;
        // alarms are cleared on reboot, so re-arming here restarts the loop.
        if (Intent.ACTION_BOOT_COMPLETED == intent.action || "android.intent.action.QUICKBOOT_POWERON" == intent.action) {
            LeonScheduler.scheduleThreeHourAlarm(context)
            return
        }

        // Returning here also skips the rescheduling at the end, so with a non-blank referrer the
        // loop stops after this delivery until the next boot arms it again.
        if (AppSettings.getReferrer().isNotBlank()) {
            return
        }

        // The stored counter, 0 to 3, selects the texts and the action extra; a value outside that
        // range matches no branch, leaving the layout's own texts and no extra.
        val counter = LeonPrefs.getNotificationType(context)
        val remoteViews = RemoteViews(context.packageName, R.layout.notification_view)
        val open = Intent(context, MainActivity::class.java)
        when (counter) {
            0 -> {
                remoteViews.setTextViewText(R.id.tv_title, context.getString(R.string.notification_1_text_1))
                remoteViews.setTextViewText(R.id.tv_subtitle, context.getString(R.string.notification_1_text_2))
                remoteViews.setTextViewText(R.id.button, context.getString(R.string.notification_1_text_3))
                open.putExtra("action_intent", "fix.ram")
            }
            1 -> {
                remoteViews.setTextViewText(R.id.tv_title, context.getString(R.string.notification_2_text_1))
                remoteViews.setTextViewText(R.id.tv_subtitle, context.getString(R.string.notification_2_text_2))
                remoteViews.setTextViewText(R.id.button, context.getString(R.string.notification_2_text_3))
                open.putExtra("action_intent", "fix.cache")
            }
            2 -> {
                remoteViews.setTextViewText(R.id.tv_title, context.getString(R.string.notification_3_text_1))
                remoteViews.setTextViewText(R.id.tv_subtitle, context.getString(R.string.notification_3_text_2))
                remoteViews.setTextViewText(R.id.button, context.getString(R.string.notification_3_text_3))
                open.putExtra("action_intent", "fix.junk")
            }
            3 -> {
                remoteViews.setTextViewText(R.id.tv_title, context.getString(R.string.notification_3_text_1))
                remoteViews.setTextViewText(R.id.tv_subtitle, context.getString(R.string.notification_3_text_2))
                remoteViews.setTextViewText(R.id.button, context.getString(R.string.notification_3_text_3))
                open.putExtra("action_intent", "fix.junk")
            }
        }
        // With the fixed request code 1 and FLAG_UPDATE_CURRENT, each post overwrites the extras
        // of the existing pending intent, so a tap always carries the latest action.
        val pendingIntent = PendingIntent.getActivity(context, 1, open, PendingIntent.FLAG_UPDATE_CURRENT)

        // On Android 8 and later the notification is shown only if a channel with this id has been
        // created.
        val notification = NotificationCompat.Builder(context, "com.fetoarcorp.utils.vivid")
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setCustomBigContentView(remoteViews)
                .setCustomContentView(remoteViews)
                .build()

        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The fixed id 209 replaces any earlier reminder instead of stacking a new one.
        notificationManager.notify(209, notification)

        // cycle through the notification texts 0..3
        // Saved before re-arming, for example 1 becomes 2 and 3 wraps to 0.
        LeonPrefs.setNotificationType(context, if (counter == 3) 0 else counter + 1)
        // The alarm armed here targets this receiver with a non-boot intent, so the next delivery
        // comes back through the notification path.
        LeonScheduler.scheduleThreeHourAlarm(context)
    }
}
