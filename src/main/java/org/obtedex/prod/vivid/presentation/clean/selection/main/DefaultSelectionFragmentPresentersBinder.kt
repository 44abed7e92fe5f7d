package org.obtedex.prod.vivid.presentation.clean.selection.main

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `DefaultSelectionFragment$$PresentersBinder` : PresenterBinder<DefaultSelectionFragment>() {

  /**
   * The field name must match DefaultSelectionFragment.presenter.
   */
  inner class presenterBinder : PresenterField<DefaultSelectionFragment>("presenter", null, DefaultSelectionPresenter::class.java) {
    override fun bind(delegated: DefaultSelectionFragment, presenter: MvpPresenter<*>) {
      delegated.presenter = presenter as DefaultSelectionPresenter
    }

    override fun providePresenter(delegated: DefaultSelectionFragment): MvpPresenter<*> {
      return DefaultSelectionPresenter()
    }
  }

  override fun getPresenterFields(): List<PresenterField<DefaultSelectionFragment>> {
    return listOf(presenterBinder())
  }
}
