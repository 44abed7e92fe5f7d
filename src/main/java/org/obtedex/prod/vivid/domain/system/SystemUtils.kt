package org.obtedex.prod.vivid.domain.system

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import org.obtedex.prod.vivid.presentation.main.MainActivity

object SystemUtils {

    fun disableMainActivity(context: Context) {
        context.packageManager.apply {
            val componentName = ComponentName(context, MainActivity::class.java)

            // Reading the state first skips a redundant write. DONT_KILL_APP keeps the running
            // process alive when the component is disabled.
            if (getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP)
            }
        }
    }
}
