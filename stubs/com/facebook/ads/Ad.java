// Stand-in for Facebook Audience Network (not served here): only the members the app calls.
package com.facebook.ads;

public interface Ad {
  void destroy();
}
