/*
 * Lists the calls the junk scan presenter makes on its screen: a running total size, the final
 * item list, or an error.
 */
package org.obtedex.prod.vivid.presentation.clean.scan.junk

import moxy.MvpView

import org.obtedex.prod.vivid.data.model.CleanNodeInfo

interface JunkScanView : MvpView {
    fun onScanFinished(list: List<CleanNodeInfo>)

    fun updateTotalSize(totalSize: Long)

    fun onScanError()

}
