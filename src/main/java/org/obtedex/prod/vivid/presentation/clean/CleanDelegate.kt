/*
 * Callbacks the clean fragments use to tell the host activity to advance from selection to
 * cleaning to the result.
 */
package org.obtedex.prod.vivid.presentation.clean

import org.obtedex.prod.vivid.data.model.CleanNodeInfo

interface CleanDelegate {
    fun onSelectionConfirmed(data: List<CleanNodeInfo>)
    fun onCleanRequested(data: List<CleanNodeInfo>)
    fun onResultReady()
}
