// Stand-in for Yandex Metrica's internal types that ll.java uses: a two-way mapper between a
// model record and its proto record.
package com.yandex.metrica.impl.ob;

public interface lc<M, P> {
  P b(M model);

  M a(P proto);
}
