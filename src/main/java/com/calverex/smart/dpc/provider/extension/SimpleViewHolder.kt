/*
 * Holds one row's view and passes binding to its delegate; a delegate that is also a ViewProvider
 * is told of the view once, when the holder is made.
 */
package com.calverex.smart.dpc.provider.extension

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SimpleViewHolder<T>(itemView: View, private val delegate: UpdateDelegate<T>) :
    RecyclerView.ViewHolder(itemView) {

    init {
        (delegate as? ViewProvider)?.viewInflated(itemView)
    }

    fun update(position: Int, data: T) {
        delegate.bindView(position, itemView, data)
    }
}
