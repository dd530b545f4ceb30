/*
 * Base for a provider that lazily builds one SimpleAdapter and serves as that adapter's view
 * source and update delegate. A subclass supplies the layout and, optionally, the initial item.
 * The container takes the adapter from getAdapter and later calls bindData, which passes the
 * adapter's DataContainer to updateDataContainer for subclass changes. hide empties the container,
 * and show refills it from provideData.
 */
package com.calverex.smart.dpc.provider.extension

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

abstract class SimpleProvider<T> : LifecycleProvider(), ViewProvider, UpdateDelegate<T> {

    abstract val layoutId: Int

    //初始化View之后的回调
    override fun viewInflated(view: View) {

    }

    override fun provideItemView(parentLayout: ViewGroup): View {
        // The non-null assertion throws if mContext is null when an item view is inflated.
        return LayoutInflater.from(mContext!!).inflate(layoutId, parentLayout, false)
    }

    open fun provideData(): T? {
        return null
    }

    override fun bindView(position: Int, view: View, data: T) {

    }

    /**
     * Built once, on first access, from whatever provideData returns at that moment.
     */
    private val simpleAdapter: SimpleAdapter<T> by lazy {
        provideAdapter(provideData())
    }

    open fun provideAdapter(data: T?): SimpleAdapter<T> {
        val adapter = SimpleAdapter(mContext!!, this, this)
        data?.let {
            adapter.dataContainer.add(it)
        }
        return adapter
    }

    open fun updateDataContainer(container: DataContainer<T>) {

    }

    final override fun bindData(adapter: RecyclerView.Adapter<*>) {
        // Rejects any adapter other than the one created here, because the data container handed
        // on below belongs to it.
        if (simpleAdapter != adapter) {
            throw IllegalStateException("adapter changed for unknown reason")
        }
        updateDataContainer(simpleAdapter.dataContainer)
    }

    override fun getAdapter(): SimpleAdapter<T> {
        return simpleAdapter
    }

    override fun reloadProvider() {
        // Asks the container, if one is set, to refresh this provider.
        mIContainer?.refreshProvider(this)
    }

    fun getDrawable(res: Int): Drawable? {
        return ContextCompat.getDrawable(mContext!!, res)
    }

    /**
     * 隐藏此节点
     */
    final fun hide() {

        // Already empty, so there is nothing to clear.
        if (simpleAdapter.dataContainer.size() == 0) {
            return
        }

        simpleAdapter.dataContainer.clear()
    }

    /**
     * 显示此节点
     */
    final fun show() {

        // Already showing content, so no second item is added.
        if (simpleAdapter.dataContainer.size() > 0) {
            return
        }

        // If provideData returns null, the node stays hidden.
        provideData()?.let {
            simpleAdapter.dataContainer.add(it)
        }
    }
}
