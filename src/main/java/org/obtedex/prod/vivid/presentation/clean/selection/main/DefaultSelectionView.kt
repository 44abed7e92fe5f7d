package org.obtedex.prod.vivid.presentation.clean.selection.main

import moxy.MvpView
import org.obtedex.prod.vivid.data.model.CleanNodeInfo

interface DefaultSelectionView : MvpView {

    /**
     * The presenter passes its title here, as the text of the clean button.
     */
    fun showItems(items: ArrayList<CleanNodeInfo>, btnCleanText: String)

    fun showSubtitle(text: String)

}
