/*
 * Keeps rows in a list and tells the RecyclerView adapter of each change: an add is one inserted
 * row at the end, and a clear is one removed range.
 */
package com.calverex.smart.dpc.provider.extension

import androidx.recyclerview.widget.RecyclerView

/**
 * A list of rows that tells its adapter of each change.
 */
open class SimpleDataContainer<T>(private val adapter: RecyclerView.Adapter<*>) : DataContainer<T> {
    private val items = mutableListOf<T>()

    override fun get(position: Int): T? = items.getOrNull(position)

    override fun size(): Int = items.size

    override fun add(data: T) {
        items.add(data)
        adapter.notifyItemInserted(items.size - 1)
    }

    override fun clear() {
        // The count is read before clearing, since the size is 0 afterwards; with three rows this
        // reports 3 rows removed from position 0.
        val count = items.size
        items.clear()
        adapter.notifyItemRangeRemoved(0, count)
    }
}
