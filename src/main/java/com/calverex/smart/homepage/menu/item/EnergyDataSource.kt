/*
 * Decides whether the energy menu entry is visible and opens the energy panel for it.
 * checkVisibility2 asks EnergyBusiness for an entrance flag and a pid, reports visibility, stores
 * the pid and then fetches the product. openDetailPage needs both pid and product. When either is
 * missing it can start one reload, keeping the context and setting autoOpenPanel so that
 * getProductInfo's success callback calls openDetailPage again. tempContext and autoOpenPanel are
 * reset by clearTempVar whenever a request fails or the stored context is used. Before the panel
 * opens, a lifecycle observer is registered so that returning from the panel can be handled on
 * resume.
 */
package com.calverex.smart.homepage.menu.item

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.common.utils.NetworkUtil
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.device.list.api.ext.getActivity
import com.calverex.smart.homepage.menu.api.MenuVisibilityListener
import com.calverex.smart.homepage.toolbar.R
import com.calverex.smart.intelligence.api.SmartServiceHelper
import com.calverex.smart.panelcaller.api.AbsPanelCallerService
import com.calverex.smart.sdk.bean.ProductBean
import com.calverex.smart.uispecs.component.toast.ThingToast

class EnergyDataSource :
        RoleAwareDataSource(), IEnergyDataSource {

    internal var backFromPanel: Boolean = false

    private var tempContext: Context? = null
    private var autoOpenPanel: Boolean = false

    private var shouldTryLoadPid = true
    private var pid: String? = null
    private var product: ProductBean? = null

    private val energyBusiness: EnergyBusiness by lazy { EnergyBusiness() }

    override fun checkVisibility2(
        homeId: Long,
        extraParams: Bundle?,
        visibilityListener: MenuVisibilityListener?
    ) {
        energyBusiness.checkEntrance(homeId, object : EnergyResultListener {
            override fun onSuccess(entrance: Boolean, pid: String) {
                L.d("EnergyMenuItem", "checkVisibility: visible:$entrance, pid:$pid")
                this@EnergyDataSource.pid = pid
                // The entry shows when intelligence is supported or when the entrance flag is set;
                // for example, entrance false with intelligence supported still gives visible.
                visibilityListener?.visible(SmartServiceHelper.isSupportIntelligence() || entrance)
                // The product is fetched after every successful check, even when the entrance flag
                // is false.
                getProductInfo(pid)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                L.d("EnergyMenuItem", "checkVisibility error: $errorCode, $errorMessage")
                // Clearing here drops any pending automatic panel opening.
                clearTempVar()
            }
        })
    }

    override fun openDetailPage(context: Context) {
        if (product == null || pid == null) {
            // A reload is tried only while shouldTryLoadPid is true. With product still null,
            // execution falls through and stops at the null i18nTime check below; the toast shows
            // only when there is also no network.
            if (!shouldTryLoadPid) {
                if (product == null && !NetworkUtil.networkAvailable(context)) {
                    ThingToast.show(
                        context,
                        context.getString(R.string.thing_network_request_fail_dialog_tip)
                    )
                }
            } else {
                // load pid and product first, then open the panel once the product arrives
                tempContext = context
                // Nothing shown sets this back to true, so each instance tries at most one reload.
                shouldTryLoadPid = false
                autoOpenPanel = true
                serviceOf<AbsFamilyService>()?.apply {
                    checkVisibility(currentHomeId, null, null)
                }
                // Returning here keeps the panel from opening before the data arrives;
                // getProductInfo reopens it later.
                return
            }
        }
        // The lifecycle listener reads this flag on the next resume to decide whether to run the
        // home block.
        backFromPanel = SmartServiceHelper.isSupportIntelligence()

        val caller = serviceOf<AbsPanelCallerService>()
        val i18nTime = product?.i18nTime
        val activity = context.getActivity()

        // The panel needs the caller service, the product's i18nTime and a hosting activity; if
        // any is missing, nothing opens.
        if (caller == null || i18nTime == null || activity == null) return
        if (activity is LifecycleOwner) {
            activity.lifecycle.addObserver(lifecycleListener)
        }
        backFromPanel = SmartServiceHelper.isSupportIntelligence()
        caller.goUniversalPanel(
            activity,
            product?.uiInfo,
            pid,
            i18nTime,
            null,
            null
        )
    }

    /**
     * Lazy, so the data source creates and registers a single listener instance, and that listener
     * holds a reference back to this object.
     */
    private val lifecycleListener: EnergyDataSourceLifecycleListener by lazy {
        EnergyDataSourceLifecycleListener(this)
    }

    private fun getProductInfo(pid: String) {
        energyBusiness.getInfo(pid, true, object : EnergyResultListener {
            override fun onSuccess(productBean: ProductBean) {
                L.d("EnergyMenuItem", "getProductInfo success")

                this@EnergyDataSource.product = productBean
                // This branch runs only when openDetailPage started the reload; a plain visibility
                // check just stores the product.
                if (autoOpenPanel) {
                    val context = tempContext
                    // The state is cleared before the call, so the second openDetailPage sees
                    // autoOpenPanel false. Because shouldTryLoadPid is already false, it cannot
                    // start another reload.
                    clearTempVar()
                    if (context == null) return
                    openDetailPage(context)
                }
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                L.d("EnergyMenuItem", "getProductInfo error: $errorCode, $errorMessage")
                clearTempVar()
            }
        })
    }

    private fun clearTempVar() {
        tempContext = null
        autoOpenPanel = false
    }

}
