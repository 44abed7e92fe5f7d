/*
 * Builds a Retrofit client for the config API whose base URL comes from a string resource. init
 * must therefore be called with a Context before api(), or reading the lateinit context throws.
 * Each api() call constructs a fresh OkHttp client and a fresh Retrofit instance. Requests pass
 * through the network provider interceptor, then the cipher interceptor, then logging.
 */
package org.obtedex.prod.vivid.domain.remote.api

import android.content.Context
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.obtedex.prod.vivid.R
import org.obtedex.prod.vivid.domain.remote.intercept.CipherInterceptor
import org.obtedex.prod.vivid.domain.remote.intercept.NetworkProviderInterceptor
import org.obtedex.prod.vivid.presentation.VividApp
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object ConfigApiService {

    private lateinit var context: Context

    @JvmStatic
    fun init(context: Context) {
        this.context = context
    }

    @JvmStatic
    fun api(): ConfigApi {
        val baseUrl = context.getString(R.string.config_url)

        val networkProviderInterceptor = NetworkProviderInterceptor(context)

        val gson = GsonBuilder()
                .setDateFormat("yyyy-MM-dd")
                .create()

        val logging = HttpLoggingInterceptor()
        // Full request and response bodies are logged only in debug builds.
        val level = if (VividApp.isDebug()) {
            HttpLoggingInterceptor.Level.BODY
        } else {
            HttpLoggingInterceptor.Level.NONE
        }
        logging.setLevel(level)

        // Logging is added after CipherInterceptor, so it sees the rewritten encrypted URL, and it
        // sees the response before CipherInterceptor decrypts it.
        val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(networkProviderInterceptor)
                .addInterceptor(CipherInterceptor())
                .addInterceptor(logging)
                .build()

        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .build()
                .create(ConfigApi::class.java)
    }
}
