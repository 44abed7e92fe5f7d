/*
 * Declares four asynchronous loaders, each returning an RxJava Single of a holder for a given
 * screen and an optional placement.
 */
package org.obtedex.prod.vivid.domain.promo.source

import io.reactivex.Single
import org.obtedex.prod.vivid.data.model.promo.BannerHolder
import org.obtedex.prod.vivid.data.model.promo.InterHolder
import org.obtedex.prod.vivid.data.model.promo.NativeHolder

interface PromoSource {

    /**
     * adsAllowed defaults to true, so callers may leave it out.
     */
    fun loadInterstitial(screen: String, placement: String?, adsAllowed: Boolean = true): Single<InterHolder>

    fun loadBanner(screen: String, placement: String?): Single<BannerHolder>

    fun loadNative(screen: String, placement: String?): Single<NativeHolder>

    fun loadBannerFallback(screen: String, placement: String?): Single<BannerHolder>
}
