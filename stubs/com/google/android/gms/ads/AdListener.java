// Stand-in for the Google Mobile Ads SDK (not served here): only the members the app calls.
package com.google.android.gms.ads;

public abstract class AdListener {
  public void onAdLoaded() {}

  public void onAdFailedToLoad(int error) {}

  public void onAdOpened() {}

  public void onAdClicked() {}

  public void onAdImpression() {}
}
