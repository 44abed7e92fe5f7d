/*
 * Holds exactly one ad for a boarding screen, either an interstitial or a native ad from the other
 * SDK, with the unused field left null.
 */
package org.obtedex.prod.vivid.data.model.promo

import com.facebook.ads.Ad
import com.google.android.gms.ads.InterstitialAd

class BoardingHolder {
    @JvmField
    val nativeAd: Ad?

    @JvmField
    val interstitialAd: InterstitialAd?

    constructor(inter: InterstitialAd) {
        interstitialAd = inter
        nativeAd = null
    }

    constructor(native: Ad) {
        nativeAd = native
        interstitialAd = null
    }
}
