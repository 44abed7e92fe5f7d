/*
 * Lists the clean candidates for one CleanType, read from the fragment arguments, and hands the
 * ticked ones to the host activity. onCreate must run before onViewCreated, because the adapter
 * and the title both need cleanType. showItems fills the adapter, binds the running total to
 * txt_value and sizeText, and shows the total over all items. The clean button runs
 * ensurePermissions, which steps through accessibility and then overlay settings and is re-entered
 * from onActivityResult. Each settings screen opens at most once, after which the selection goes
 * to CleanDelegate.onCleanRequested.
 */
package org.obtedex.prod.vivid.presentation.clean.selection.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter
import kotlin.math.roundToInt
import org.obtedex.prod.vivid.R
import org.obtedex.prod.vivid.data.model.CleanNodeInfo
import org.obtedex.prod.vivid.domain.PermissionsService
import org.obtedex.prod.vivid.domain.scanner.AppsScanner
import org.obtedex.prod.vivid.presentation.clean.CleanDelegate
import org.obtedex.prod.vivid.presentation.clean.type.CleanType

class DefaultSelectionFragment : MvpAppCompatFragment(), DefaultSelectionView {


    private lateinit var adapter: CleanInfoAdapter
    private lateinit var cleanType: CleanType

    @InjectPresenter
    lateinit var presenter: DefaultSelectionPresenter

    companion object {

        /**
         * The arguments must hold a CleanType under this key, otherwise the cast in onCreate
         * throws.
         */
        fun newInstance(cleanType: CleanType): DefaultSelectionFragment {
            return DefaultSelectionFragment().apply {
                val args = Bundle()
                args.putSerializable("selection.type", cleanType)
                arguments = args
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cleanType = arguments?.getSerializable("selection.type") as CleanType
        presenter.cleanType = cleanType
        // Presenter fields are filled here, before any view exists; context!! requires the
        // fragment to be attached.
        presenter.appsScanner = AppsScanner(context!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_selection_def, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new adapter is made for each view, so showItems only works after onViewCreated.
        adapter = CleanInfoAdapter(cleanType)
        val rvList = requireView().findViewById<RecyclerView>(R.id.selection_list)
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = adapter

        rvList.isVerticalFadingEdgeEnabled = false

        requireView().findViewById<ImageView>(R.id.btn_back)
                .setOnClickListener {
                    activity?.apply {
                        finish()
                    }
                }

        requireView().findViewById<TextView>(R.id.btn_clean)
                .setOnClickListener {
                    ensurePermissions()
                }

        val title = when (cleanType) {
            CleanType.Ram -> "Ram clean"
            CleanType.Cache -> "Cache clean"
            CleanType.Battery -> "Battery saver"
            // Junk gets an empty title.
            CleanType.Junk -> ""
        }

        requireView().findViewById<TextView>(R.id.txt_title).text = title

    }

    override fun showSubtitle(text: String) {

    }

    override fun showItems(items: ArrayList<CleanNodeInfo>, btnCleanText: String) {
        // With nothing to show, the adapter's current selection is handed over at once, with no
        // rows displayed.
        if (items.isEmpty()) {
            finishWithSelection()
            return
        }
        adapter.setItems(items)
        // Runs at once and again on every tick. txt_value truncates and uses the type's unit,
        // while sizeText rounds and always says mb; for example, 15.6 gives "15 <unit>" and "16
        // mb".
        adapter.setTotalListener { total ->
            view?.findViewById<TextView>(R.id.txt_value)?.apply {
                text = "${total.toInt()} ${cleanType.getUnit()}"
            }
            sizeText = "${total.roundToInt()} mb"
        }

        // Sums all items whether ticked or not, rounding each item first: 1.4 + 1.4 shows 2 mb,
        // not 3.
        requireView().findViewById<TextView>(R.id.txt_value_total).apply {
            var sum = 0
            items.forEach {
                sum += it.value.roundToInt()
            }
            this.text = "${sum} mb"
        }

        requireView().findViewById<TextView>(R.id.btn_clean).text = btnCleanText

    }


    override
    fun onDestroyView() {
        super.onDestroyView()
    }

    private var accessibilityRequested = false
    private var permissionRequested = false

    /**
     * Accessibility off on the first tap opens its settings, and still off on return finishes.
     * With accessibility on and overlay missing, the overlay permission is requested once, and
     * every later call finishes.
     */
    private fun ensurePermissions() {
        if (!PermissionsService.isAccessibilityEnabled()) {
            if (accessibilityRequested) {
                finishWithSelection()
            } else {
                accessibilityRequested = true
                PermissionsService.openAccessibilitySettings(this)
            }
        } else {
            if (!PermissionsService.canDrawOverlays() && !permissionRequested) {
                permissionRequested = true
                PermissionsService.requestOverlayPermission(this)
            } else {
                finishWithSelection()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Back from a permission screen: check the permissions again
        when (requestCode) {
            PermissionsService.ACCESSIBILITY_REQUEST -> ensurePermissions()
            PermissionsService.OVERLAY_REQUEST -> ensurePermissions()
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Starts at "0 mb" and is overwritten by the total listener.
     */
    var sizeText = "0 mb"

    /**
     * The host activity must implement CleanDelegate, or this cast throws.
     */
    private fun finishWithSelection() {
        (activity as CleanDelegate).onCleanRequested(adapter.getSelectedItems())
    }
}
