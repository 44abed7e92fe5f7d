/*
 * Supplies Moxy with CleanViewState, which records commands for CleanPresenter's view and forwards
 * them to it.
 */
package org.obtedex.prod.vivid.presentation.clean

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `CleanPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = CleanViewState()
}
