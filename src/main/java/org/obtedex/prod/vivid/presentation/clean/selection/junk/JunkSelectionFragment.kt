/*
 * Lets the user choose which junk entries to clean. The list passed through newInstance is mapped
 * to junk items and shown through JunkAdapter. On the clean button, the checked items are mapped
 * back and handed to the host activity, which must implement CleanDelegate. The adapter's size
 * callback keeps the shown size and the cached totalSizeText current, and missing or empty data
 * makes onCreate request a clean of nothing at once.
 */
package org.obtedex.prod.vivid.presentation.clean.selection.junk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt
import org.obtedex.prod.vivid.R
import org.obtedex.prod.vivid.data.mapping.NodeMapper
import org.obtedex.prod.vivid.data.model.CleanNodeInfo
import org.obtedex.prod.vivid.data.model.JunkNodeInfo
import org.obtedex.prod.vivid.presentation.clean.CleanDelegate

class JunkSelectionFragment : Fragment() {
    private var adapter: JunkAdapter? = null
    var totalSizeText = "0 mb"

    companion object {
        fun newInstance(data: ArrayList<CleanNodeInfo>): JunkSelectionFragment {
            val instance = JunkSelectionFragment()
            instance.arguments = Bundle().apply {
                putParcelableArrayList("selection.data", data)
            }

            return instance
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val data = arguments?.getParcelableArrayList<CleanNodeInfo>("selection.data")
        if (data != null) {
            val list = data.map { NodeMapper.toJunkNodeInfo(it) }
                .toList()
            // With nothing to show, the host is told to clean an empty list and adapter stays
            // null, so onViewCreated attaches no list.
            if (list.isEmpty()) {
                (activity as CleanDelegate).onCleanRequested(
                    emptyList()
                )
                return
            }
            adapter = JunkAdapter(ArrayList(list))

            // Rounds to whole numbers, e.g. 40.6 becomes "41 mb"; the view may not exist yet when
            // this runs, so the text is also cached in totalSizeText.
            adapter?.setSizeCallback {
                view?.findViewById<TextView>(R.id.txt_value)?.text =
                    "${it.roundToInt()} mb"
                totalSizeText = "${it.roundToInt()} mb"
            }
        } else {
            (activity as CleanDelegate).onCleanRequested(emptyList())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_selection_junk, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter?.let {
            view.findViewById<RecyclerView>(R.id.junk_list).apply {
                layoutManager = LinearLayoutManager(this@JunkSelectionFragment.context)
                adapter = it
            }
            // Pushes the initial total through the callback, filling totalSizeText before it is
            // copied into txt_value_total below.
            it.updateTotal()
        }

        view.findViewById<TextView>(R.id.btn_clean).apply {
            // Sends only the items whose selected flag at the same index is true, converted back
            // to CleanNodeInfo; this relies on the adapter having been created in onCreate.
            setOnClickListener {
                (activity as CleanDelegate).onCleanRequested(
                    adapter!!.items.filterIndexed { index: Int, _: JunkNodeInfo ->
                        adapter!!.selected[index]
                    }.map { NodeMapper.toCleanNodeInfo(it) })
            }
        }

        view.findViewById<ImageView>(R.id.btn_back).apply {
            setOnClickListener { activity?.onBackPressed() }
        }

        view.findViewById<TextView>(R.id.txt_value_total).apply {
            text = totalSizeText
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
