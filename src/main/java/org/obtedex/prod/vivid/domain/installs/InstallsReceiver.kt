/*
 * Handles the install-referrer broadcast by first passing the intent to the Kochava
 * ReferralReceiver, then reading its "referrer" extra. Only a referrer that does not contain the
 * organic Google Play UTM pair is handed to AppSettings.setReferrer and
 * FutMetrica.provideReferrer.
 */
package org.obtedex.prod.vivid.domain.installs

import android.content.Context
import android.content.Intent
import com.appsflyer.SingleInstallBroadcastReceiver
import com.evtato.android.support.metrica.FutMetrica
import com.kochava.base.ReferralReceiver
import org.obtedex.prod.vivid.data.storage.AppSettings

class InstallsReceiver : SingleInstallBroadcastReceiver() {

    private val referrerExtraKey = "referrer"
    /**
     * Matched as a substring, so a referrer with extra parameters around this pair still counts as
     * organic and is dropped.
     */
    private val googlePlayUtm = "utm_source=google-play&utm_medium=organic"

    override fun onReceive(context: Context?, intent: Intent?) {
        ReferralReceiver().onReceive(context, intent)

        if (intent != null && intent.hasExtra(referrerExtraKey)) {
            // A present but null extra becomes "", which lacks the UTM pair and is therefore
            // stored as an empty referrer.
            val referrer = intent.getStringExtra(referrerExtraKey) ?: ""
            // organic Google Play installs are not stored
            if (!referrer.contains(googlePlayUtm)) {
                AppSettings.setReferrer(referrer)
                FutMetrica.provideReferrer(referrer)
            }
        }
    }

}
