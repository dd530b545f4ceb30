/*
 * Binds items from a DataContainer to a RecyclerView. Each item view comes from the ViewProvider,
 * and each holder is given the UpdateDelegate, then receives its item and position on bind.
 */
package com.calverex.smart.dpc.provider.extension

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class SimpleAdapter<T>(
    private val context: Context,
    private val viewProvider: ViewProvider,
    private val delegate: UpdateDelegate<T>
) :
    RecyclerView.Adapter<SimpleViewHolder<T>>() {
    /**
     * Lazy, so a subclass override of provideDataContainer chooses the container on first access.
     */
    val dataContainer: DataContainer<T> by lazy {
        return@lazy provideDataContainer()
    }

    protected open fun provideDataContainer(): DataContainer<T> {
        return SimpleDataContainer(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder<T> {
        return SimpleViewHolder(viewProvider.provideItemView(parent), delegate)
    }

    override fun onBindViewHolder(holder: SimpleViewHolder<T>, position: Int) {
        // A null item is skipped and the holder keeps its earlier content.
        dataContainer.get(position)?.let {
            holder.update(position, it)
        }
    }

    override fun getItemCount(): Int {
        return dataContainer.size()
    }
}
