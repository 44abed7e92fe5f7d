package org.obtedex.prod.vivid.presentation.clean.anim.main

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `DefaultAnimPresenter$$ViewStateProvider` : ViewStateProvider() {
  override fun getViewState(): MvpViewState<out MvpView> {
    return `DefaultAnimView$$State`()
  }
}
