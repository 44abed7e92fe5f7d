/*
 * Holds one native ad from either SDK, chosen by the constructor, with the other field null; only
 * the second field is visible to callers.
 */
package org.obtedex.prod.vivid.data.model.promo

import com.facebook.ads.Ad
import com.google.android.gms.ads.formats.UnifiedNativeAd

class NativeHolder {
    private val admobNativeAd: UnifiedNativeAd?

    @JvmField
    val facebookNativeAd: Ad?

    constructor(native: UnifiedNativeAd) {
        admobNativeAd = native
        facebookNativeAd = null
    }

    constructor(native: Ad) {
        facebookNativeAd = native
        admobNativeAd = null
    }

}
