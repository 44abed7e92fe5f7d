// Stand-in for Facebook Audience Network (not served here): a native ad that reports loaded on
// the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAd implements Ad {
  private NativeAdListener adListener;

  public NativeAd(Context context, String placementId) {
  }

  public void setAdListener(NativeAdListener adListener) {
    this.adListener = adListener;
  }

  public void loadAd() {
    new Handler(Looper.getMainLooper()).post(() -> adListener.onAdLoaded(this));
  }

  @Override
  public void destroy() {
    adListener = null;
  }
}
