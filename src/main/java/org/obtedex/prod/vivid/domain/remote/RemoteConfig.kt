/*
 * Requests configuration from the config API, using request parameters that AppSettings builds
 * from the caller's source tag. The call runs on the IO scheduler and delivers its result on the
 * Android main thread. requestConfig subscribes itself and applies the result, while fetchConfig
 * leaves subscription and handling to the caller.
 */
package org.obtedex.prod.vivid.domain.remote

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.obtedex.prod.vivid.data.model.config.ConfigResponse
import org.obtedex.prod.vivid.data.storage.AppSettings
import org.obtedex.prod.vivid.domain.remote.api.ConfigApiService

object RemoteConfig {

    @JvmStatic
    fun requestConfig(from: String): Disposable {
        return ConfigApiService.api().getConfig(AppSettings.buildRequestParams(from))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    val configuration = it.config
                    // Config is applied only when the response reports ok and carries a non-null
                    // config. Otherwise, and on any error, settings are left untouched.
                    if (it.ok && configuration != null) {
                        AppSettings.applyConfig(configuration)
                    }
                },
                {}
            )
    }

    @JvmStatic
    fun fetchConfig(from: String): Single<ConfigResponse> {
        return ConfigApiService.api().getConfig(AppSettings.buildRequestParams(from))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
