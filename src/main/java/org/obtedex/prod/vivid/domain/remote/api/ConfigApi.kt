package org.obtedex.prod.vivid.domain.remote.api

import io.reactivex.Single
import org.obtedex.prod.vivid.data.model.config.ConfigResponse
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface ConfigApi {

    /**
     * The path ends in '/', so the encrypted query that CipherInterceptor appends in place of the
     * params becomes the last path segment.
     */
    @GET("config/")
    fun getConfig(@QueryMap params: Map<String, String>): Single<ConfigResponse>
}
