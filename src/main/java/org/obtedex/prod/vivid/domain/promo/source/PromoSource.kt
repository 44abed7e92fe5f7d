package org.obtedex.prod.vivid.domain.promo.source

import io.reactivex.Single
import org.obtedex.prod.vivid.data.model.promo.BannerHolder
import org.obtedex.prod.vivid.data.model.promo.InterHolder
import org.obtedex.prod.vivid.data.model.promo.NativeHolder

interface PromoSource {

    fun loadInterstitial(timeout: String, placement: String?, preload: Boolean = true): Single<InterHolder>

    fun loadBanner(timeout: String, placement: String?): Single<BannerHolder>

    fun loadNative(timeout: String, placement: String?): Single<NativeHolder>

    fun loadBannerFallback(timeout: String, placement: String?): Single<BannerHolder>
}
