package org.obtedex.prod.vivid.domain.promo.boarding

import android.content.Context
import io.reactivex.Single
import org.obtedex.prod.vivid.data.model.config.FeatureType
import org.obtedex.prod.vivid.data.model.promo.BoardingHolder
import org.obtedex.prod.vivid.data.storage.AppSettings
import org.obtedex.prod.vivid.domain.leon.LeonPrefs
import org.obtedex.prod.vivid.domain.promo.PlacementsStore
import org.obtedex.prod.vivid.domain.promo.source.AdmobSource
import org.obtedex.prod.vivid.domain.promo.source.FacebookSource

/**
 * The boarding ad shown outside the app: loaded when the config enables ext ads for this install
 * and the last session start is at least the ad timeout ago.
 */
object BoardingExecutor {

    private const val SCREEN = "BoardingScreen"

    private lateinit var context: Context

    /**
     * The last loaded ad. A native one is only held; no screen of the app shows it.
     */
    var holder: BoardingHolder? = null
        private set

    fun init(context: Context) {
        this.context = context
    }

    fun execute() {
        val feature = if (AppSettings.getReferrer().isBlank()) {
            FeatureType.SHOW_EXT_ADS_ORGANIC
        } else {
            FeatureType.SHOW_EXT_ADS_NON_ORGANIC
        }
        val quiet = System.currentTimeMillis() - AppSettings.getSessionStart() >= AppSettings.getAdTimeout()
        if (!AppSettings.getFeaturePrefs().getBoolean(feature.key, false) || !quiet) {
            return
        }

        val load: Single<BoardingHolder> = if (LeonPrefs.getAdType() == 1) {
            AdmobSource(context).loadInterstitial(SCREEN, PlacementsStore.getAdmobInterKey())
                .map { BoardingHolder(it.interstitialAd!!) }
        } else {
            FacebookSource(context).loadNative(SCREEN, PlacementsStore.getFacebookNativeKey())
                .map { BoardingHolder(it.facebookNativeAd!!) }
        }
        load.subscribe({
            holder = it
            it.interstitialAd?.show()
        }, { it.printStackTrace() })
    }
}
