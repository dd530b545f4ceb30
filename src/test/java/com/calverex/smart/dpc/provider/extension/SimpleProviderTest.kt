/*
 * Runs a one-row SimpleProvider through its whole lifecycle under Robolectric. It checks that the
 * adapter shows the provided data, that hide and show toggle the row, and that reloadProvider goes
 * through the container. A second test checks that binding a foreign adapter throws. The container
 * object records each provider it is asked to refresh and rebinds it to its own adapter.
 */
package com.calverex.smart.dpc.provider.extension

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.dpcore.bean.ExtParam
import com.calverex.smart.dpcore.container.base.IContainer
import com.calverex.smart.dpcore.provider.base.AbstractDPCProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SimpleProviderTest {

    /** One row showing a name. */
    class NameProvider(private val name: String?) : SimpleProvider<String>() {
        override val layoutId: Int = android.R.layout.simple_list_item_1
        /**
         * A null name makes provideData return null, which the second test shows gives an adapter
         * with zero items.
         */
        override fun provideData(): String? = name
        override fun bindView(position: Int, view: View, data: String) {
            view.findViewById<TextView>(android.R.id.text1)!!.text = data
        }
    }

    @Test
    fun aProviderShowsHidesAndFollowsTheContainer() {
        val refreshed = mutableListOf<AbstractDPCProvider>()
        // Stands in for the container: it records the refresh request and rebinds the provider's
        // own adapter, so the later single() check can count reloads.
        val container = object : IContainer {
            override fun refreshProvider(provider: AbstractDPCProvider) {
                refreshed += provider
                provider.bindData(provider.adapter)
            }
        }
        val provider = NameProvider("Kitchen")
        provider.onCreate(RuntimeEnvironment.getApplication(), container, ExtParam(null))
        assertEquals(Lifecycle.State.CREATED, provider.lifecycle.currentState)
        provider.onStart()
        provider.onResume()
        assertEquals(Lifecycle.State.RESUMED, provider.lifecycle.currentState)

        val adapter = provider.getAdapter()
        assertEquals(1, adapter.itemCount)
        // A plain FrameLayout serves as the parent for inflating the simple_list_item_1 row.
        val holder = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)
        adapter.onBindViewHolder(holder, 0)
        assertEquals("Kitchen", holder.itemView.findViewById<TextView>(android.R.id.text1)!!.text.toString())

        provider.hide()
        assertEquals(0, adapter.itemCount)
        provider.show()
        // A second show while already shown still leaves one item, so show does not add a
        // duplicate row.
        provider.show()
        assertEquals(1, adapter.itemCount)
        provider.reloadProvider()
        // single() fails unless the container was asked to refresh exactly once, and only for this
        // provider.
        assertSame(provider, refreshed.single())

        provider.onPause()
        provider.onStop()
        provider.onDestroy()
        assertEquals(Lifecycle.State.DESTROYED, provider.lifecycle.currentState)
    }

    @Test(expected = IllegalStateException::class)
    fun anotherAdapterIsRefused() {
        val provider = NameProvider(null)
        provider.onCreate(RuntimeEnvironment.getApplication(), null, ExtParam(null))
        assertEquals(0, provider.getAdapter().itemCount)
        // bindData accepts only the provider's own adapter, so this foreign one raises the
        // expected IllegalStateException.
        provider.bindData(object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int) = throw UnsupportedOperationException()
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 0
        })
    }
}
