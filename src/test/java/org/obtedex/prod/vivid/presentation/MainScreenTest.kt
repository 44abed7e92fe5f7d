package org.obtedex.prod.vivid.presentation

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.obtedex.prod.vivid.R
import org.obtedex.prod.vivid.app
import org.obtedex.prod.vivid.data.model.config.FeatureType
import org.obtedex.prod.vivid.data.storage.AppSettings
import org.obtedex.prod.vivid.domain.leon.LeonNotifications
import org.obtedex.prod.vivid.domain.leon.LeonReceiver
import org.obtedex.prod.vivid.domain.promo.source.AdmobSource
import org.obtedex.prod.vivid.domain.system.SystemUtils
import org.obtedex.prod.vivid.idle
import org.obtedex.prod.vivid.presentation.clean.CleanActivity
import org.obtedex.prod.vivid.presentation.clean.type.CleanType
import org.obtedex.prod.vivid.presentation.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @Test
    fun appStartStoresSettingsCreatesChannelAndSetsAlarms() {
        val now = System.currentTimeMillis()
        assertEquals("4f2a9c1d7e5b3a80", AppSettings.deviceId)
        assertEquals(app.packageName, AppSettings.packageName)
        assertEquals("1.0", AppSettings.appVersion)
        // the first session start is back-dated by 20 minutes
        assertTrue(AppSettings.getSessionStart() in now - 1_260_000L..now - 1_200_000L)

        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNotNull(notifications.getNotificationChannel("com.fetoarcorp.utils.vivid"))

        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
            .associate { shadowOf(it.operation).let { pi -> pi.requestCode to pi.savedIntent.component!!.className } to it.triggerAtMs }
        val twoHours = alarms.getValue(0 to LeonReceiver::class.java.name)
        val sixMinutes = alarms.getValue(2 to LeonNotifications::class.java.name)
        assertTrue(twoHours - now in 7_100_000L..7_200_000L)
        assertTrue(sixMinutes - now in 300_000L..360_000L)

        // each activity start stores the session start
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(AppSettings.getSessionStart() >= now)
    }

    @Test
    fun splashShowsWhenOnAndDueOtherwiseProgressHides() {
        val shown = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val recorded = AppSettings.prefs.getLong("splash_time", -1L)
        assertTrue(System.currentTimeMillis() - recorded < 60_000L)
        assertEquals(View.GONE, shown.findViewById<View>(R.id.progress_container).visibility)

        // recorded just now, so not due again: the overlay hides with no new splash
        val notDue = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertEquals(View.GONE, notDue.findViewById<View>(R.id.progress_container).visibility)
        assertEquals(recorded, AppSettings.prefs.getLong("splash_time", -1L))

        // the feature off: no splash even when due
        AppSettings.getFeaturePrefs().edit().putBoolean(FeatureType.SPLASH_ADS_ENABLED.key, false).commit()
        AppSettings.prefs.edit().remove("splash_time").commit()
        val off = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertEquals(View.GONE, off.findViewById<View>(R.id.progress_container).visibility)
        assertTrue(AppSettings.shouldShowSplash())
    }

    @Test
    fun buttonsOpenCleanActivityWithTheirType() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val expected = mapOf(
            R.id.ram_image to CleanType.Ram, R.id.btn_text_ram to CleanType.Ram,
            R.id.cache_image to CleanType.Cache, R.id.btn_text_cache to CleanType.Cache,
            R.id.battery_image to CleanType.Battery, R.id.btn_text_battery to CleanType.Battery
        )
        for ((id, type) in expected) {
            activity.findViewById<View>(id).performClick()
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(CleanActivity::class.java.name, started.component!!.className)
            assertEquals(type, started.getSerializableExtra("clean.type"))
        }
    }

    @Test
    fun formatDecimalKeepsTheDigitsAsked() {
        assertEquals("1.50", 1.5f.formatDecimal(2))
        assertEquals("2", 1.5f.formatDecimal(0))
    }

    @Test
    fun adWithEmptyUnitIdFailsWithEmptyPlacement() {
        AdmobSource(app).loadBanner("MainScreen", "").test()
            .assertError { it.message == "Empty placement" }
    }

    @Test
    fun disableMainActivityHidesLauncherEntry() {
        val component = ComponentName(app, MainActivity::class.java)
        assertNotEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.packageManager.getComponentEnabledSetting(component))
        SystemUtils.disableMainActivity(app)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.packageManager.getComponentEnabledSetting(component))
    }
}
