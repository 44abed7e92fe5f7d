/*
 * Arms exact wake-up alarms through AlarmManager, with each delay counted from the current
 * wall-clock time. There are two alarm streams. The two-hour, half-hour and custom-delay methods
 * target LeonReceiver with request code 0, and cancelAlarm cancels that stream. The three-hour and
 * six-minute methods target LeonNotifications with request code 2 and a "request" extra. Within a
 * stream the PendingIntents match, so arming again replaces the pending alarm rather than adding
 * another.
 */
package org.obtedex.prod.vivid.domain.leon

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

object LeonScheduler {

    fun cancelAlarm(context: Context) {
        val alarmIntent = Intent(context, LeonReceiver::class.java)
        // It is built with the same component and request code 0 as the scheduling methods, so it
        // matches their PendingIntent; the request-code-2 alarms are not affected.
        val pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 0)
        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        manager.cancel(pendingIntent)
    }

    fun scheduleTwoHourAlarm(context: Context) {
        val pendingIntent = PendingIntent.getBroadcast(context, 0, Intent(context, LeonReceiver::class.java), 0)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Above API 22, setExactAndAllowWhileIdle lets the alarm fire during Doze; older versions
        // fall back to setExact.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // 2 * 60 * 60 * 1000L is 7,200,000 ms, and the L suffix makes the whole product a
            // Long.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2 * 60 * 60 * 1000L, pendingIntent)
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2 * 60 * 60 * 1000L, pendingIntent)
        }
    }

    /**
     * timeout is in milliseconds, so for example 60000 fires one minute from now.
     */
    fun scheduleAlarmAfter(context: Context, timeout: Long) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pendingIntent = PendingIntent.getBroadcast(context, 0, Intent(context, LeonReceiver::class.java), 0)
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeout, pendingIntent)
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeout, pendingIntent)
        }
    }

    fun scheduleHalfHourAlarm(context: Context) {
        val pendingIntent = PendingIntent.getBroadcast(context, 0, Intent(context, LeonReceiver::class.java), 0)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // 30 * 60 * 1000L is 1,800,000 ms.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 30 * 60 * 1000L, pendingIntent)
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 30 * 60 * 1000L, pendingIntent)
        }
    }

    /**
     * Called by LeonNotifications on boot and after each post; 3 * 60 * 60 * 1000L is 10,800,000
     * ms. Unlike the LeonReceiver methods it calls setExact on every API level.
     */
    fun scheduleThreeHourAlarm(context: Context) {
        val intent = Intent(context, LeonNotifications::class.java)
        intent.putExtra("request", true)
        val pendingIntent = PendingIntent.getBroadcast(context, 2, intent, 0)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 3 * 60 * 60 * 1000L, pendingIntent)
    }

    fun scheduleSixMinuteAlarm(context: Context) {
        val intent = Intent(context, LeonNotifications::class.java)
        intent.putExtra("request", true)
        // The component and request code 2 match the three-hour alarm, so whichever of the two is
        // armed last replaces the other.
        val pendingIntent = PendingIntent.getBroadcast(context, 2, intent, 0)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        if (alarmManager != null) {
            try {
                // 6 * 60 * 1000L is 360,000 ms; any exception is swallowed, which leaves no alarm
                // armed.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 6 * 60 * 1000L, pendingIntent)
            } catch (ignored: Exception) {

            }
        }
    }
}
