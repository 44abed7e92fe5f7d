/*
 * Records each DefaultAnimView call as a command in the Moxy view-state queue, then forwards it to
 * every attached view. Subtitle commands use AddToEndStrategy, so they pile up and are all
 * replayed to a view that attaches later. The cleaning command is queued in beforeApply and taken
 * out again by afterApply once a view has received it.
 */
package org.obtedex.prod.vivid.presentation.clean.anim.main

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

import org.obtedex.prod.vivid.data.model.CleanNodeInfo
import org.obtedex.prod.vivid.presentation.clean.type.CleanType

class `DefaultAnimView$$State` : MvpViewState<DefaultAnimView>(), DefaultAnimView {

  override fun showSubtitle(text: String) {
    val command = ShowSubtitleCommand(text)
    viewCommands.beforeApply(command)

    // With no view attached, the method returns before afterApply, so the queued command waits and
    // is replayed when a view attaches.
    if (hasNotView()) return

    for (view in views)
      view.showSubtitle(text)

    viewCommands.afterApply(command)
  }

  override fun startCleaning(cleanNodes: List<CleanNodeInfo>, cleanType: CleanType) {
    val command = OnStartCleaningCommand(cleanNodes, cleanType)
    viewCommands.beforeApply(command)

    if (hasNotView()) return

    for (view in views)
      view.startCleaning(cleanNodes, cleanType)

    viewCommands.afterApply(command)
  }

  inner class ShowSubtitleCommand
  internal constructor(val text: String) : ViewCommand<DefaultAnimView>("showSubtitle", AddToEndStrategy::class.java) {

    override fun apply(mvpView: DefaultAnimView) {
      mvpView.showSubtitle(text)
    }
  }

  /**
   * OneExecutionStateStrategy drops the command once it has run, so a new view (after a rotation)
   * starts only the cleaning that its own onViewCreated asks for.
   */
  inner class OnStartCleaningCommand
  internal constructor(val cleanNodes: List<CleanNodeInfo>,
                       val cleanType: CleanType) : ViewCommand<DefaultAnimView>("onStartCleaning", OneExecutionStateStrategy::class.java) {

    override fun apply(mvpView: DefaultAnimView) {
      mvpView.startCleaning(cleanNodes, cleanType)
    }
  }
}
