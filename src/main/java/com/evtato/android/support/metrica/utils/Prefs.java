package com.evtato.android.support.metrica.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's own stored values. The joiner a JoinerEvent brings is the user's cohort.
 */
public final class Prefs {

  private static final String KEY_JOINER = "joiner";
  private static final String KEY_REFERRER = "referrer";
  private static final String KEY_FIRST_ACTIVITY_DATE = "first_activity_date";
  private static final String KEY_INSTALL_VERSION = "install_version";

  private Prefs() {
  }

  private static SharedPreferences prefs(Context context) {
    return context.getSharedPreferences("fut_metrica", Context.MODE_PRIVATE);
  }

  public static void saveJoiner(Context context, String joiner) {
    prefs(context).edit().putString(KEY_JOINER, joiner).apply();
  }

  public static String getUserCohort(Context context) {
    return prefs(context).getString(KEY_JOINER, null);
  }

  public static void saveReferrer(Context context, String referrer) {
    prefs(context).edit().putString(KEY_REFERRER, referrer).apply();
  }

  public static String getReferrer(Context context) {
    return prefs(context).getString(KEY_REFERRER, null);
  }

  /**
   * The launcher entry is gone when the package no longer has a launch intent.
   */
  public static boolean isDeleteIcon(Context context) {
    return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()) == null;
  }

  /**
   * Stores the first activity date and install version once; true the first time, which is the
   * first session.
   */
  public static boolean startFirstSession(Context context, String date, String version) {
    if (prefs(context).contains(KEY_FIRST_ACTIVITY_DATE)) {
      return false;
    }
    prefs(context).edit().putString(KEY_FIRST_ACTIVITY_DATE, date).putString(KEY_INSTALL_VERSION, version).apply();
    return true;
  }

  public static String getFirstActivityDate(Context context) {
    return prefs(context).getString(KEY_FIRST_ACTIVITY_DATE, null);
  }

  public static String getInstallVersion(Context context) {
    return prefs(context).getString(KEY_INSTALL_VERSION, null);
  }
}
