package org.obtedex.prod.vivid.presentation.clean.selection.main

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

/**
 * Each call builds a new view state for its presenter.
 */
open class `DefaultSelectionPresenter$$ViewStateProvider` : ViewStateProvider() {

	override fun a(): MvpViewState<out MvpView> = `DefaultSelectionView$$State`()

}
