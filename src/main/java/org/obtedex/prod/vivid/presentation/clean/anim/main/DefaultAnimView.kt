package org.obtedex.prod.vivid.presentation.clean.anim.main

import moxy.MvpView

import org.obtedex.prod.vivid.data.model.CleanNodeInfo
import org.obtedex.prod.vivid.presentation.clean.type.CleanType

/**
 * Calls reach the view through DefaultAnimView$$State, which keeps them for replay; startCleaning
 * runs once, on the first view that attaches after the call.
 */
interface DefaultAnimView : MvpView {

  fun showSubtitle(text: String)

  fun startCleaning(cleanNodes: List<CleanNodeInfo>, cleanType: CleanType)
}
