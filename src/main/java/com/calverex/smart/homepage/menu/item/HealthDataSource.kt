/*
 * Decides whether the health center menu entry is shown, and opens its panel. checkVisibility
 * first resolves a product id through getPid. getPid either trusts an earlier positive entrance
 * check and reads the stored id, or asks HealthBusiness whether the entrance exists and then
 * fetches the id from the server. When an id is found, it is kept in pid and a second request
 * fills product in the background, while the visibility listener gets the result at once.
 * openDetailPage needs both pid and product, so it only works after that second request has
 * returned.
 */
package com.calverex.smart.homepage.menu.item

import android.content.Context
import android.os.Bundle
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.common.utils.NetworkUtil
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.ext.getActivity
import com.calverex.smart.homepage.menu.api.IMenuDataSource
import com.calverex.smart.homepage.menu.api.MenuVisibilityListener
import com.calverex.smart.homepage.toolbar.R
import com.calverex.smart.panelcaller.api.AbsPanelCallerService
import com.calverex.smart.sdk.bean.ProductBean
import com.calverex.smart.uispecs.component.toast.ThingToast

/**
 * ====================================================
 * 功能描述:Health center 数据源
 *
 * ======================================================
 */
class HealthDataSource : IMenuDataSource, IHealthDataSource {

    /**
     * Set to true only by a positive entrance check in this instance, so a new instance always
     * asks the server first, even when the stored flag is already true.
     */
    private var isLocalHasShow = false
    private var pid: String? = null


    private val TAG_UID_HEALTH_CENTER_ENTRANCE_ISSHOW = "has_show_health_center_view"
    private val TAG_UID_HEALTH_CENTER_ENTRANCE_PID = "health_center_view_pid"

    /**
     * Created on first use and shared by the entrance, id and product requests.
     */
    private val business: HealthBusiness by lazy {
        HealthBusiness()
    }

    /**
     * Resolved once on first access; when it is null, openDetailPage returns without opening
     * anything.
     */
    private val service: AbsPanelCallerService? by lazy {
        serviceOf<AbsPanelCallerService>()
    }

    override fun checkVisibility(
        homeid: Long,
        bundle: Bundle?,
        listener: MenuVisibilityListener?
    ) {
        // This listener overrides only the boolean onSuccess, so errors reach the interface's
        // empty onError and the visibility listener gets no call.
        getPid(object : HealthResultListener {

            override fun onSuccess(complete: Boolean, pid: String) {
                if (complete) {
                    this@HealthDataSource.pid = pid
                    business.getEntranceInfo(pid, object : HealthResultListener {

                        override fun onSuccess(productBean: ProductBean) {
                            this@HealthDataSource.product = productBean
                        }

                    })

                }

                // Reported without waiting for getEntranceInfo, so the entry can appear before
                // product is set.
                listener?.visible(complete)
            }
        })

    }

    override fun checkVisibilityV2(
        homeid: Long,
        bundle: Bundle?,
        listener: MenuVisibilityListener?
    ) {

    }

    private fun getPid(listener: HealthResultListener){
        // 本地如果记录 已经有显示，从本地获取
        if (PreferencesUtil.getBoolean(TAG_UID_HEALTH_CENTER_ENTRANCE_ISSHOW) && isLocalHasShow) {
            val pid = PreferencesUtil.getString(TAG_UID_HEALTH_CENTER_ENTRANCE_PID)
            if (pid != null && pid.isNotEmpty()) {
                listener.onSuccess(true, pid)
                return
            }

            // A missing or empty stored id falls back to the server request.
            getPidFromServer(listener)

        } else {
            business.checkEntrance(object : HealthResultListener {

                override fun onSuccess(entrance: Boolean, pid: String) {
                    L.d("HealthMenuItem", "checkEntrance: $entrance, pid:$pid")
                    if (entrance) {
                        isLocalHasShow = true
                        PreferencesUtil.set(
                            TAG_UID_HEALTH_CENTER_ENTRANCE_ISSHOW,
                            true
                        )

                        getPidFromServer(listener)

                    } else {
                        // Passing false with an empty pid makes checkVisibility hide the entry and
                        // skip the product request.
                        listener.onSuccess(false, "")
                    }
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    L.d("HealthMenuItem", "checkEntrance error: $errorCode, $errorMessage")
                    listener.onError(errorCode,errorMessage)
                }
            })
        }
    }

    private fun getPidFromServer(listener: HealthResultListener) {

        business.getPid(object : HealthResultListener {

            override fun onSuccess(complete: Boolean, pid: String) {
                L.d("HealthMenuItem", "getPidFromServer success: $complete, $pid")
                listener.onSuccess(complete, pid)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                L.d("HealthMenuItem", "getPidFromServer error: $errorCode, $errorMessage")
                listener.onError(errorCode,errorMessage)

            }
        })

    }

    /**
     * Filled asynchronously by getEntranceInfo and null until then; nothing here resets it.
     */
    var product:ProductBean? = null

    override fun openDetailPage(context: Context) {
        // 无产品信息或网络不可用时提示
        if (null == product || !NetworkUtil.networkAvailable(context)) {

            ThingToast.show(context, context.getString(R.string.thing_network_request_fail_dialog_tip))
            return
        }

        val activity = context.getActivity()
        val panelCallerService = service
        val i18nTime = product?.i18nTime
        // If the activity, the panel service or i18nTime is missing, the method returns without a
        // toast.
        if (null == activity || null == panelCallerService || null == i18nTime) {
            return
        }
        panelCallerService.goUniversalPanel(
            activity, product?.getUiInfo(), pid, i18nTime, null, null
        )
    }
}
