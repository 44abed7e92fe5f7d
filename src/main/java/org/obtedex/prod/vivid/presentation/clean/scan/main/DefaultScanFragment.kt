/*
 * Confirms an empty selection without scanning. As soon as it is created, it tells the host
 * activity, which must implement CleanDelegate, that an empty selection is confirmed.
 */
package org.obtedex.prod.vivid.presentation.clean.scan.main

import android.os.Bundle

import moxy.MvpAppCompatFragment

import org.obtedex.prod.vivid.presentation.clean.CleanDelegate
import org.obtedex.prod.vivid.presentation.clean.type.CleanType

class DefaultScanFragment : MvpAppCompatFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (activity as CleanDelegate).onSelectionConfirmed(emptyList())
    }

    companion object {
        fun newInstance(type: CleanType): DefaultScanFragment {
            val fragment = DefaultScanFragment()

            val args = Bundle()
            // CleanType must be Serializable to go into the arguments Bundle, which keeps it
            // across fragment recreation.
            args.putSerializable("scan.type", type)
            fragment.arguments = args

            return fragment
        }
    }
}
