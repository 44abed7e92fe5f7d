/*
 * A Moxy view state that stands in for DefaultSelectionView. Each call is wrapped in a command,
 * queued under AddToEndStrategy and forwarded to every attached view. Queued commands are replayed
 * to views that attach later, so the presenter can call it even when no view is present.
 */
package org.obtedex.prod.vivid.presentation.clean.selection.main

import moxy.MvpView
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import org.obtedex.prod.vivid.data.model.CleanNodeInfo

open class `DefaultSelectionView$$State` : MvpViewState<DefaultSelectionView>(), DefaultSelectionView {

    /**
     * Queued under the name onItemsLoaded rather than the method name; apply replays showItems
     * with the stored list and text.
     */
    inner class OnItemsLoadedCommand(val items: ArrayList<CleanNodeInfo>, val btnCleanText: String)
        : ViewCommand<DefaultSelectionView>("onItemsLoaded", AddToEndStrategy::class.java) {
        override fun apply(view: DefaultSelectionView) {
            view.showItems(items, btnCleanText)
        }
    }


    override fun showItems(items: ArrayList<CleanNodeInfo>, btnCleanText: String) {
        val command = OnItemsLoadedCommand(items, btnCleanText)
        viewCommands.beforeApply(command)

        // beforeApply has already queued the command, so a missing view still gets it once one
        // attaches.
        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showItems(items, btnCleanText)
        }

        // Reached only after delivery to live views, which lets the strategy adjust the queue once
        // the command has been applied.
        viewCommands.afterApply(command)
    }


    inner class ShowSubtitleCommand(val text: String)
        : ViewCommand<DefaultSelectionView>("showSubtitle", AddToEndStrategy::class.java) {
        override fun apply(view: DefaultSelectionView) {
            view.showSubtitle(text)
        }
    }

    override fun showSubtitle(text: String) {
        val command = ShowSubtitleCommand(text)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showSubtitle(text)
        }

        viewCommands.afterApply(command)
    }

}
