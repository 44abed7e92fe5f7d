/*
 * Wraps one banner view from either of two ad SDKs, chosen by the constructor, and places it into
 * a container when asked; the field the constructor does not set stays null.
 */
package org.obtedex.prod.vivid.data.model.promo

import android.view.ViewGroup
import com.facebook.ads.AdView

class BannerHolder {
    private var admobAdView: com.google.android.gms.ads.AdView? = null
    private var facebookAdView: AdView? = null

    constructor(admob: com.google.android.gms.ads.AdView) {
        admobAdView = admob
    }

    constructor(facebook: AdView) {
        facebookAdView = facebook
    }

    fun attachTo(target: ViewGroup, removeExisting: Boolean = true) {
        if (removeExisting) {
            target.removeAllViews()
        }
        // The view is added only if it has no parent, so a banner still attached elsewhere is
        // silently skipped rather than moved.
        if (admobAdView != null) {
            if (admobAdView!!.getParent() == null) {
                target.addView(admobAdView)
            }
        } else if (facebookAdView != null && facebookAdView!!.getParent() == null) {
            target.addView(facebookAdView)
        }
    }
}
