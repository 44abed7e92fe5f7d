// Stand-in for Yandex Metrica's internal types that ll.java uses: an optional boolean as the proto
// int (-1 unset, 0 false, 1 true) and back.
package com.yandex.metrica.impl.ob;

public final class ta {
  public static int a(Boolean value) {
    return value == null ? -1 : (value ? 1 : 0);
  }

  public static Boolean a(int value) {
    return value == -1 ? null : value == 1;
  }
}
