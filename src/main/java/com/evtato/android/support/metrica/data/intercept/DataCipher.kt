package com.evtato.android.support.metrica.data.intercept

import android.content.Context

/**
 * Hands on to the app's cipher, so packs are encrypted the same way as the config requests.
 */
class DataCipher(private val context: Context) {

    fun encrypt(text: String) = org.obtedex.prod.vivid.domain.remote.intercept.DataCipher.encrypt(text)
}
