/*
 * Connects JunkScanFragment to its presenter for Moxy. The one listed field creates a new
 * JunkScanPresenter when Moxy needs one for the "presenter" tag, and bind then stores that
 * instance in the fragment's presenter property.
 */
package org.obtedex.prod.vivid.presentation.clean.scan.junk

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `JunkScanFragment$$PresentersBinder` : PresenterBinder<JunkScanFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<JunkScanFragment>> {
        return mutableListOf(presenterBinder())
    }

    inner class presenterBinder : PresenterField<JunkScanFragment>(
            "presenter", null, JunkScanPresenter::class.java
    ) {
        override fun bind(delegate: JunkScanFragment, presenter: MvpPresenter<*>?) {
            delegate.presenter = presenter as JunkScanPresenter
        }

        override fun providePresenter(delegate: JunkScanFragment): MvpPresenter<*> {
            return JunkScanPresenter()
        }
    }
}
