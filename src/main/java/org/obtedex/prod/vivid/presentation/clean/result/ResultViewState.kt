/*
 * Queues each ResultView call as a command before forwarding it to the attached views, so a view
 * that attaches later receives the recorded calls in order. Both commands use AddToEndStrategy, so
 * repeated showResult or showBanner calls all stay in the queue and are all replayed.
 */
package org.obtedex.prod.vivid.presentation.clean.result

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy

import org.obtedex.prod.vivid.data.model.promo.BannerHolder

class `ResultView$$State` : MvpViewState<ResultView>(), ResultView {

    override fun showResult(value: String, metric: String, subtitle: String) {
        val command = ShowResultCommand(value, metric, subtitle)
        viewCommands.beforeApply(command)

        // With no view attached, the call ends here and the command stays queued for the next view
        // that attaches.
        if (hasNotView()) return

        for (view in views)
            view.showResult(value, metric, subtitle)

        viewCommands.afterApply(command)
    }

    override fun showBanner(banner: BannerHolder) {
        val command = OnBannerLoadedCommand(banner)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views)
            view.showBanner(banner)

        viewCommands.afterApply(command)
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
