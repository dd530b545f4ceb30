/*
 * Receives device online-state, device info and DP changes, plus group info and DP changes, and
 * turns each into a data refresh followed by a UI update. Each callback hands its work to
 * runOnDeviceListThread, refreshes the device or group mapper for that id, then calls
 * updateUI(false) directly. There is no 100 ms debounce here, so every event triggers its own
 * update.
 */
package com.calverex.smart.device.list.data.listener

import android.os.Looper
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.commonbiz.api.OnDeviceStatusListener
import com.calverex.smart.commonbiz.api.OnGroupStatusListener
import com.calverex.smart.device.list.api.ui.IUIUpdater
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

/**
 *
 * DP 点和在线状态的实现类
 *
 */
class DeviceGroupStatusListener(
    private val looper: Looper,
    private val uiUpdater: IUIUpdater
) : OnDeviceStatusListener, OnGroupStatusListener {

    companion object {
        const val TAG = "DeviceGroupStatusListener"
    }

    private fun requestUpdate() {
        uiUpdater.updateUI(false)
    }

    override fun onStatusChanged(devId: String?, online: Boolean) {
        runOnDeviceListThread {

            L.i(TAG, "onStatusChanged, devId: ${devId}, online:${online}")

            // 更新在线状态
            val devMapper = DeviceListDataManager.getMapper<DeviceBean>(DeviceBean::class.java)
            // The online flag is applied and the UI refreshed only when getDataFromSdk returns
            // data for devId. When it returns null, neither changes.
            devMapper.getDataFromSdk(devId)?.let {
                L.i(
                    TAG,
                    "onStatusChanged, devId: ${devId}, online:${online}, data:${it.getIsOnline()} => cloud: ${it.isCloudOnline()}"
                )
                devMapper.onlineStatusChange(it, online)
                requestUpdate()
            }
        }
    }

    override fun onDevInfoUpdate(devId: String?) {
        runOnDeviceListThread {
            L.i(TAG, "onDevInfoUpdate, devId: ${devId}")
            // Unlike onStatusChanged, the info and DP callbacks refresh and update the UI whatever
            // the id.
            DeviceListDataManager.getMapper<DeviceBean>(DeviceBean::class.java)
                .updateInformation(devId)
            requestUpdate()
        }
    }

    override fun onDpUpdate(devId: String?, dps: String?) {
        runOnDeviceListThread {
            L.i(TAG, "onDpUpdate, devId: ${devId}, dps: ${dps}")
            // The dps payload is only logged; the mapper refresh receives only devId.
            DeviceListDataManager.getMapper<DeviceBean>(DeviceBean::class.java)
                .updateInformation(devId)
            requestUpdate()
        }
    }

    override fun onGroupInfoUpdate(groupId: Long) {
        runOnDeviceListThread {
            L.i(TAG, "onGroupInfoUpdate, groupId: ${groupId}")
            DeviceListDataManager.getMapper<GroupBean>(GroupBean::class.java)
                .updateInformation(groupId)
            requestUpdate()
        }
    }

    /**
     * This is the group overload of onDpUpdate, chosen by its Long id. As with devices, dps is
     * only logged.
     */
    override fun onDpUpdate(groupId: Long, dps: String?) {
        runOnDeviceListThread {
            L.i(TAG, "onDpUpdate, groupId: ${groupId}, dps: ${dps}")
            DeviceListDataManager.getMapper<GroupBean>(GroupBean::class.java)
                .updateInformation(groupId)
            requestUpdate()
        }
    }

}
