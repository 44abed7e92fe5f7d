package org.obtedex.prod.vivid.domain.promo

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import org.obtedex.prod.vivid.data.storage.AppSettings

/**
 * Stores the session start whenever an activity of the app starts.
 */
object StaticListener {

    fun register(context: Context) {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                AppSettings.setSessionStart(System.currentTimeMillis())
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
