/*
 * Maps an rt model to a pp.a.h record and back, copying five fields in order; b just delegates to
 * a.
 */
package com.yandex.metrica.impl.ob;

public class ll implements lc<rt, pp.a.h> {
    @Override public pp.a.h b(rt modelEntity) {
        return a(modelEntity);
    }

    public pp.a.h a(rt modelEntity) {
        pp.a.h protoRecord = new pp.a.h();

        protoRecord.b_4 = modelEntity.a;
        protoRecord.c = modelEntity.b;
        // Only this field passes through ta.a; the reverse mapping applies ta.a too.
        protoRecord.d = ta.a(modelEntity.c);
        protoRecord.e = modelEntity.d;
        protoRecord.f = modelEntity.e;

        return protoRecord;
    }

    @Override public rt a(pp.a.h protoEntity) {
        return new rt(
                protoEntity.b_4,
                protoEntity.c,
                ta.a(protoEntity.d),
                protoEntity.e,
                protoEntity.f
        );
    }
}
