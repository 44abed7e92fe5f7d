/*
 * Rewrites each outgoing request by packing its query parameters into a JSON object, encrypting
 * that with DataCipher, and appending the URL-encoded ciphertext in place of the query string. On
 * a successful response it decrypts the body. When decryption reports an error or yields blank
 * text, the response from the chain is returned instead.
 */
package org.obtedex.prod.vivid.domain.remote.intercept

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject
import java.io.IOException
import java.net.URLEncoder

class CipherInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()
        val url = originRequest.url()
        val querySet = url.queryParameterNames()
        val params = JSONObject()
        try {
            // If collecting parameters fails, only the parameters added so far are encrypted.
            for (key in querySet) {
                params.put(key, url.queryParameter(key))
            }
        } catch (e: Exception) {
            // do nothing
        }

        val encryptedData = DataCipher.encrypt(params.toString())

        val encodedData = encryptedData.data
        val originUrl = originRequest.url().toString()

        val cutUrl = originUrl.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // The ciphertext is appended straight after the part before '?', with no separator; for
        // example base/path?a=1 becomes base/path followed by the encoded data.
        val encryptedUrl = cutUrl[0] + URLEncoder.encode(encodedData, "utf-8")

        val encryptedRequest = originRequest.newBuilder().url(encryptedUrl).build()

        val response = chain.proceed(encryptedRequest)

        if (response.isSuccessful()) {
            response.body()?.let {
                // Decryption failures come back in errorMessage rather than as exceptions, so this
                // path does not throw.
                val decryptedData = DataCipher.decrypt(it.string())
                if (decryptedData.errorMessage == null) {
                    val data = decryptedData.data
                    if (data != null && data.isNotBlank()) {
                        // Replace the encrypted body with the decrypted payload
                        return response.newBuilder()
                            .body(ResponseBody.create(it.contentType(), data))
                            .build()
                    }
                }
            }
        }

        return response
    }
}
