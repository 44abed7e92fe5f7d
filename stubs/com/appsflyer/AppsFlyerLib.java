// Stand-in for the AppsFlyer SDK (not served here): only the members the app calls.
package com.appsflyer;

import android.app.Application;
import android.content.Context;

public final class AppsFlyerLib {
  private static final AppsFlyerLib instance = new AppsFlyerLib();

  public static AppsFlyerLib getInstance() {
    return instance;
  }

  public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
    return this;
  }

  public void startTracking(Application application) {
  }
}
