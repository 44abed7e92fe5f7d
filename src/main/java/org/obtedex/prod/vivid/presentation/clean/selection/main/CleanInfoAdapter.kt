/*
 * Shows one row per clean candidate, with an icon, a title, a value in the unit of the given
 * CleanType and a checkbox. It keeps the ticks in a BooleanArray that runs parallel to items.
 * setItems replaces the list and ticks every row. Each checkbox change writes into that array and
 * calls updateTotal, which sums the values of the ticked rows and passes the sum to the listener
 * given to setTotalListener. getSelectedItems reads the same array, so it returns the rows ticked
 * at the moment of the call.
 */
package org.obtedex.prod.vivid.presentation.clean.selection.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.obtedex.prod.vivid.R
import org.obtedex.prod.vivid.data.model.CleanNodeInfo
import org.obtedex.prod.vivid.presentation.clean.type.CleanType

class CleanInfoAdapter(private val cleanType: CleanType) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows beyond checked.size count as unselected, because both the filter and the checkbox guard
     * compare against checked.size.
     */
    var items = ArrayList<CleanNodeInfo>()
    private var totalListener: ((Float) -> Unit)? = null

    // Selection state per item position
    private var checked = BooleanArray(0)

    fun setItems(items: List<CleanNodeInfo>) {
        this.items.clear()
        this.items.addAll(items)
        // Built after addAll, so itemCount is already the new size and every row starts selected;
        // for example, 3 items give [true, true, true].
        checked = BooleanArray(itemCount) {
            true
        }
        notifyDataSetChanged()
    }

    /**
     * Registering runs updateTotal at once, so the listener gets the current sum without waiting
     * for a tick.
     */
    fun setTotalListener(callback: (total: Float) -> Unit) {
        totalListener = callback
        updateTotal()
    }

    fun updateTotal() {
        // For example, ticked values 12.5 and 3 give 15.5; with no listener the sum is computed
        // and dropped.
        var total = 0f
        getSelectedItems().forEach {
            total += it.value
        }
        totalListener?.invoke(total)
    }

    fun getSelectedItems(): List<CleanNodeInfo> {
        return items.filterIndexed {  i, _ ->
            i < checked.size && checked[i]
        }
    }

    inner class CleanNodeVH(v: View) : RecyclerView.ViewHolder(v) {
        val appIcon: ImageView = v.findViewById(R.id.app_icon)
        val titleView: TextView = v.findViewById(R.id.app_title)
        val sizeView: TextView = v.findViewById(R.id.app_size)
        val checkBox: CheckBox = v.findViewById(R.id.app_checkbox)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, pos: Int) {
        val vh = (viewHolder as CleanNodeVH)
        val item = items[pos]
        vh.titleView.text = item.title
        vh.sizeView.text = "${item.value} ${cleanType.getUnit()}"
        // On a recycled holder this fires the listener left from the earlier bind, but the new
        // state equals the stored one, so that listener's guard ignores it.
        vh.checkBox.isChecked = checked[vh.adapterPosition]
        vh.checkBox.setOnCheckedChangeListener { _, isChecked ->
            // Only react to an actual change of the stored state
            if (vh.adapterPosition < checked.size && checked[vh.adapterPosition] != isChecked) {
                checked[vh.adapterPosition] = isChecked
                updateTotal()
            }
        }
        val pm = vh.appIcon.context.packageManager
        try {
            // subtitle is used as a package name; if the icon lookup throws, the rocket drawable
            // is shown instead.
            vh.appIcon.setImageDrawable(pm.getApplicationIcon(item.subtitle))
        } catch (e: Exception) {
            vh.appIcon.setImageResource(R.drawable.rocket)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        val view = layoutInflater.inflate(R.layout.clean_node_grid_item, viewGroup, false)
        return CleanNodeVH(view)
    }
}
