package org.obtedex.prod.vivid.domain.remote

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.obtedex.prod.vivid.data.model.config.ConfigResponse

class BoolIntTypeAdapterTest {

    private fun ok(json: String) = Gson().fromJson(json, ConfigResponse::class.java).ok

    @Test
    fun readsIntAndBooleanForms() {
        assertEquals(listOf(true, false, true, false, false),
            listOf("""{"ok":1}""", """{"ok":0}""", """{"ok":true}""", """{"ok":false}""", """{}""").map { ok(it) })
    }
}
