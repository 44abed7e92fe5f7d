/*
 * Shows the items for one clean type, spins a progress view, and then either runs a timed removal
 * of the items or hands them to DeepCleanManager. onViewCreated reads the type and items from the
 * arguments, which newInstance sets, fills a CleanInfoAdapter and triggers startCleaning through
 * the presenter's viewState. startCleaning runs DeepCleanManager.clean only when accessibility and
 * overlay drawing are both enabled. Otherwise it drains one item every 500 ms, refreshing the
 * total, and finally calls onResultReady on the activity if it is a CleanDelegate.
 */
package org.obtedex.prod.vivid.presentation.clean.anim.main

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter
import org.obtedex.prod.vivid.R
import org.obtedex.prod.vivid.data.model.CleanNodeInfo
import org.obtedex.prod.vivid.domain.PermissionsService
import org.obtedex.prod.vivid.domain.accessibility.DeepCleanManager
import org.obtedex.prod.vivid.presentation.clean.CleanDelegate
import org.obtedex.prod.vivid.presentation.clean.selection.main.CleanInfoAdapter
import org.obtedex.prod.vivid.presentation.clean.type.CleanType

class DefaultAnimFragment : MvpAppCompatFragment(), DefaultAnimView {

    @InjectPresenter
    lateinit var presenter: DefaultAnimPresenter

    private lateinit var adapter: CleanInfoAdapter

    /**
     * Carries the drain loop from startCleaning; onDestroyView clears it.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Kept so onDestroyView can cancel the endless rotation.
     */
    private var animator: Animator? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_anim_def, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fails with an exception unless the arguments were set as newInstance sets them.
        val cleanType = arguments!!.getSerializable(EXTRA_TYPE) as CleanType

        adapter = CleanInfoAdapter(cleanType)

        view.findViewById<RecyclerView>(R.id.selection_list).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.selection_list).adapter = adapter

        presenter.cleanType = cleanType

        // Battery and Ram get their own text; any other type falls back to the junk cache text.
        val subtitle = when(cleanType) {
            CleanType.Cache -> "JUNK CACHE SELECTED"
            CleanType.Ram -> "RAM CACHE SELECTED"
            CleanType.Battery -> "BATTERY USED APPS"
            else -> "JUNK CACHE SELECTED"
        }
        presenter.viewState.showSubtitle(subtitle)

        val data = arguments
            ?.getParcelableArrayList<CleanNodeInfo>(EXTRA_DATA)!!

        val items = data.toList()
        adapter.setItems(items)
        // Truncates rather than rounds, so a total of 12.9 shows "12".
        adapter.setTotalListener {
            this.view?.findViewById<TextView>(R.id.txt_value)?.text = "${it.toInt()}"
        }

        // Sent through the presenter's viewState, which dispatches to this fragment's
        // startCleaning.
        presenter.viewState.startCleaning(items, presenter.cleanType)

        view.findViewById<View>(R.id.anim1)?.let {
            // One full turn every 3000 ms, restarting forever until cancelled.
            animator = ObjectAnimator.ofFloat(it, View.ROTATION, 0f, 360f).apply {
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.RESTART
                interpolator = LinearInterpolator()
                duration = 3000
                start()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        animator?.cancel()
        // The drain stops with its view; a new view starts its own
        handler.removeCallbacksAndMessages(null)
    }

    override fun startCleaning(
        data: List<CleanNodeInfo>,
        cleanType: CleanType,
    ) {
        // Deep cleaning needs both permissions; missing either one selects the timed removal.
        val deepCleanAllowed = PermissionsService.isAccessibilityEnabled() && PermissionsService.canDrawOverlays()
        if (!deepCleanAllowed) {
            try {
                // Each tick removes one item and recomputes the total; with 4 items the removals
                // land at 500, 1000, 1500 and 2000 ms, and the tick at 2500 ms finds the list
                // empty and reports the result.
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        try {
                            if (adapter.itemCount > 0) {
                                if (adapter.items.isNotEmpty()) {
                                    adapter.items.removeAt(0)
                                    adapter.notifyDataSetChanged()
                                    adapter.updateTotal()
                                }
                                handler.postDelayed(this, 500)
                            } else {
                                (activity as? CleanDelegate)?.onResultReady()
                            }
                        } catch (e: Exception) {
                            (activity as? CleanDelegate)?.onResultReady()
                        }
                    }
                }, 500)
            } catch (e: Exception) {
                (activity as? CleanDelegate)?.onResultReady()
            }
        } else {
            // This branch posts nothing, so this fragment itself does not call onResultReady here.
            DeepCleanManager.clean(data, cleanType)
        }
    }

    override fun showSubtitle(text: String) {
    }

    companion object {
        private const val EXTRA_TYPE = "anim.type"
        private const val EXTRA_DATA = "anim.data"

        /**
         * EXTRA_TYPE and EXTRA_DATA set here are both required by onViewCreated.
         */
        fun newInstance(
            cleanType: CleanType,
            data: ArrayList<CleanNodeInfo>
        ) = DefaultAnimFragment().apply {
            arguments = Bundle().apply {
                putSerializable(EXTRA_TYPE, cleanType)
                putParcelableArrayList(EXTRA_DATA, data)
            }
        }
    }
}
