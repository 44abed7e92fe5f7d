/*
 * Runs the app's start-up setup each time a process starts. It looks up its own process name and
 * continues only when that name equals the package name. In that main process it fills the shared
 * AppSettings fields, registers receivers and services, and schedules the repeating broadcasts
 * when none are pending. It then creates the notification channel and starts analytics SDKs in
 * release builds or Stetho in debug builds. The companion's debugMode flag is written here from a
 * resource and read through isDebugMode or isDebug().
 */
package org.obtedex.prod.vivid.presentation

import android.app.ActivityManager
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.facebook.stetho.Stetho
import com.evtato.android.support.metrica.FutMetrica
import com.kochava.base.Tracker
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import io.reactivex.plugins.RxJavaPlugins
import org.obtedex.prod.vivid.R
import org.obtedex.prod.vivid.data.storage.AppSettings
import org.obtedex.prod.vivid.domain.PermissionsService
import org.obtedex.prod.vivid.domain.accessibility.DeepCleanManager
import org.obtedex.prod.vivid.domain.leon.LeonNotifications
import org.obtedex.prod.vivid.domain.leon.LeonPrefs
import org.obtedex.prod.vivid.domain.leon.LeonReceiver
import org.obtedex.prod.vivid.domain.leon.LeonScheduler
import org.obtedex.prod.vivid.domain.promo.PromoService
import org.obtedex.prod.vivid.domain.promo.StaticListener
import org.obtedex.prod.vivid.domain.promo.TestReceiver
import org.obtedex.prod.vivid.domain.promo.boarding.BoardingExecutor
import org.obtedex.prod.vivid.domain.remote.RemoteConfig
import org.obtedex.prod.vivid.domain.remote.api.ConfigApiService

class VividApp : Application() {

    companion object {
        /**
         * Stays false before onCreate assigns it and in every process other than the main one,
         * since the assignment sits inside the process-name check.
         */
        private var debugMode = false

        /**
         * JvmStatic lets Java code read this as a static getter on VividApp instead of going
         * through the Companion instance.
         */
        @JvmStatic
        val isDebugMode: Boolean
            get() = debugMode

        fun isDebug(): Boolean {
            return isDebugMode
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Runs before the process check, so it executes in every process of the app, not only the
        // main one.
        BoardingExecutor.init(applicationContext)
        // Swallow errors that Rx could not deliver
        RxJavaPlugins.setErrorHandler { }

        // Finds this process's name by matching its pid in the running-process list. If no entry
        // matches, processName stays null and all setup below is skipped.
        val myPid = android.os.Process.myPid()
        val activityManager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var processName: String? = null
        for (info in activityManager.runningAppProcesses) {
            if (info.pid == myPid) {
                processName = info.processName
                break
            }
        }

        // Only initialize in the main process
        if (processName != null && processName == applicationContext.packageName) {
            debugMode = resources.getBoolean(R.bool.debug_mode)
            // Must be assigned first, because the following lines read AppSettings.context for the
            // device ID, package name, package manager and preferences.
            AppSettings.context = applicationContext
            LeonPrefs.init(applicationContext)

            AppSettings.deviceId = Settings.Secure.getString(AppSettings.context.contentResolver, Settings.Secure.ANDROID_ID)
            AppSettings.packageName = AppSettings.context.packageName
            AppSettings.appVersion = AppSettings.getVersionName(AppSettings.context.packageManager)
            AppSettings.prefs = AppSettings.context.getSharedPreferences("app.stg", Context.MODE_PRIVATE)
            StaticListener.register(applicationContext)

            // A stored 0 is treated as not yet set. The start is then backdated by 1,200,000 ms
            // (20 minutes), so a first launch at time T records T − 1,200,000.
            if (AppSettings.getSessionStart() == 0L) {
                AppSettings.setSessionStart(System.currentTimeMillis() - 1200000)
            }

            ConfigApiService.init(applicationContext)
            DeepCleanManager.init(applicationContext)

            // FutMetrica
            val metricUrl = getString(R.string.metric_url)
            FutMetrica.init(this, metricUrl, debugMode, true)

            PermissionsService.init(this)

            FacebookSdk.setApplicationId(getString(R.string.fb_app_id))
            FacebookSdk.sdkInitialize(this)
            AppEventsLogger.activateApp(this)

            PromoService.init(applicationContext)
            TestReceiver.register(applicationContext)

            // Any exception from the config request or the alarm scheduling is caught and
            // discarded, so the rest of onCreate still runs.
            try {
                RemoteConfig.requestConfig("application")

                // When the realarm flag is set, the existing alarm is cancelled and the flag
                // cleared before a fresh two-hour alarm is scheduled.
                if (LeonPrefs.isRealarmEnabled(applicationContext)) {
                    LeonScheduler.cancelAlarm(applicationContext)
                    LeonPrefs.disableRealarm(applicationContext, false)
                    LeonScheduler.scheduleTwoHourAlarm(this)
                }

                // With FLAG_NO_CREATE, getBroadcast returns null instead of creating anything when
                // no matching PendingIntent exists. A null result therefore means nothing is
                // pending for LeonReceiver with request code 0, and a new alarm is scheduled.
                // Otherwise the existing one is kept.
                val alarmPending = PendingIntent.getBroadcast(this, 0,
                        Intent(this, LeonReceiver::class.java), PendingIntent.FLAG_NO_CREATE)
                if (alarmPending == null) {
                    LeonScheduler.scheduleTwoHourAlarm(this)
                }
            } catch (ignored: Exception) {
            }

            try {
                // Notification channels exist only from API 26. Looking up the id first means the
                // channel is created once and not rebuilt on every start.
                if (Build.VERSION.SDK_INT >= 26) {
                    val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    if (nm.getNotificationChannel("com.fetoarcorp.utils.vivid") == null) {
                        val name = getString(R.string.notification_channel)
                        val description = getString(R.string.notification_channel_description)
                        val ch = NotificationChannel("com.fetoarcorp.utils.vivid", name, NotificationManager.IMPORTANCE_DEFAULT)
                        ch.setDescription(description)
                        nm.createNotificationChannel(ch)
                    }
                }

                // Uses the same FLAG_NO_CREATE test, here with request code 2 and
                // LeonNotifications, to schedule the six-minute alarm only when none is pending.
                val pendingAlarm = PendingIntent.getBroadcast(this, 2,
                        Intent(this, LeonNotifications::class.java), PendingIntent.FLAG_NO_CREATE)
                if (pendingAlarm == null) {
                    LeonScheduler.scheduleSixMinuteAlarm(this)
                }
            } catch (ignored: Exception) {
            }

            // Release builds start Yandex Metrica, AppsFlyer and Kochava. Debug builds only
            // initialize Stetho.
            if (!debugMode) {
                try {
                    val config = YandexMetricaConfig.newConfigBuilder(getString(R.string.yandex_api_key)).build()
                    YandexMetrica.activate(applicationContext, config)
                    YandexMetrica.enableActivityAutoTracking(this)
                } catch (ignored: Exception) {
                }

                // Every callback in this conversion listener is empty, so attribution data and
                // failures are received but not acted on.
                AppsFlyerLib.getInstance().init(getString(R.string.af_api_key), object : AppsFlyerConversionListener {
                    override fun onInstallConversionDataLoaded(conversionData: Map<String, String>) {
                    }

                    override fun onInstallConversionFailure(errorMessage: String) {
                    }

                    override fun onAppOpenAttribution(attributionData: Map<String, String>) {
                    }

                    override fun onAttributionFailure(errorMessage: String) {
                    }
                }, applicationContext)

                AppsFlyerLib.getInstance().startTracking(this)
                Tracker.configure(Tracker.Configuration(applicationContext).setAppGuid(getString(R.string.koch_k)))
            } else {
                Stetho.initializeWithDefaults(applicationContext)
            }
        }
    }
}
