// Stand-in for Facebook Audience Network (not served here): the banner is a plain view that
// reports loaded on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
  private AdListener adListener;

  public AdView(Context context, String placementId, AdSize adSize) {
    super(context);
    setText("Ad: " + placementId);
  }

  public void setAdListener(AdListener adListener) {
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
