package org.obtedex.prod.vivid.presentation.clean.selection.main

import moxy.MvpView
import org.obtedex.prod.vivid.data.model.CleanNodeInfo

interface DefaultSelectionView : MvpView {

    /**
     * The presenter passes its title here, not the subtitle text.
     */
    fun showItems(items: ArrayList<CleanNodeInfo>, subtitle: String)

    fun showSubtitle(text: String)

}
