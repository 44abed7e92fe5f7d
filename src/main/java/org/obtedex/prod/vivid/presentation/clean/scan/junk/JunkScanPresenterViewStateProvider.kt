package org.obtedex.prod.vivid.presentation.clean.scan.junk

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * Gives Moxy the view state that records and replays JunkScanView commands.
 */
class `JunkScanPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `JunkScanView$$State`()
    }
}
