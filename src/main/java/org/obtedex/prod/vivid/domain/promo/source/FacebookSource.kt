/*
 * Loads banners and native ads from the Facebook ads SDK and returns them as RxJava Singles of the
 * same holder types AdmobSource uses. The path is the same as there: reject a null or empty
 * placement, create the ad with the placement id, attach one listener, then call loadAd. The
 * listener ends the Single on its first onAdLoaded or onError, then keeps forwarding clicks and
 * impressions to trackEvent. On error the ad is destroyed before the failure is emitted, so the
 * caller never receives a failed ad object.
 */
package org.obtedex.prod.vivid.domain.promo.source

import android.content.Context
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import com.evtato.android.support.metrica.FutMetrica
import com.evtato.android.support.metrica.model.AdEvent
import com.evtato.android.support.metrica.model.ExtAdsLifecycleEvent
import io.reactivex.Single
import org.obtedex.prod.vivid.data.model.promo.BannerHolder
import org.obtedex.prod.vivid.data.model.promo.InterHolder
import org.obtedex.prod.vivid.data.model.promo.NativeHolder

class FacebookSource(private val context: Context) : PromoSource {
    override fun loadBanner(screen: String, placement: String?): Single<BannerHolder> {
        TODO("not implemented")
    }

    /**
     * Uses BANNER_HEIGHT_50, a fixed 50dp banner height. Single.create puts off both creating the
     * view and loading it until something subscribes.
     */
    override fun loadBannerFallback(screen: String, placement: String?): Single<BannerHolder> {
        return Single.create { emitter ->
            if (placement.isNullOrEmpty()) {
                if (!emitter.isDisposed) {
                    emitter.onError(Throwable("Empty placement"))
                }
            } else {
                val adView = AdView(
                    context, placement,
                    AdSize.BANNER_HEIGHT_50
                )
                adView.setAdListener(object : AdListener {
                    override fun onError(ad: Ad?, adError: AdError?) {
                        // adError may be null. The safe call then yields null, which string
                        // concatenation and templates print as the text null, so the details
                        // become "error: null" and the message becomes "Facebook banner error:
                        // null".
                        trackEvent(
                            AdEvent.AD_TYPE.BANNER,
                            AdEvent.AD_EVENT.FAILED,
                            placement,
                            screen,
                            "error: " + adError?.errorMessage,
                            true
                        )
                        // Destroying frees the failed ad's resources before the Single reports the
                        // failure; this view never reaches the caller.
                        ad?.destroy()

                        if (!emitter.isDisposed) {
                            emitter.onError(Throwable("Facebook banner error: ${adError?.errorMessage}"))
                        }
                    }

                    override fun onAdLoaded(ad: Ad?) {
                        trackEvent(
                            AdEvent.AD_TYPE.BANNER,
                            AdEvent.AD_EVENT.LOADED,
                            placement,
                            screen,
                            "",
                            true
                        )

                        if (!emitter.isDisposed) {
                            // The callback hands back the ad this listener was set on, so the cast
                            // recovers the AdView created above and wraps it in BannerHolder.
                            emitter.onSuccess(BannerHolder(ad as AdView))
                        }
                    }

                    override fun onAdClicked(ad: Ad?) {
                        trackEvent(
                            AdEvent.AD_TYPE.BANNER,
                            AdEvent.AD_EVENT.CLICKED,
                            placement,
                            screen,
                            "",
                            true
                        )
                    }

                    // Here onLoggingImpression does the job that onAdImpression does in
                    // AdmobSource. Banners send no extra "BoardingScreen" event, unlike native ads
                    // in this class.
                    override fun onLoggingImpression(ad: Ad?) {
                        trackEvent(
                            AdEvent.AD_TYPE.BANNER,
                            AdEvent.AD_EVENT.IMPRESSION,
                            placement,
                            screen,
                            "",
                            true
                        )
                    }
                })
                adView.loadAd()
            }
        }


    }

    /**
     * The loaded NativeAd object itself goes back inside NativeHolder; no view is built for it
     * here.
     */
    override fun loadNative(screen: String, placement: String?): Single<NativeHolder> {
        return Single.create { emitter ->
            if (placement.isNullOrEmpty()) {
                if (!emitter.isDisposed) {
                    emitter.onError(Throwable("Not Implemented"))
                }
            } else {
                val nativeAd = NativeAd(context, placement)
                nativeAd.setAdListener(object : NativeAdListener {
                    // Media download is neither tracked nor allowed to affect the Single, which
                    // ends only on onAdLoaded or onError.
                    override fun onMediaDownloaded(ad: Ad?) {}
                    override fun onError(ad: Ad?, adError: AdError?) {
                        trackEvent(
                            AdEvent.AD_TYPE.NATIVE,
                            AdEvent.AD_EVENT.FAILED,
                            placement,
                            screen,
                            "",
                            true
                        )
                        // As with the banner, the failed ad is destroyed before the error.
                        ad?.destroy()

                        if (!emitter.isDisposed) {
                            emitter.onError(Throwable("Facebook banner error: ${adError?.errorMessage}"))
                        }
                    }

                    // ad is non-null in this override, so it goes to NativeHolder directly without
                    // a cast.
                    override fun onAdLoaded(ad: Ad) {
                        trackEvent(
                            AdEvent.AD_TYPE.NATIVE,
                            AdEvent.AD_EVENT.LOADED,
                            placement,
                            screen,
                            "",
                            true
                        )
                        if (!emitter.isDisposed) {
                            emitter.onSuccess(NativeHolder(ad))
                        }
                    }

                    override fun onAdClicked(ad: Ad?) {
                        trackEvent(
                            AdEvent.AD_TYPE.NATIVE,
                            AdEvent.AD_EVENT.CLICKED,
                            placement,
                            screen,
                            "",
                            true
                        )
                    }

                    override fun onLoggingImpression(ad: Ad?) {
                        // Works like AdmobSource's interstitial path: only on "BoardingScreen" is
                        // an extra lifecycle event sent before the normal IMPRESSION event.
                        if (screen == "BoardingScreen") FutMetrica.getTracker()
                            .track(ExtAdsLifecycleEvent("Ad impression"))

                        trackEvent(
                            AdEvent.AD_TYPE.NATIVE,
                            AdEvent.AD_EVENT.IMPRESSION,
                            placement,
                            screen,
                            "",
                            true
                        )
                    }
                })

                // Request an ad
                nativeAd.loadAd()

                // REQUEST is tracked right after loadAd is called, and only when a placement was
                // given.
                trackEvent(
                    AdEvent.AD_TYPE.NATIVE,
                    AdEvent.AD_EVENT.REQUEST,
                    placement,
                    screen,
                    "",
                    true
                )
            }
        }
    }

    override fun loadInterstitial(
        screen: String,
        placement: String?,
        adsAllowed: Boolean
    ): Single<InterHolder> {
        return Single.error(Throwable("Not Implemented"))
    }

    /**
     * Built the same way as AdmobSource's helper but with the source fixed to FB. Each event is
     * timestamped when its callback runs.
     */
    private fun trackEvent(
        type: AdEvent.AD_TYPE,
        event: AdEvent.AD_EVENT,
        placement: String?,
        screen: String?,
        details: String?,
        adsAllowed: Boolean
    ) {
        FutMetrica.getTracker()
            .track(
                AdEvent(
                    AdEvent.AD_SOURCE.FB,
                    type,
                    event,
                    details,
                    placement,
                    "",
                    screen,
                    adsAllowed,
                    System.currentTimeMillis()
                )
            )
    }
}
