// Stand-in for Yandex Metrica's internal types that ll.java uses: the model record.
package com.yandex.metrica.impl.ob;

public class rt {
  public final String a;
  public final long b;
  public final Boolean c;
  public final int d;
  public final String e;

  public rt(String a, long b, Boolean c, int d, String e) {
    this.a = a;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
  }
}
