/*
 * Records each MainView call as a Moxy command under AddToEndStrategy, then forwards it to every
 * attached view. When no view is attached, the method returns after recording, so the command
 * stays queued and is replayed once a view attaches. Each inner command class holds the call's
 * arguments and re-invokes the matching view method in apply.
 */
package org.obtedex.prod.vivid.presentation.main

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import org.obtedex.prod.vivid.data.model.promo.BannerHolder
import org.obtedex.prod.vivid.data.model.promo.InterHolder

// Each call is recorded as a command for later replay, then forwarded to every attached view
class `MainView$$State` : MvpViewState<MainView>(), MainView {

    override fun showStorageInfo(percent: Int, used: Float, total: Float) {
        val onStorageInfoLoadedCommand = OnStorageInfoLoadedCommand(percent, used, total)

        // Recording happens before the view check so the call survives while no view is attached.
        // AddToEndStrategy appends every call, so two showStorageInfo calls made while detached
        // are both replayed in order.
        viewCommands.beforeApply(onStorageInfoLoadedCommand)
        // Returning here also skips afterApply, which leaves the command queued for replay.
        if (hasNotView()) return

        for (view in views) {
            view.showStorageInfo(percent, used, total)
        }

        // Lets the strategy act on the command once every attached view has received it.
        viewCommands.afterApply(onStorageInfoLoadedCommand)
    }

    override fun showRamInfo(percent: Int, used: Float, total: Float) {
        val onRamInfoLoadedCommand = OnRamInfoLoadedCommand(percent, used, total)

        viewCommands.beforeApply(onRamInfoLoadedCommand)
        if (hasNotView()) return

        for (view in views) {
            view.showRamInfo(percent, used, total)
        }

        viewCommands.afterApply(onRamInfoLoadedCommand)
    }

    override fun showSplash(inter: InterHolder) {
        val onSplashLoadedCommand = OnSplashLoadedCommand(inter)

        viewCommands.beforeApply(onSplashLoadedCommand)
        if (hasNotView()) return

        for (view in views) {
            view.showSplash(inter)
        }

        viewCommands.afterApply(onSplashLoadedCommand)
    }

    override fun showSplashError() {
        val onSplashErrorCommand = OnSplashErrorCommand()

        // Even with no arguments, each call still adds a new command to the queue.
        viewCommands.beforeApply(onSplashErrorCommand)
        if (hasNotView()) return

        for (view in views) {
            view.showSplashError()
        }

        viewCommands.afterApply(onSplashErrorCommand)
    }

    override fun showBanner(banner: BannerHolder) {
        val onBannerLoadedCommand = OnBannerLoadedCommand(banner)

        viewCommands.beforeApply(onBannerLoadedCommand)
        if (hasNotView()) return

        for (view in views) {
            view.showBanner(banner)
        }

        viewCommands.afterApply(onBannerLoadedCommand)
    }

    /**
     * The tag string differs from the MainView method name, but apply calls showStorageInfo with
     * the stored arguments.
     */
    inner class OnStorageInfoLoadedCommand(
        val percent: Int,
        val used: Float,
        val total: Float
    ) : ViewCommand<MainView>("onStorageInfoLoaded", AddToEndStrategy::class.java) {

        override fun apply(view: MainView) {
            view.showStorageInfo(percent, used, total)
        }

    }

    inner class OnRamInfoLoadedCommand(
        val percent: Int,
        val used: Float,
        val total: Float
    ) : ViewCommand<MainView>("onRamInfoLoaded", AddToEndStrategy::class.java) {

        override fun apply(view: MainView) {
            view.showRamInfo(percent, used, total)
        }

    }

    inner class OnSplashLoadedCommand(
        val holder: InterHolder
    ) : ViewCommand<MainView>("onSplashLoaded", AddToEndStrategy::class.java) {

        override fun apply(view: MainView) {
            view.showSplash(holder)
        }

    }

    /**
     * Carries no state, since showSplashError takes no arguments.
     */
    inner class OnSplashErrorCommand : ViewCommand<MainView>("onSplashError", AddToEndStrategy::class.java) {

        override fun apply(view: MainView) {
            view.showSplashError()
        }

    }

    inner class OnBannerLoadedCommand(
        val banner: BannerHolder
    ) : ViewCommand<MainView>("onBannerLoaded", AddToEndStrategy::class.java) {

        /**
         * Replays the stored banner to a view that attaches later.
         */
        override fun apply(view: MainView) {
            view.showBanner(banner)
        }

    }
}
