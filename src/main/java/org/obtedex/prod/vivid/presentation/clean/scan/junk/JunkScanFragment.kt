/*
 * Shows a running junk scan. It gives its presenter a JunkScanner, displays each running total
 * size the presenter reports, and, when the scan completes, hands the found items to the host
 * activity, which must implement CleanDelegate.
 */
package org.obtedex.prod.vivid.presentation.clean.scan.junk

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import moxy.MvpAppCompatFragment

import org.obtedex.prod.vivid.R
import org.obtedex.prod.vivid.data.model.CleanNodeInfo
import org.obtedex.prod.vivid.domain.scanner.JunkScanner
import org.obtedex.prod.vivid.presentation.clean.CleanDelegate

class JunkScanFragment : MvpAppCompatFragment(), JunkScanView {
    /**
     * The presenter binder's bind assigns this through the Moxy delegate, so it can only be used
     * after super.onCreate; reading it earlier throws.
     */
    lateinit var presenter: JunkScanPresenter

    private var animator: Animator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The scanner has to be in place before the presenter's onFirstViewAttach calls
        // scanner.scan(), or the lateinit access fails.
        presenter.scanner = JunkScanner()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_scan_junk, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        animator?.cancel()
    }

    override fun updateTotalSize(totalSize: Long) {
        // view is null once the view is destroyed, so a late update is dropped instead of
        // crashing.
        view?.findViewById<TextView>(R.id.txt_value)?.text = totalSize.toString() + " "
    }

    /**
     * Casts the host activity, so an activity that does not implement CleanDelegate raises
     * ClassCastException here.
     */
    override fun onScanFinished(junkItems: List<CleanNodeInfo>) {
        (activity as CleanDelegate).onSelectionConfirmed(junkItems)
    }

    override fun onScanError() {
        val delegate = activity as CleanDelegate
    }
}
