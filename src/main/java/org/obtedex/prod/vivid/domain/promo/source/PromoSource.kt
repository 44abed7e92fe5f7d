package org.obtedex.prod.vivid.domain.promo.source

import io.reactivex.Single
import org.obtedex.prod.vivid.data.model.promo.BannerHolder
import org.obtedex.prod.vivid.data.model.promo.InterHolder
import org.obtedex.prod.vivid.data.model.promo.NativeHolder

interface PromoSource {

    fun loadInterstitial(timeout: String, unitId: String, preload: Boolean = true): Single<InterHolder>

    fun loadBanner(timeout: String, unitId: String): Single<BannerHolder>

    fun loadNative(timeout: String, unitId: String): Single<NativeHolder>

    fun loadBannerFallback(timeout: String, unitId: String): Single<BannerHolder>
}
