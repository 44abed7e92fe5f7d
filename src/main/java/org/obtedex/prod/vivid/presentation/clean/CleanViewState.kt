package org.obtedex.prod.vivid.presentation.clean

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy

class CleanViewState : MvpViewState<CleanView>(), CleanView {
    override fun applyState(state: CleanState) {
        val command = ApplyStateCommand(state)
        // The command is recorded before the view check, so a state applied with no view attached
        // is still replayed later.
        mViewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        // Each attached view gets the state directly.
        mViews.forEach { it.applyState(state) }

        mViewCommands.afterApply(command)
    }

    inner class ApplyStateCommand(val state: CleanState) :
        ViewCommand<CleanView>("applyState", AddToEndStrategy::class.java) {
        override fun apply(view: CleanView) {
            view.applyState(state)
        }
    }
}
