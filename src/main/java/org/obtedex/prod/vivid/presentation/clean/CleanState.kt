/*
 * Describes one step of the clean flow: a type, plus the node list for Selection and Clean or the
 * result info for Result. The setters are private, so the companion factories are the only place
 * data or resultInfo is set. Scan therefore carries neither, and readers may use !! only for the
 * matching types.
 */
package org.obtedex.prod.vivid.presentation.clean

import org.obtedex.prod.vivid.data.model.CleanNodeInfo
import org.obtedex.prod.vivid.data.model.ResultInfo

class CleanState(val type: Type) {
    enum class Type {
        Scan,
        Selection,
        Clean,
        Result
    }

    var resultInfo: ResultInfo? = null
        private set
    var data: List<CleanNodeInfo>? = null
        private set

    companion object {
        fun scanState() = CleanState(Type.Scan)

        fun selectionState(data: List<CleanNodeInfo>) = CleanState(Type.Selection)
                .apply {
                    this.data = data
                }

        fun cleanState(data: List<CleanNodeInfo>) = CleanState(Type.Clean)
                .apply {
                    this.data = data
                }

        fun resultState(resultInfo: ResultInfo) = CleanState(Type.Result)
                .apply {
                    this.resultInfo = resultInfo
                }
    }
}
