// Stand-in for Yandex Metrica (not served here): only the members the app calls.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

public final class YandexMetrica {
  public static void activate(Context context, YandexMetricaConfig config) {
  }

  public static void enableActivityAutoTracking(Application application) {
  }
}
