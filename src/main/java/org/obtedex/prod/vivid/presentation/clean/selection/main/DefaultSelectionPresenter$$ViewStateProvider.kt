/*
 * Returns a new DefaultSelectionView$$State on each call, giving the presenter its
 * command-recording view state.
 */
package org.obtedex.prod.vivid.presentation.clean.selection.main

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `DefaultSelectionPresenter$$ViewStateProvider` : ViewStateProvider() {

	override fun getViewState(): MvpViewState<out MvpView> = `DefaultSelectionView$$State`()

}
