// Stand-in for Facebook Audience Network (not served here): only the members the app calls.
package com.facebook.ads;

public class InterstitialAd implements Ad {
  public boolean show() {
    return false;
  }

  @Override
  public void destroy() {
  }
}
