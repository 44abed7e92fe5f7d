/*
 * Forwards applyState to the attached views and records each call as an ApplyStateCommand, so a
 * view attached later receives the queued states.
 */
package org.obtedex.prod.vivid.presentation.clean

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy

class CleanViewState : MvpViewState<CleanView>(), CleanView {
    override fun applyState(state: CleanState) {
        val command = ApplyStateCommand(state)
        // Recorded before the no-view check, so states sent while no view is attached are still
        // kept and replayed when one attaches.
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach { it.applyState(state) }

        viewCommands.afterApply(command)
    }

    inner class ApplyStateCommand(val state: CleanState) :
        ViewCommand<CleanView>("applyState", AddToEndStrategy::class.java) {
        override fun apply(view: CleanView) {
            view.applyState(state)
        }
    }
}
