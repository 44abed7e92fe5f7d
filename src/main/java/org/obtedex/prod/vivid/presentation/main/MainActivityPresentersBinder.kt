package org.obtedex.prod.vivid.presentation.main

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField

class MainActivityPresentersBinder: PresenterBinder<MainActivity>() {
    /**
     * The name "presenter" must match the lateinit property in MainActivity.
     */
    inner class presenterBinder : PresenterField<MainActivity>("presenter", null, MainPresenter::class.java) {

		/**
		 * A new MainPresenter is built each time one is requested.
		 */
		override fun providePresenter(delegateTarget: MainActivity): MainPresenter {
			return MainPresenter()
		}

		override fun bind(delegateTarget: MainActivity, presenter: MvpPresenter<*>?) {
			// The cast throws if another presenter type arrives.
			delegateTarget.presenter = presenter as MainPresenter
		}
    }

	override fun getPresenterFields(): MutableList<PresenterField<in MainActivity>> {
        return arrayListOf<PresenterField<in MainActivity>>(presenterBinder())
	}
}
