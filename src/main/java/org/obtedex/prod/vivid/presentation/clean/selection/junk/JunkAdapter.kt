/*
 * Shows a list of junk entries, each with a checkbox that starts checked. Whenever a box changes,
 * or when updateTotal is called, it reports the summed size of the checked entries through a
 * callback. The selected array is indexed in step with items, so the two must keep the same length
 * and order. The host sets the callback first and then calls updateTotal to push the initial
 * total.
 */
package org.obtedex.prod.vivid.presentation.clean.selection.junk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder
import org.obtedex.prod.vivid.R
import org.obtedex.prod.vivid.data.model.JunkNodeInfo

class JunkAdapter(
    @JvmField val items: ArrayList<JunkNodeInfo>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var sizeCallback: ((Float) -> Unit)? = null
    private var totalSize = 0L

    /**
     * One flag per item at the same index as items; all start true, so the first reported total is
     * the sum of every size.
     */
    var selected = BooleanArray(items.size) { true }

    init {
        totalSize = items.fold(0L) { sum, item -> sum + item.size }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as JunkItemVH

        val item = items[position]

        holder.contentText.text = item.fileName
        holder.valueText.text = "${item.size} MB"
        holder.checkBox.isChecked = selected[holder.adapterPosition]
        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (selected[holder.adapterPosition] != isChecked) {
                selected[holder.adapterPosition] = isChecked
                updateTotal()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val child = LayoutInflater.from(parent.context).inflate(
            R.layout.junk_list_item,
            parent,
            false
        )

        return JunkItemVH(child)
    }

    override fun getItemCount(): Int = items.size

    fun setSizeCallback(callback: (Float) -> Unit) {
        sizeCallback = callback
    }

    fun updateTotal() {
        // Sums only the checked sizes, e.g. sizes 10, 20 and 30 with the middle one unchecked give
        // 40, passed on as 40.0.
        val selectedSize =
            items.filterIndexed { i, _ -> selected[i] }.fold(0L) { sum, item -> sum + item.size }
        sizeCallback?.invoke(selectedSize.toFloat())
    }

    inner class JunkItemVH(itemView: View) : ChildViewHolder(itemView) {
        @JvmField val contentText: TextView = itemView.findViewById(R.id.txt_content)
        @JvmField val valueText: TextView =
            itemView.findViewById(R.id.txt_value)
        @JvmField val checkBox: CheckBox = itemView.findViewById(R.id.item_checkbox)
    }
}
