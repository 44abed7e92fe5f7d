/*
 * Supplies Moxy with a new MainView$$State each time MainPresenter's view state is requested.
 */
package org.obtedex.prod.vivid.presentation.main

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `MainPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `MainView$$State`()
    }
}
