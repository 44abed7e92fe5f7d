/*
 * Passes each emitted banner item to the presenter's view state.
 */
package org.obtedex.prod.vivid.presentation.main

import io.reactivex.functions.Consumer
import org.obtedex.prod.vivid.data.model.promo.BannerHolder

internal class LoadBannerConsumer<T : Any>(
    val presenter: MainPresenter
) : Consumer<T> {

    override fun accept(t: T) {
        // Throws ClassCastException if the emitted item is not a BannerHolder.
        presenter.viewState.showBanner(t as BannerHolder)
    }

}
