package com.yandex.metrica.impl.ob

import org.junit.Assert.assertEquals
import org.junit.Test

class LlTest {

    private fun roundTrip(record: rt) = ll().a(ll().b(record))

    @Test
    fun mapsRecordThereAndBack() {
        for (flag in listOf(true, false, null)) {
            val back = roundTrip(rt("id", 42L, flag, 7, "payload"))
            assertEquals(listOf("id", 42L, flag, 7, "payload"), listOf(back.a, back.b, back.c, back.d, back.e))
        }
    }
}
