/*
 * Holds one process-wide DataCipher built from a Context. init must run before data is read, or
 * the lateinit field throws UninitializedPropertyAccessException.
 */
package com.evtato.android.support.metrica.utils

import android.content.Context
import com.evtato.android.support.metrica.data.intercept.DataCipher

object ConstantUtils {

    private lateinit var context: Context
    private lateinit var dataCipher: DataCipher

    @JvmStatic
    val data
        get() = dataCipher

    @JvmStatic
    fun init(context: Context) {
        this.context = context
        dataCipher = DataCipher(context)
    }
}
