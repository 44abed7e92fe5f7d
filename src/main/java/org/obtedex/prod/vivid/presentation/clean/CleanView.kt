package org.obtedex.prod.vivid.presentation.clean

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

/**
 * Every applyState call is kept, so a reattached view replays all steps in order.
 */
@StateStrategyType(AddToEndStrategy::class)
interface CleanView : MvpView {
    fun applyState(state: CleanState)
}
