/*
 * Gives ResultPresenter a new ResultView$$State that records and replays its view commands.
 */
package org.obtedex.prod.vivid.presentation.clean.result

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ResultPresenter$$ViewStateProvider` : ViewStateProvider() {
  override fun getViewState(): MvpViewState<out MvpView> {
      return `ResultView$$State`()
  }
}
