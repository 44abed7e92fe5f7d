/*
 * Moxy view contract for the main screen, covering storage and RAM usage, splash and banner
 * display, and splash failure.
 */
package org.obtedex.prod.vivid.presentation.main

import moxy.MvpView
import org.obtedex.prod.vivid.data.model.promo.BannerHolder
import org.obtedex.prod.vivid.data.model.promo.InterHolder

interface MainView : MvpView {

    fun showStorageInfo(percent: Int, used: Float, total: Float)

    fun showRamInfo(percent: Int, used: Float, total: Float)

    fun showSplash(inter: InterHolder)

    fun showSplashError()

    fun showBanner(banner: BannerHolder)

}
