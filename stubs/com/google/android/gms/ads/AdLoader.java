// Stand-in for the Google Mobile Ads SDK (not served here): a native ad loads on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class AdLoader {
  private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

  private AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
    this.listener = listener;
  }

  public void loadAd(AdRequest request) {
    new Handler(Looper.getMainLooper()).post(() -> listener.onUnifiedNativeAdLoaded(new UnifiedNativeAd()));
  }

  public static final class Builder {
    private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

    public Builder(Context context, String adUnitId) {
    }

    public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
      this.listener = listener;
      return this;
    }

    /**
     * Ignores the listener, so no failure ever reaches it, unlike the Google SDK, which reports
     * load failures there.
     */
    public Builder withAdListener(AdListener adListener) {
      return this;
    }

    public AdLoader build() {
      return new AdLoader(listener);
    }
  }
}
