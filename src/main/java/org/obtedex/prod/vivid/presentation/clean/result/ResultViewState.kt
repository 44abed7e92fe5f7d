package org.obtedex.prod.vivid.presentation.clean.result

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

import org.obtedex.prod.vivid.data.model.promo.BannerHolder

class `ResultView$$State` : MvpViewState<ResultView>(), ResultView {

    override fun showResult(value: String, metric: String, subtitle: String) {
        val command = ShowResultCommand(value, metric, subtitle)
        // The command is recorded before the no-view check. A result sent while detached is
        // therefore shown when a view attaches.
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews)
            view.showResult(value, metric, subtitle)

        mViewCommands.afterApply(command)
    }

    /**
     * Under AddToEndStrategy every banner is queued. Both banner loads are attached again, in
     * order, when a view attaches.
     */
    override fun showBanner(banner: BannerHolder) {
        val command = OnBannerLoadedCommand(banner)
        mViewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in mViews)
            view.showBanner(banner)

        mViewCommands.afterApply(command)
    }

    inner class ShowResultCommand
    internal constructor(val value: String,
                       val metric: String,
                       val subtitle: String) : ViewCommand<ResultView>("showResult", AddToEndStrategy::class.java) {

        override fun apply(mvpView: ResultView) {
            mvpView.showResult(value, metric, subtitle)
        }
    }

    inner class OnBannerLoadedCommand
    internal constructor(val banner: BannerHolder) : ViewCommand<ResultView>("onBannerLoaded", AddToEndStrategy::class.java) {

        override fun apply(mvpView: ResultView) {
            mvpView.showBanner(banner)
        }
    }
}
