/*
 * Gives Moxy a new JunkScanView$$State to use as the presenter's viewState.
 */
package org.obtedex.prod.vivid.presentation.clean.scan.junk

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `JunkScanPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `JunkScanView$$State`()
    }
}
