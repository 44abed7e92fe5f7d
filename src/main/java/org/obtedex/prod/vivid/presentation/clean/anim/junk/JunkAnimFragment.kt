/*
 * Shows the junk items passed in the arguments as a list and takes them off one at a time until
 * none are left, then calls onResultReady on the hosting CleanActivity. onCreate maps the items
 * into a JunkAdapter and hooks its size callback to the value text. onViewCreated attaches that
 * adapter and starts the timed removal on the main-thread handler. onDestroyView cancels any
 * pending removal.
 */
package org.obtedex.prod.vivid.presentation.clean.anim.junk

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import moxy.MvpAppCompatFragment
import kotlin.math.roundToInt
import kotlin.random.Random
import org.obtedex.prod.vivid.R
import org.obtedex.prod.vivid.data.mapping.NodeMapper
import org.obtedex.prod.vivid.data.model.CleanNodeInfo
import org.obtedex.prod.vivid.presentation.clean.CleanActivity
import org.obtedex.prod.vivid.presentation.clean.selection.junk.JunkAdapter

class JunkAnimFragment : MvpAppCompatFragment(), JunkAnimView {

    /**
     * Built in onCreate only when the arguments hold the item list, and used by onViewCreated.
     */
    private lateinit var adapter: JunkAdapter

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Rewritten by the size callback with the rounded size and " mb", for example 12.6 gives "13
     * mb", while the screen shows "13 ".
     */
    var sizeText: String = "0 mb"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = arguments
            ?.getParcelableArrayList<CleanNodeInfo>(EXTRA_DATA)

        data?.let {
            adapter = JunkAdapter(ArrayList(it.map { NodeMapper.toJunkNodeInfo(it) }))
            adapter.setSizeCallback {
                // Safe calls because the callback can run while no view exists.
                view?.findViewById<TextView>(R.id.txt_value)?.text = "${it.roundToInt()} "
                sizeText = "${it.roundToInt()} mb"
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_anim_junk, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Needs an attached context here, or the non-null assertion throws.
        view.findViewById<RecyclerView>(R.id.junk_list).layoutManager = LinearLayoutManager(context!!)
        view.findViewById<RecyclerView>(R.id.junk_list).adapter = adapter

        // Called once before removal starts; the removal loop itself never calls it.
        adapter.updateTotal()

        if (adapter.itemCount > 0) {
            try {
                // Spread the removal of all items over 3 to 5 seconds
                val length = (Random.nextLong(3, 6) * 1000) / adapter.itemCount
                // The first removal comes after 1000 ms, then each run takes index 0 and reposts
                // itself; on an empty list it reports the result and stops posting, and any
                // exception also ends the loop with onResultReady.
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        try {
                            if (adapter.itemCount > 0) {
                                adapter.items.removeAt(0)
                                adapter.notifyDataSetChanged()
                                handler.postDelayed(this, length)
                            } else {
                                (activity as? CleanActivity)?.onResultReady()
                            }
                        } catch (e: Exception) {
                            (activity as? CleanActivity)?.onResultReady()
                        }
                    }
                }, 1000)
            } catch (e: Exception) {
                (activity as? CleanActivity)?.onResultReady()
            }
        } else {
            (activity as? CleanActivity)?.onResultReady()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The removal stops with its view; a new view starts its own
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        private const val EXTRA_DATA = "anim.data"

        fun newInstance(
            data: ArrayList<CleanNodeInfo>
        ) = JunkAnimFragment().apply {
            // Stored under EXTRA_DATA, which onCreate reads back.
            arguments = Bundle().apply {
                putParcelableArrayList(EXTRA_DATA, data)
            }
        }
    }
}
