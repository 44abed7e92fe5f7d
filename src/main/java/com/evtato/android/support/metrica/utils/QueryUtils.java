package com.evtato.android.support.metrica.utils;

import android.net.Uri;

import java.util.Map;

public final class QueryUtils {

  private QueryUtils() {
  }

  /**
   * Appends the params as one URL query, key=value pairs joined by '&'; a null value is sent empty.
   */
  public static void appendQuery(Map<String, String> params, StringBuilder builder) {
    boolean first = true;
    for (Map.Entry<String, String> entry : params.entrySet()) {
      if (!first) {
        builder.append('&');
      }
      first = false;
      builder.append(Uri.encode(entry.getKey())).append('=');
      if (entry.getValue() != null) {
        builder.append(Uri.encode(entry.getValue()));
      }
    }
  }
}
