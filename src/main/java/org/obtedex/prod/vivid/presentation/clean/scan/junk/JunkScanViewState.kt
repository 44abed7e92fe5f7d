/*
 * Sits between JunkScanPresenter and its attached views. Each call is wrapped in a command,
 * recorded in the command queue, and forwarded to every attached view. Views that attach later
 * receive the recorded commands in order.
 */
package org.obtedex.prod.vivid.presentation.clean.scan.junk

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy

import org.obtedex.prod.vivid.data.model.CleanNodeInfo

class `JunkScanView$$State` : MvpViewState<JunkScanView>(), JunkScanView {
    override fun onScanFinished(list: List<CleanNodeInfo>) {
        val command = OnScanFinishedCommand(list)
        // Recording happens before the attached-view check, so the command is kept for replay even
        // when no view is attached.
        viewCommands.beforeApply(command)
        // With no view attached, the command stays queued and afterApply is skipped.
        if (hasNotView()) return
        for (view in views) {
            view.onScanFinished(list)
        }
        viewCommands.afterApply(command)
    }

    override fun updateTotalSize(totalSize: Long) {
        val command = UpdateTotalSizeCommand(totalSize)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.updateTotalSize(totalSize)
        }
        viewCommands.afterApply(command)
    }

    override fun onScanError() {
        val command = OnScanErrorCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.onScanError()
        }
        viewCommands.afterApply(command)
    }

    /**
     * AddToEndStrategy appends each command to the queue, so every call, including each
     * updateTotalSize, is replayed in the order it was made.
     */
    inner class OnScanErrorCommand : ViewCommand<JunkScanView>("onScanError", AddToEndStrategy::class.java) {
        override fun apply(mvpView: JunkScanView) {
            mvpView.onScanError()
        }
    }

    inner class UpdateTotalSizeCommand(val totalSize: Long) : ViewCommand<JunkScanView>("updateTotalSize", AddToEndStrategy::class.java) {
        override fun apply(mvpView: JunkScanView) {
            mvpView.updateTotalSize(totalSize)
        }
    }

    inner class OnScanFinishedCommand(val list: List<CleanNodeInfo>)
        : ViewCommand<JunkScanView>("onScanFinished", AddToEndStrategy::class.java) {
        override fun apply(mvpView: JunkScanView) {
            mvpView.onScanFinished(list)
        }
    }
}
