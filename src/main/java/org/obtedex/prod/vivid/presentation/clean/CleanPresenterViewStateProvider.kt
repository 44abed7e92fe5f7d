package org.obtedex.prod.vivid.presentation.clean

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * Gives the presenter CleanViewState, which records the applyState calls it makes.
 */
class CleanPresenterViewStateProvider : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = CleanViewState()
}
