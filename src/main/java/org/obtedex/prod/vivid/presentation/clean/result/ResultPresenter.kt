/*
 * Holds the data the result screen shows and the banner subscriptions that ResultFragment starts.
 * info and cleanType are lateinit and must be set before they are read, which the fragment does at
 * the start of onViewCreated.
 */
package org.obtedex.prod.vivid.presentation.clean.result

import moxy.MvpPresenter

import io.reactivex.disposables.CompositeDisposable

import org.obtedex.prod.vivid.data.model.ResultInfo
import org.obtedex.prod.vivid.presentation.clean.type.CleanType

class ResultPresenter : MvpPresenter<ResultView>() {

    companion object {
        fun labelFor(cleanType: CleanType): String {
            // This when has no else branch, so adding a CleanType constant stops compilation until
            // a label is given here.
            return when (cleanType) {
                CleanType.Ram -> "RAM CLEANED"
                CleanType.Cache -> "CACHE FILES CLEANED"
                CleanType.Battery -> "BATTERY CLEANED"
                CleanType.Junk -> "JUNK FILES CLEANED"
            }
        }
    }

    lateinit var info: ResultInfo
    lateinit var cleanType: CleanType
    val screenName = "ResultScreen"
    val disposables = CompositeDisposable()

    override fun onDestroy() {
        super.onDestroy()
        if (!disposables.isDisposed) disposables.clear()
    }
}
