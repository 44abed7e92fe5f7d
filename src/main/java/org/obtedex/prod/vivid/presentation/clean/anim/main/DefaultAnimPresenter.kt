/*
 * Holds only the clean type, set by DefaultAnimFragment in onViewCreated; reading it earlier
 * throws.
 */
package org.obtedex.prod.vivid.presentation.clean.anim.main

import moxy.InjectViewState
import moxy.MvpPresenter
import org.obtedex.prod.vivid.presentation.clean.type.CleanType

@InjectViewState
class DefaultAnimPresenter : MvpPresenter<DefaultAnimView>() {

    lateinit var cleanType: CleanType
}
