// Stand-in for the Facebook SDK (not served here): only the members the app calls.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
  private static String applicationId;

  public static void setApplicationId(String id) {
    applicationId = id;
  }

  public static void sdkInitialize(Context context) {
  }
}
