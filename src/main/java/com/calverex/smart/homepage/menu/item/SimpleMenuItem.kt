/*
 * Base for menu items that keep a data source and a Boolean LiveData visibility flag.
 * checkVisibility and checkVisibilityV2 pass the current home id to the data source. The data
 * source's listener callback writes the answer into the LiveData, which observers receive and
 * able2Show reads. setDataSource has to run first; until then the checks only log. openDetailPage
 * is locked to call openDetailPage2, which each subclass supplies.
 */
package com.calverex.smart.homepage.menu.item

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.homepage.api.log
import com.calverex.smart.homepage.menu.api.IMenuDataSource
import com.calverex.smart.homepage.menu.api.IMenuItem
import com.calverex.smart.homepage.menu.api.MenuVisibilityListener

abstract class SimpleMenuItem(private val name: String) : IMenuItem {
    /**
     * Stays null until setDataSource is called.
     */
    private var dataSource: IMenuDataSource? = null
    private val service by lazy {
        serviceOf<AbsFamilyService>()
    }
    private val data by lazy {
        MutableLiveData<Boolean>()
    }

    override fun name(): String = name
    override fun setDataSource(dataSource: IMenuDataSource) {
        this.dataSource = dataSource
    }

    /**
     * Throws instead of returning null, so callers that need a source fail fast.
     */
    fun getDataSource(): IMenuDataSource {
        return dataSource ?: run {
            throw UninitializedPropertyAccessException("lateinit property dataSource has not been initialized")
        }
    }

    override fun checkVisibility(bundle: Bundle?) {
        dataSource?.let {
            it.checkVisibility(getCurrentHomeId(), bundle, object : MenuVisibilityListener {
                override fun visible(visible: Boolean) {
                    // LiveData.setValue must run on the main thread, so the data source has to
                    // call back on it.
                    data.value = visible
                    log(TAG, "Visibility for $name is set to $visible")
                }

            })
        }
            ?: run { log(TAG, "DataSource is not initialized for $name") }
    }

    override fun checkVisibilityV2(bundle: Bundle?) {
        dataSource?.let {
            it.checkVisibilityV2(getCurrentHomeId(), bundle, object : MenuVisibilityListener {
                override fun visible(visible: Boolean) {
                    data.value = visible
                    log(TAG, "checkVisibility2 Visibility for $name is set to $visible")
                }

            })
        }
            ?: run { log(TAG, "checkVisibility2 DataSource is not initialized for $name") }
    }

    /**
     * Before any callback or setStatus call, the value is null and this reports false.
     */
    override fun able2Show(): Boolean = data.value ?: false

    /**
     * Falls back to 0 when no family service is available.
     */
    fun getCurrentHomeId(): Long = service?.currentHomeId ?: 0

    /**
     * With a null owner the observer never detaches on its own, so it stays registered until
     * removeObserver is called.
     */
    override fun observe(owner: LifecycleOwner?, observer: Observer<Boolean>) {
        owner?.let {
            data.observe(it, observer)
        }
            ?: let {
                data.observeForever(observer)
            }
    }

    override fun removeObserver(observer: Observer<Boolean>) {
        data.removeObserver(observer)
    }


    /**
     * Subclasses cannot override this; they implement openDetailPage2 instead.
     */
    final override fun openDetailPage(context: Context) {
        openDetailPage2(context)
    }

    abstract fun openDetailPage2(context: Context)

    /**
     * Sets visibility directly without asking the data source, and notifies the same observers.
     */
    fun setStatus(visible: Boolean) {
        data.value = visible
    }

    override fun isEnabled(): Boolean = true

    companion object {
        private const val TAG = "SimpleMenuItem"
    }
}
