/*
 * RecyclerView adapter for category search results. Each row's title is the name, followed by the
 * protocol description in parentheses when that description is non-blank. The icon is loaded
 * through Glide, with one placeholder for both loading and failure, and a click passes the bound
 * bean to itemClick. updateData diffs the current list against the new one, swaps the backing list
 * and dispatches only the changes. ItemDiffCallback decides item identity and content equality for
 * that diff.
 */
package com.calverex.smart.activator.home.entrance.search.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calverex.smart.activator.core.kit.bean.CategorySearchBean
import com.calverex.smart.activator.home.entrance.R

class CategorySearchListAdapter(
    val context: Context,
    val itemClick: (CategorySearchBean) -> Unit
) : RecyclerView.Adapter<CategorySearchListAdapter.ItemViewHolder>() {

    /**
     * The adapter's own copy of the items. It changes only through updateData, so the list stays
     * in step with the notifications sent to the RecyclerView.
     */
    private val dataList = ArrayList<CategorySearchBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater
            .from(context)
            .inflate(R.layout.activator_category_search_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = dataList[position]
        val displayProtocolName = item.activatorDes
        holder.title?.text = item.name +
            if (displayProtocolName.isNullOrBlank()) "" else " ($displayProtocolName)"
        holder.icon?.apply {
            Glide.with(context)
                .load(item.icon)
                .centerCrop()
                .placeholder(R.drawable.config_device_all_placeholder)
                .error(R.drawable.config_device_all_placeholder)
                .into(this)
        }

        // The lambda captures this binding's bean, so a recycled holder reports the item it was
        // last bound to.
        holder.itemView.setOnClickListener { itemClick.invoke(item) }
    }

    override fun getItemCount(): Int = dataList.size

    fun updateData(newList: List<CategorySearchBean>) {
        // The callback keeps a reference to dataList itself. The diff therefore has to be
        // calculated before the list is cleared, or the old list would read as empty.
        val diffCallback = ItemDiffCallback(dataList, newList)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        dataList.clear()
        dataList.addAll(newList)
        // Updates are dispatched after the swap, so any rebinds they trigger read the new items.
        diffResult.dispatchUpdatesTo(this)
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView? = itemView.findViewById(R.id.tvTitle)
        var icon: ImageView? = itemView.findViewById(R.id.ivIcon)
    }

    class ItemDiffCallback(
        private val oldList: List<CategorySearchBean>,
        private val newList: List<CategorySearchBean>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            // Items are matched by category, or by name and protocol when the category is blank
            val oldKey = oldItem.category?.takeIf { it.isNotBlank() }
                ?: (oldItem.name + "|" + oldItem.activatorDes)
            val newKey = newItem.category?.takeIf { it.isNotBlank() }
                ?: (newItem.name + "|" + newItem.activatorDes)
            // Example: a blank category with name "Lamp" and a null activatorDes gives the key
            // "Lamp|null", because string concatenation renders null as text.
            return oldKey == newKey
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            // Every field the row displays or keys on is compared. A changed icon or description
            // therefore rebinds an item that is otherwise kept.
            return oldItem.name == newItem.name &&
                    oldItem.activatorDes == newItem.activatorDes  &&
                    oldItem.icon == newItem.icon &&
                    oldItem.category == newItem.category
        }
    }
}
