/*
 * Loads Google Mobile Ads banners, native ads and interstitials on demand and wraps each loaded ad
 * in an RxJava Single of the matching holder type. Each load method follows the same path: reject
 * a null or empty placement, build the ad object with the placement as its ad unit id, attach a
 * listener, then start the load. The listener ends the Single on the first load success or
 * failure. The same listener keeps sending clicks and impressions to the metrics tracker through
 * trackEvent for as long as the ad lives, even after the Single has finished. The only state
 * shared between calls is the Context given at construction.
 */
package org.obtedex.prod.vivid.domain.promo.source

import android.content.Context
import com.evtato.android.support.metrica.FutMetrica
import com.evtato.android.support.metrica.model.AdEvent
import com.evtato.android.support.metrica.model.ExtAdsLifecycleEvent
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.formats.UnifiedNativeAd
import io.reactivex.Single
import org.obtedex.prod.vivid.data.model.promo.BannerHolder
import org.obtedex.prod.vivid.data.model.promo.InterHolder
import org.obtedex.prod.vivid.data.model.promo.NativeHolder

/**
 * Each method builds its ad inside Single.create, so no ad is requested until something
 * subscribes. Every new subscription creates and loads a fresh ad object instead of reusing an
 * earlier one.
 */
class AdmobSource(private val context: Context) : PromoSource {

    /**
     * Loads a banner that adapts to the screen width by using SMART_BANNER. On success the AdView
     * itself goes back inside BannerHolder, so the caller gets a view whose content has already
     * loaded. Unlike loadNative and loadInterstitial, this method tracks no REQUEST event.
     */
    override fun loadBanner(screen: String, placement: String?): Single<BannerHolder> {
        return Single.create<BannerHolder> { emitter ->
            if (placement.isNullOrEmpty()) {
                emitter.onError(Throwable("Empty placement"))
            } else {
                val adView = AdView(context)
                adView.adUnitId = placement
                adView.adSize = AdSize.SMART_BANNER
                adView.adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        trackEvent(
                            AdEvent.AD_TYPE.BANNER,
                            AdEvent.AD_EVENT.LOADED,
                            placement,
                            screen,
                            "",
                            true
                        )

                        // The subscriber may have disposed while the load was in flight. Checking
                        // first drops the result instead of emitting into a disposed emitter.
                        if (!emitter.isDisposed) {
                            emitter.onSuccess(BannerHolder(adView))
                        }
                    }

                    override fun onAdClicked() {
                        super.onAdClicked()
                        trackEvent(
                            AdEvent.AD_TYPE.BANNER,
                            AdEvent.AD_EVENT.CLICKED,
                            placement,
                            screen,
                            "",
                            true
                        )
                    }

                    // The integer error code ends up in both the tracked details and the Throwable
                    // message. For example, code 3 gives the details "error: 3" and the message
                    // "admob banner loading error: 3".
                    override fun onAdFailedToLoad(error: Int) {
                        super.onAdFailedToLoad(error)
                        trackEvent(
                            AdEvent.AD_TYPE.BANNER,
                            AdEvent.AD_EVENT.FAILED,
                            placement,
                            screen,
                            "error: $error",
                            true
                        )

                        // In RxJava 2, calling onError on a disposed emitter sends the error to
                        // RxJavaPlugins.onError, which rethrows by default. This check keeps a
                        // late failure away from that global handler.
                        if (!emitter.isDisposed) {
                            emitter.onError(Throwable("admob banner loading error: $error"))
                        }
                    }

                    // Clicks and impressions only feed analytics and never touch the emitter, so
                    // they can fire long after the Single has completed.
                    override fun onAdImpression() {
                        super.onAdImpression()
                        trackEvent(
                            AdEvent.AD_TYPE.BANNER,
                            AdEvent.AD_EVENT.IMPRESSION,
                            placement,
                            screen,
                            "",
                            true
                        )
                    }
                }

                // The load starts only after the listener is attached, so neither the loaded
                // callback nor the failed callback can be missed.
                adView.loadAd(AdRequest.Builder().build())
            }
        }
    }

    /**
     * Same flow as loadBanner, except that it requests the fixed-size BANNER format instead of
     * SMART_BANNER. Its events are tracked with the same BANNER type and the same event names as
     * loadBanner.
     */
    override fun loadBannerFallback(screen: String, placement: String?): Single<BannerHolder> {
        return Single.create { emitter ->
            if (placement.isNullOrEmpty()) {
                emitter.onError(Throwable("Empty placement"))
            } else {
                val adView = AdView(context)
                adView.adUnitId = placement
                adView.adSize = AdSize.BANNER
                adView.adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        trackEvent(
                            AdEvent.AD_TYPE.BANNER,
                            AdEvent.AD_EVENT.LOADED,
                            placement,
                            screen,
                            "",
                            true
                        )

                        if (!emitter.isDisposed) {
                            emitter.onSuccess(BannerHolder(adView))
                        }

                    }

                    override fun onAdClicked() {
                        super.onAdClicked()
                        trackEvent(
                            AdEvent.AD_TYPE.BANNER,
                            AdEvent.AD_EVENT.CLICKED,
                            placement,
                            screen,
                            "",
                            true
                        )
                    }

                    override fun onAdFailedToLoad(error: Int) {
                        super.onAdFailedToLoad(error)
                        trackEvent(
                            AdEvent.AD_TYPE.BANNER,
                            AdEvent.AD_EVENT.FAILED,
                            placement,
                            screen,
                            "error: $error",
                            true
                        )

                        if (!emitter.isDisposed) {
                            emitter.onError(Throwable("admob banner loading error: $error"))
                        }
                    }

                    override fun onAdImpression() {
                        super.onAdImpression()
                        trackEvent(
                            AdEvent.AD_TYPE.BANNER,
                            AdEvent.AD_EVENT.IMPRESSION,
                            placement,
                            screen,
                            "",
                            true
                        )
                    }
                }

                adView.loadAd(AdRequest.Builder().build())
            }

        }
    }

    /**
     * Loads a native ad through an AdLoader. The loaded UnifiedNativeAd arrives on the
     * forUnifiedNativeAd listener, while failures, clicks and impressions arrive on the separate
     * AdListener given to withAdListener.
     */
    override fun loadNative(screen: String, placement: String?): Single<NativeHolder> {
        return Single.create { emitter ->
            if (placement.isNullOrEmpty()) {
                if (!emitter.isDisposed) {
                    emitter.onError(Throwable("Empty placement"))
                }
            } else {
                val builder = AdLoader.Builder(context, placement)

                // This listener is the only place that emits success and it has no failure path. A
                // failed load ends the Single only through onAdFailedToLoad in the AdListener
                // below.
                builder.forUnifiedNativeAd(object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
                    override fun onUnifiedNativeAdLoaded(ad: UnifiedNativeAd) {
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
                })

                // Both listeners must be registered on the builder before build() is called at the
                // load step, because the AdLoader is created from whatever the builder holds at
                // that moment.
                builder.withAdListener(object : AdListener() {
                    override fun onAdClicked() {
                        super.onAdClicked()
                        trackEvent(
                            AdEvent.AD_TYPE.NATIVE,
                            AdEvent.AD_EVENT.CLICKED,
                            placement,
                            screen,
                            "",
                            true
                        )
                    }

                    override fun onAdImpression() {
                        super.onAdImpression()
                        trackEvent(
                            AdEvent.AD_TYPE.NATIVE,
                            AdEvent.AD_EVENT.IMPRESSION,
                            placement,
                            screen,
                            "",
                            true
                        )
                    }

                    override fun onAdFailedToLoad(error: Int) {
                        super.onAdFailedToLoad(error)
                        trackEvent(
                            AdEvent.AD_TYPE.NATIVE,
                            AdEvent.AD_EVENT.FAILED,
                            placement,
                            screen,
                            "error: $error",
                            true
                        )

                        if (!emitter.isDisposed) {
                            emitter.onError(Throwable("admob native loading error: $error"))
                        }
                    }
                })

                // A new AdLoader and a new AdRequest are built for each subscription. REQUEST is
                // tracked only after loadAd has been called, and only on the non-empty placement
                // path.
                builder.build().loadAd(AdRequest.Builder().build())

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

    /**
     * Loads an interstitial. Unlike the other methods, every event tracked here carries the
     * caller's adsAllowed flag instead of a fixed true. The emitted InterHolder wraps an
     * InterstitialAd that has loaded, and this method never shows it.
     */
    override fun loadInterstitial(
        screen: String,
        placement: String?,
        adsAllowed: Boolean
    ): Single<InterHolder> {
        return Single.create { emitter ->
            if (placement.isNullOrEmpty()) {
                if (!emitter.isDisposed) {
                    emitter.onError(Throwable("Empty placement"))
                }
            } else {
                val interAd = InterstitialAd(context)
                interAd.adUnitId = placement
                interAd.adListener = object : AdListener() {
                    override fun onAdClicked() {
                        super.onAdClicked()
                        trackEvent(
                            AdEvent.AD_TYPE.INTER,
                            AdEvent.AD_EVENT.CLICKED,
                            placement,
                            screen,
                            "",
                            adsAllowed
                        )
                    }

                    // For interstitials the impression is tracked when the ad opens, not through
                    // onAdImpression.
                    override fun onAdOpened() {
                        super.onAdOpened()

                        // An extra lifecycle event is sent before the usual IMPRESSION event only
                        // when the screen is exactly "BoardingScreen", compared case-sensitively.
                        if (screen == "BoardingScreen") FutMetrica.getTracker()
                            .track(ExtAdsLifecycleEvent("Ad impression"))

                        trackEvent(
                            AdEvent.AD_TYPE.INTER,
                            AdEvent.AD_EVENT.IMPRESSION,
                            placement,
                            screen,
                            "",
                            adsAllowed
                        )
                    }

                    override fun onAdFailedToLoad(error: Int) {
                        super.onAdFailedToLoad(error)
                        trackEvent(
                            AdEvent.AD_TYPE.INTER,
                            AdEvent.AD_EVENT.FAILED,
                            placement,
                            screen,
                            "error: $error",
                            adsAllowed
                        )

                        if (!emitter.isDisposed) {
                            emitter.onError(Throwable("admob inter loading error: $error"))
                        }
                    }

                    // LOADED is tracked before success is emitted, so the analytics call always
                    // runs before the subscriber receives the holder.
                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        trackEvent(
                            AdEvent.AD_TYPE.INTER,
                            AdEvent.AD_EVENT.LOADED,
                            placement,
                            screen,
                            "",
                            adsAllowed
                        )

                        if (!emitter.isDisposed) {
                            emitter.onSuccess(InterHolder(interAd))
                        }
                    }
                }
                // A null or empty placement returns earlier through the error branch, so REQUEST
                // is tracked only for interstitial loads that were actually started.
                interAd.loadAd(AdRequest.Builder().build())

                trackEvent(
                    AdEvent.AD_TYPE.INTER,
                    AdEvent.AD_EVENT.REQUEST,
                    placement,
                    screen,
                    "",
                    adsAllowed
                )
            }
        }
    }


    /**
     * Every listener callback in this class turns into an AdEvent here. The source is fixed to
     * ADMOB, and type, event, details, placement, screen and the flag pass through unchanged. The
     * timestamp is read when the callback fires, not when the load began, so LOADED and FAILED
     * events carry the time the result arrived.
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
                    AdEvent.AD_SOURCE.ADMOB,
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
