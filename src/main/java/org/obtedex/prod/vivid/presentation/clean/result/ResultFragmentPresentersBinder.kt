/*
 * Tells Moxy that ResultFragment has one presenter field, "presenter", with no tag. When a
 * presenter is needed it builds a new ResultPresenter, and it writes the bound instance into
 * ResultFragment.presenter.
 */
package org.obtedex.prod.vivid.presentation.clean.result

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `ResultFragment$$PresentersBinder` : PresenterBinder<ResultFragment>() {

  inner class presenterBinder : PresenterField<ResultFragment>("presenter", null, ResultPresenter::class.java) {
    override fun bind(delegated: ResultFragment, presenter: MvpPresenter<*>) {
      delegated.presenter = presenter as ResultPresenter
    }

    override fun providePresenter(delegated: ResultFragment): MvpPresenter<*> {
      return ResultPresenter()
    }
  }

  override fun getPresenterFields(): List<PresenterField<ResultFragment>> {
    val presenters = ArrayList<PresenterField<ResultFragment>>(1)
    presenters.add(presenterBinder())
    return presenters
  }
}
