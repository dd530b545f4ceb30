/*
 * Handles activation-limit events, each paired with the activation mode. It first makes sure the
 * limited device appears in the view's list, adding it if it is missing. It then reports the
 * failure through the presenter with retry disabled.
 */
package com.calverex.smart.activator.search.result.ui.control

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.util.e
import kotlinx.coroutines.flow.FlowCollector

/**
 * @des: activeLimitLiveData
 */
internal class ActiveLimitCollector(
    private val presenter: SearchDeviceListPresenter
): FlowCollector<Pair<ThingDeviceActiveModeEnum, ThingDeviceActiveLimitBean>> {
    override suspend fun emit(value: Pair<ThingDeviceActiveModeEnum, ThingDeviceActiveLimitBean>) {
        val limitedDevice = value
        // An empty uniqueId skips the lookup and the add, but the failure is still reported below.
        if (!TextUtils.isEmpty(limitedDevice.second.uniqueId)) {
            var foreachAllData: ThingDisplayActiveBean? = null
            // return@forEach only ends the current lambda call, so the scan goes on through the
            // whole list and foreachAllData holds the last match.
            presenter.mView.getAllData().forEach {
                //查询
                if (TextUtils.equals(it.uniqueId, limitedDevice.second.uniqueId)) {
                    foreachAllData = it
                    return@forEach
                }
            }
            //本地列表未找到添加失败的设备
            if (foreachAllData == null) {
                presenter.mView.findDevice(ThingDisplayActiveBean(limitedDevice.second))
                e("activeLimitedDevice  findDevice-----add fail device  ")
            }
        }
        //依赖云端时才显示错误信息
        val value = if (limitedDevice.second.relyCloud == true) limitedDevice.second.errorMsg else ""
        // The retry flag is always false for limited devices.
        presenter.failureDisplayLogic(
            limitedDevice.second.errorCode,
            limitedDevice.first,
            limitedDevice.second.uniqueId,
            false,
            null,
            value,
            limitedDevice.second
        )
    }
}
