package org.obtedex.prod.vivid.domain.remote.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Reads 1 and 0, true and false (also as strings) as Boolean; null reads as false.
 */
class BoolIntTypeAdapter : TypeAdapter<Boolean>() {

    override fun write(out: JsonWriter, value: Boolean?) {
        out.value(if (value == true) 1 else 0)
    }

    override fun read(reader: JsonReader): Boolean = when (reader.peek()) {
        JsonToken.BOOLEAN -> reader.nextBoolean()
        JsonToken.NULL -> {
            reader.nextNull()
            false
        }
        else -> reader.nextString().let { it == "1" || it.equals("true", ignoreCase = true) }
    }
}
