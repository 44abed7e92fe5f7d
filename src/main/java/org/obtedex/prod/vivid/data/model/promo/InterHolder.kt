/*
 * Wraps an interstitial ad; the sole constructor sets the first field, so the second field always
 * stays null.
 */
package org.obtedex.prod.vivid.data.model.promo

import com.google.android.gms.ads.InterstitialAd

class InterHolder {
    @JvmField
    val interstitialAd: InterstitialAd?

    @JvmField
    val facebookInterstitialAd: com.facebook.ads.InterstitialAd?

    constructor(inter: InterstitialAd) {
        interstitialAd = inter
        facebookInterstitialAd = null
    }
}
