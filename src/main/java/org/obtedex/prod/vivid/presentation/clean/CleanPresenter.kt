/*
 * Holds the chosen clean type and a running total. On each setCleanType it picks the opening
 * state: a given result, a fresh scan when the last clean is more than ten minutes old, or
 * otherwise a result built from totalValue.
 */
package org.obtedex.prod.vivid.presentation.clean

import moxy.InjectViewState
import moxy.MvpPresenter
import org.obtedex.prod.vivid.data.model.CleanNodeInfo
import org.obtedex.prod.vivid.data.model.ResultInfo
import org.obtedex.prod.vivid.data.storage.AppSettings
import org.obtedex.prod.vivid.presentation.clean.type.CleanType

@InjectViewState
class CleanPresenter : MvpPresenter<CleanView>() {
    lateinit var cleanType: CleanType
    var totalValue: Float = 0f

    /**
     * Must run before showSelection or anything else that reads cleanType, which is lateinit.
     */
    fun setCleanType(cleanType: CleanType, isResult: Boolean, resultSize: Int) {
        this.cleanType = cleanType

        when {
            isResult -> {
                AppSettings.setCleanTime(cleanType, System.currentTimeMillis())
                viewState.applyState(CleanState.resultState(ResultInfo(resultSize, cleanType.getUnit())))
            }
            isScanExpired() -> viewState.applyState(CleanState.scanState())
            else -> viewState.applyState(CleanState.resultState(ResultInfo(totalValue.toInt(), cleanType.getUnit())))
        }
    }

    fun showSelection(data: List<CleanNodeInfo>) = viewState.applyState(CleanState.selectionState(data))

    private fun isScanExpired(): Boolean {
        val timeSinceLastRun = System.currentTimeMillis() - AppSettings.getCleanTime(cleanType)
        // 10 minutes in milliseconds
        return timeSinceLastRun > 600000L
    }
}
