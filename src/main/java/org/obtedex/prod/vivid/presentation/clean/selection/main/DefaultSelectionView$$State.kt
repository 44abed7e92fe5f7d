package org.obtedex.prod.vivid.presentation.clean.selection.main

import moxy.MvpView
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import org.obtedex.prod.vivid.data.model.CleanNodeInfo

/**
 * Each view call is stored as a command with AddToEndStrategy, so later views can have it
 * replayed.
 */
open class `DefaultSelectionView$$State` : MvpViewState<DefaultSelectionView>(), DefaultSelectionView {

    inner class OnItemsLoadedCommand(val items: ArrayList<CleanNodeInfo>, val subtitle: String)
        : ViewCommand<DefaultSelectionView>("onItemsLoaded", AddToEndStrategy::class.java) {
        /**
         * Replays the stored items and title on the given view.
         */
        override fun apply(view: DefaultSelectionView) {
            (view as DefaultSelectionView).showItems(items, subtitle)
        }
    }


    override fun showItems(items: ArrayList<CleanNodeInfo>, subtitle: String) {
        val command: OnItemsLoadedCommand =
                OnItemsLoadedCommand(items, subtitle)
        // The command is stored before the early return below, so it is kept even when no view
        // receives it now.
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showItems(items, subtitle)
        }

        viewCommands.afterApply(command)
    }


    inner class ShowSubtitleCommand(val text: String)
        : ViewCommand<DefaultSelectionView>("showSubtitle", AddToEndStrategy::class.java) {
        override fun apply(view: DefaultSelectionView) {
            (view as DefaultSelectionView).showSubtitle(text)
        }
    }

    override fun showSubtitle(text: String) {
        val command: ShowSubtitleCommand =
                ShowSubtitleCommand(text)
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
