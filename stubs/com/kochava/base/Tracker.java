// Stand-in for the Kochava SDK (not served here): only the members the app calls.
package com.kochava.base;

import android.content.Context;

public final class Tracker {
  public static void configure(Configuration configuration) {
  }

  public static final class Configuration {
    private String appGuid;

    public Configuration(Context context) {
    }

    public Configuration setAppGuid(String appGuid) {
      this.appGuid = appGuid;
      return this;
    }
  }
}
