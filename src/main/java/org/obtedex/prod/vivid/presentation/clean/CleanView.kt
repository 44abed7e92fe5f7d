/*
 * The clean screen's single view command; AddToEndStrategy keeps every applied state in the
 * history, so a reattached view replays them in order.
 */
package org.obtedex.prod.vivid.presentation.clean

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndStrategy::class)
interface CleanView : MvpView {
    fun applyState(state: CleanState)
}
