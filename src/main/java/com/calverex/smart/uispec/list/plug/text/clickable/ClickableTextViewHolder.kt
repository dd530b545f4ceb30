/*
 * Binds a ClickableTextBean to a list row: the title gets its text, and the badge shows when
 * hasNew is set and is removed from layout otherwise.
 */
package com.calverex.smart.uispec.list.plug.text.clickable

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.uispecs.R

class ClickableTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * requireViewById throws if the row layout lacks either id.
     */
    val title: TextView = itemView.requireViewById(R.id.uispec_list_text)
    val newBadge: View = itemView.requireViewById(R.id.uispec_list_new)

    fun update(bean: ClickableTextBean) {
        title.text = bean.text
        newBadge.visibility = if (bean.isHasNew) View.VISIBLE else View.GONE
    }
}
