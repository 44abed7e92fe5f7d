package com.evtato.android.support.metrica.utils;

import android.util.Log;

/**
 * Writes to the log only in debug mode.
 */
public class Logger {

  private final boolean debug;

  public Logger(boolean debug) {
    this.debug = debug;
  }

  public void e(String text) {
    if (debug) {
      Log.e("FutMetrica", text);
    }
  }
}
