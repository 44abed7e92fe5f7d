// Stand-in for Stetho (not served here): only the members the app calls.
package com.facebook.stetho;

import android.content.Context;

public final class Stetho {
  public static void initializeWithDefaults(Context context) {
  }
}
