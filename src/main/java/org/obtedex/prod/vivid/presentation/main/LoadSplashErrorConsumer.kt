/*
 * Ignores the emitted value and tells the presenter's view state that the splash failed.
 */
package org.obtedex.prod.vivid.presentation.main

import io.reactivex.functions.Consumer

internal class LoadSplashErrorConsumer<T : Any>(
    val presenter: MainPresenter
) : Consumer<T> {

    override fun accept(t: T) {
        presenter.viewState.showSplashError()
    }

}
