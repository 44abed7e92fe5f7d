package com.evtato.android.support.metrica.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The device and install figures sent with every event.
 */
public final class PlatformUtils {

  private PlatformUtils() {
  }

  public static int getScreenWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  public static int getScreenHeight(Context context) {
    return context.getResources().getDisplayMetrics().heightPixels;
  }

  public static String getAppName(Context context) {
    return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
  }

  private static PackageInfo packageInfo(Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      return new PackageInfo();
    }
  }

  public static String getAppVersion(Context context) {
    return packageInfo(context).versionName;
  }

  /**
   * Milliseconds since the first install.
   */
  public static long getInstallTimePassed(Context context) {
    return System.currentTimeMillis() - packageInfo(context).firstInstallTime;
  }

  public static String getDayOfInstall(Context context) {
    return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(packageInfo(context).firstInstallTime));
  }

  public static String getTimeOfInstall(Context context) {
    return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(packageInfo(context).firstInstallTime));
  }

  public static String getTimeZone() {
    return TimeZone.getDefault().getID();
  }

  public static long getTimestamp() {
    return System.currentTimeMillis();
  }

  private static NetworkInfo activeNetwork(Context context) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    return manager == null ? null : manager.getActiveNetworkInfo();
  }

  public static boolean isVpnConnected(Context context) {
    NetworkInfo info = activeNetwork(context);
    return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_VPN;
  }

  public static String getConnectionType(Context context) {
    NetworkInfo info = activeNetwork(context);
    if (info == null || !info.isConnected()) {
      return "none";
    }
    return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
  }

  public static int getBatteryPercent(Context context) {
    BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
    return manager == null ? -1 : manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
  }

  private static PowerManager power(Context context) {
    return (PowerManager) context.getSystemService(Context.POWER_SERVICE);
  }

  public static String getScreenState(Context context) {
    return power(context).isInteractive() ? "on" : "off";
  }

  public static boolean isPowerSaveMode(Context context) {
    return power(context).isPowerSaveMode();
  }

  public static boolean isDeviceIdleMode(Context context) {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && power(context).isDeviceIdleMode();
  }

  public static String getBackgroundRestricted(Context context) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      return "unknown";
    }
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    return String.valueOf(manager.isBackgroundRestricted());
  }

  public static String getKeyguardStatus(Context context) {
    KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    return manager.isKeyguardLocked() ? "locked" : "unlocked";
  }
}
