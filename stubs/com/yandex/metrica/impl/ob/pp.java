// Stand-in for Yandex Metrica's internal types that ll.java uses: the proto record pp.a.h.
package com.yandex.metrica.impl.ob;

public final class pp {
  public static final class a {
    public static final class h {
      public String b_4 = "";
      public long c;
      public int d = -1;
      public int e;
      public String f = "";
    }
  }
}
