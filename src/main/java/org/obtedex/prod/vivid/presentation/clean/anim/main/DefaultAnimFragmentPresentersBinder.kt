package org.obtedex.prod.vivid.presentation.clean.anim.main

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `DefaultAnimFragment$$PresentersBinder` : PresenterBinder<DefaultAnimFragment>() {

  /**
   * The field name must match DefaultAnimFragment.presenter.
   */
  inner class presenterBinder : PresenterField<DefaultAnimFragment>("presenter", null, DefaultAnimPresenter::class.java) {
    override fun bind(delegated: DefaultAnimFragment, presenter: MvpPresenter<*>) {
      delegated.presenter = presenter as DefaultAnimPresenter
    }

    override fun providePresenter(delegated: DefaultAnimFragment): MvpPresenter<*> {
      return DefaultAnimPresenter()
    }
  }

  override fun getPresenterFields(): List<PresenterField<DefaultAnimFragment>> {
    return listOf(presenterBinder())
  }
}
