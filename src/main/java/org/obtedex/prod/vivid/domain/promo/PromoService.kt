package org.obtedex.prod.vivid.domain.promo

import android.content.Context
import io.reactivex.Single
import org.obtedex.prod.vivid.data.model.promo.BannerHolder
import org.obtedex.prod.vivid.data.model.promo.InterHolder
import org.obtedex.prod.vivid.domain.promo.source.AdmobSource
import org.obtedex.prod.vivid.domain.promo.source.FacebookSource

/**
 * The app's ad loads, each through its source with the unit id PlacementsStore keeps.
 */
object PromoService {

    private lateinit var admobSource: AdmobSource
    private lateinit var facebookSource: FacebookSource

    fun init(context: Context) {
        PlacementsStore.init(context)
        admobSource = AdmobSource(context)
        facebookSource = FacebookSource(context)
    }

    fun loadSplashInter(): Single<InterHolder> =
        admobSource.loadInterstitial("SplashScreen", PlacementsStore.getAdmobInterSplashKey())

    fun loadMainBanner(): Single<BannerHolder> =
        admobSource.loadBanner("MainScreen", PlacementsStore.getAdmobBannerKey())

    fun loadMediumBanner(screen: String): Single<BannerHolder> =
        admobSource.loadBanner(screen, PlacementsStore.getAdmobBannerMediumKey())

    /**
     * FacebookSource has only its fallback banner.
     */
    fun loadFacebookBanner(screen: String): Single<BannerHolder> =
        facebookSource.loadBannerFallback(screen, PlacementsStore.getFacebookBannerKey())
}
