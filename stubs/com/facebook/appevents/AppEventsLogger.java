// Stand-in for the Facebook SDK (not served here): only the members the app calls.
package com.facebook.appevents;

import android.app.Application;

public final class AppEventsLogger {
  public static void activateApp(Application application) {
  }
}
