/*
 * Passes each emitted splash item to the presenter's view state.
 */
package org.obtedex.prod.vivid.presentation.main

import io.reactivex.functions.Consumer
import org.obtedex.prod.vivid.data.model.promo.InterHolder

internal class LoadSplashConsumer<T : Any>(
    val presenter: MainPresenter
) : Consumer<T> {

    override fun accept(t: T) {
        // Throws ClassCastException if the emitted item is not an InterHolder.
        presenter.viewState.showSplash(t as InterHolder)
    }

}
