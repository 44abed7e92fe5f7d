/*
 * Moxy presenter for MainView that holds a device-info dependency and a container of RxJava
 * subscriptions, which it clears on destroy.
 */
package org.obtedex.prod.vivid.presentation.main

import moxy.MvpPresenter
import io.reactivex.disposables.CompositeDisposable
import org.obtedex.prod.vivid.domain.GetDeviceInfo

class MainPresenter : MvpPresenter<MainView>() {

    /**
     * Must be assigned before it is first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var deviceInfo: GetDeviceInfo

    val disposables = CompositeDisposable()

    override fun onDestroy() {
        super.onDestroy()

        if (!disposables.isDisposed) {
            disposables.clear()
        }
    }
}
