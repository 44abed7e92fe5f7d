/*
 * Tells Moxy which CleanActivity field holds its presenter and how to build it: presenterBinder
 * creates a new CleanPresenter and assigns it to the "presenter" field.
 */
package org.obtedex.prod.vivid.presentation.clean

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `CleanActivity$$PresentersBinder` : PresenterBinder<CleanActivity>() {
    override fun getPresenterFields(): List<PresenterField<CleanActivity>> {
        val presenters = mutableListOf<PresenterField<CleanActivity>>()
        presenters.add(presenterBinder())
        return presenters
    }

    inner class presenterBinder : PresenterField<CleanActivity>("presenter", null, CleanPresenter::class.java) {
        override fun bind(container: CleanActivity, presenter: MvpPresenter<*>) {
            container.presenter = presenter as CleanPresenter
        }

        override fun providePresenter(delegated: CleanActivity): MvpPresenter<*> {
            return CleanPresenter()
        }
    }
}
