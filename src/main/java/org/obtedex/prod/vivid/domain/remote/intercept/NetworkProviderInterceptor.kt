package org.obtedex.prod.vivid.domain.remote.intercept

import android.content.Context
import android.net.ConnectivityManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Fails the call with ProviderException when the device has no connected network.
 */
class NetworkProviderInterceptor(private val context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (manager.activeNetworkInfo?.isConnected != true) {
            throw ProviderException("No network connection")
        }
        return chain.proceed(chain.request())
    }
}
