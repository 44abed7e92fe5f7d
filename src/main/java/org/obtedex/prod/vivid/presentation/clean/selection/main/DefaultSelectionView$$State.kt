package org.obtedex.prod.vivid.presentation.clean.selection.main

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import org.obtedex.prod.vivid.data.model.CleanNodeInfo

/**
 * Each view call is stored as a command with AddToEndStrategy, so later views can have it
 * replayed.
 */
open class `DefaultSelectionView$$State` : MvpViewState<DefaultSelectionView>(), DefaultSelectionView {

    inner class OnItemsLoadedCommand(val items: ArrayList<CleanNodeInfo>, val subtitle: String)
        : ViewCommand<MvpView>("onItemsLoaded", AddToEndStrategy::class.java) {
        /**
         * Replays the stored items and title on the given view.
         */
        override fun d(view: MvpView) {
            (view as DefaultSelectionView).showItems(items, subtitle)
        }
    }


    override fun showItems(items: ArrayList<CleanNodeInfo>, subtitle: String) {
        val command: OnItemsLoadedCommand =
                OnItemsLoadedCommand(items, subtitle)
        // The command is stored before the early return below, so it is kept even when no view
        // receives it now.
        a.a(command)

        if (o()) {
            return
        }

        for (view in f) {
            view.showItems(items, subtitle)
        }

        a.a_4(command)
    }


    inner class ShowSubtitleCommand(val text: String)
        : ViewCommand<MvpView>("showSubtitle", AddToEndStrategy::class.java) {
        override fun d(view: MvpView) {
            (view as DefaultSelectionView).showSubtitle(text)
        }
    }

    override fun showSubtitle(text: String) {
        val command: ShowSubtitleCommand =
                ShowSubtitleCommand(text)
        a.a(command)

        if (o()) {
            return
        }

        for (view in f) {
            view.showSubtitle(text)
        }

        a.a_4(command)
    }

}
