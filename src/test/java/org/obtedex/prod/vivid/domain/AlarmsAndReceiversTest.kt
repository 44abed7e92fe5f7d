package org.obtedex.prod.vivid.domain

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import com.evtato.android.support.metrica.utils.Prefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.obtedex.prod.vivid.R
import org.obtedex.prod.vivid.app
import org.obtedex.prod.vivid.data.model.config.FeatureType
import org.obtedex.prod.vivid.data.storage.AppSettings
import org.obtedex.prod.vivid.domain.installs.InstallsReceiver
import org.obtedex.prod.vivid.domain.leon.LeonNotifications
import org.obtedex.prod.vivid.domain.leon.LeonPrefs
import org.obtedex.prod.vivid.domain.leon.LeonReceiver
import org.obtedex.prod.vivid.domain.promo.boarding.BoardingExecutor
import org.obtedex.prod.vivid.idle
import org.obtedex.prod.vivid.presentation.clean.CleanActivity
import org.obtedex.prod.vivid.presentation.clean.type.CleanType
import org.obtedex.prod.vivid.presentation.main.MainActivity
import org.obtedex.prod.vivid.WithServers
import org.obtedex.prod.vivid.waitUntil
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AlarmsAndReceiversTest : WithServers() {

    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /** The pending alarm of the given request code: its receiver intent and when it fires. */
    private fun alarm(code: Int) = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        .map { shadowOf(it.operation) to it.triggerAtMs }
        .single { it.first.requestCode == code }
        .let { it.first.savedIntent to it.second }

    /** Fires the alarm of the given request code as the system does. */
    private fun fire(code: Int, receiver: BroadcastReceiver) = receiver.onReceive(app, alarm(code).first)

    private fun firesIn(code: Int) = alarm(code).second - System.currentTimeMillis()

    @Test
    fun notificationAlarmCyclesThroughTheThreeNotifications() {
        val posted = (1..5).map {
            fire(2, LeonNotifications())
            val notification = notifications.getNotification(209)
            val view = notification.contentView.apply(app, FrameLayout(app))
            listOf(R.id.tv_title, R.id.tv_subtitle, R.id.button).map { view.findViewById<TextView>(it).text.toString() } +
                shadowOf(notification.contentIntent).savedIntent.getStringExtra("action_intent")!!
        }
        fun texts(n: Int, action: String) = listOf(
            app.getString(app.resources.getIdentifier("notification_${n}_text_1", "string", app.packageName)),
            app.getString(app.resources.getIdentifier("notification_${n}_text_2", "string", app.packageName)),
            app.getString(app.resources.getIdentifier("notification_${n}_text_3", "string", app.packageName)),
            action
        )
        assertEquals(listOf(texts(1, "fix.ram"), texts(2, "fix.cache"), texts(3, "fix.junk"), texts(3, "fix.junk"), texts(1, "fix.ram")), posted)
        assertTrue(firesIn(2) in 10_700_000L..10_800_000L)
    }

    @Test
    fun bootOnlyReArmsAndStoredReferrerStopsNotifications() {
        LeonNotifications().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertTrue(notifications.allNotifications.isEmpty())
        assertTrue(firesIn(2) in 10_700_000L..10_800_000L)

        AppSettings.setReferrer("utm_source=partner")
        fire(2, LeonNotifications())
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun notificationActionsStartTheirClean() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        for ((action, type) in listOf("fix.ram" to CleanType.Ram, "fix.cache" to CleanType.Cache, "fix.junk" to CleanType.Junk)) {
            AppSettings.setCleanTime(type, System.currentTimeMillis())
            val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("action_intent", action)).setup().get()
            var started: Intent? = null
            // the junk action scans first
            waitUntil {
                started = shadowOf(main).nextStartedActivity
                started != null
            }
            assertEquals(CleanActivity::class.java.name, started!!.component!!.className)
            assertEquals(type, started!!.getSerializableExtra("clean.type"))
            assertEquals(0L, AppSettings.getCleanTime(type))
        }
    }

    @Test
    fun installReferrerIsStoredUnlessOrganic() {
        val install = Intent("com.android.vending.INSTALL_REFERRER")
        InstallsReceiver().onReceive(app, install.putExtra("referrer", "utm_source=google-play&utm_medium=organic"))
        assertEquals("", AppSettings.getReferrer())

        InstallsReceiver().onReceive(app, install.putExtra("referrer", "utm_source=partner&utm_medium=cpc"))
        assertEquals("utm_source=partner&utm_medium=cpc", AppSettings.getReferrer())
        assertEquals("utm_source=partner&utm_medium=cpc", Prefs.getReferrer(app))
    }

    @Test
    fun boardingAlarmShowsTheConfiguredAdOnlyWhenEnabledAndQuiet() {
        // the start's config: ext ads on for organic installs, frequency 1800 s, timeout 120 s, type 1
        waitUntil { AppSettings.prefs.contains("key_bf") }
        val features = AppSettings.getFeaturePrefs()
        val before = BoardingExecutor.holder

        // ext ads off
        features.edit().putBoolean(FeatureType.SHOW_EXT_ADS_ORGANIC.key, false).commit()
        fire(0, LeonReceiver())
        idle()
        assertSame(before, BoardingExecutor.holder)
        assertTrue(firesIn(0) in 1_700_000L..1_800_000L)

        // on, but a session started just now
        features.edit().putBoolean(FeatureType.SHOW_EXT_ADS_ORGANIC.key, true).commit()
        AppSettings.setSessionStart(System.currentTimeMillis())
        fire(0, LeonReceiver())
        idle()
        assertSame(before, BoardingExecutor.holder)

        // on and quiet: the AdMob interstitial is shown
        AppSettings.setSessionStart(System.currentTimeMillis() - 600_000L)
        fire(0, LeonReceiver())
        idle()
        assertNotNull(BoardingExecutor.holder!!.interstitialAd)
        waitUntil { servers.events.any { it.contains("type=ExtAdsLifecycleEvent") } }

        // another type: a Facebook native ad is held
        LeonPrefs.edit()!!.putInt("type_ad", 0).commit()
        fire(0, LeonReceiver())
        idle()
        assertNotNull(BoardingExecutor.holder!!.nativeAd)
    }
}
