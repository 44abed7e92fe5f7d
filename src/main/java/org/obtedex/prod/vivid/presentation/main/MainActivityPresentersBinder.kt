/*
 * Connects MainActivity to Moxy. getPresenterFields returns one PresenterField, which creates a
 * fresh MainPresenter and, through bind, casts and assigns it to the activity's lateinit presenter
 * before onCreate uses it.
 */
package org.obtedex.prod.vivid.presentation.main

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `MainActivity$$PresentersBinder`: PresenterBinder<MainActivity>() {
    inner class presenterBinder : PresenterField<MainActivity>("presenter", null, MainPresenter::class.java) {

		override fun providePresenter(delegateTarget: MainActivity): MainPresenter {
			return MainPresenter()
		}

		override fun bind(delegateTarget: MainActivity, presenter: MvpPresenter<*>?) {
			delegateTarget.presenter = presenter as MainPresenter
		}
    }

	override fun getPresenterFields(): MutableList<PresenterField<in MainActivity>> {
        return arrayListOf<PresenterField<in MainActivity>>(presenterBinder())
	}
}
