/*
 * Debounces firmware-upgrade completion per device and then asks the device mapper to re-fetch
 * that device's info. Both entry points accept only the UPDATED status and a non-null id. They
 * post one message, keyed by the id's hash code, that runs on the main looper after 300 ms.
 */
package com.calverex.smart.device.list.initializer

import android.os.Handler
import android.os.Looper
import com.calverex.smart.device.list.data.listener.DeviceListDataManager
import com.calverex.smart.home.sdk.callback.IThingDeviceUpgradeStatusCallback
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * Listen upgrade status handle   when onStatusUpgrade update
 */
class DeviceUpgradeSucceedHandler  {

    private val handler by lazy {
        Handler(Looper.getMainLooper()) { msg ->
            val devId = msg.obj
            // The message's what is the id's own hash code, so only messages posted by sendMessage
            // pass this check. Any other message returns false and is left unhandled.
            if (devId is String && devId.hashCode() == msg.what) {
                val mapper = DeviceListDataManager.getMapper(DeviceBean::class.java)
                mapper.fetchDevInfo(devId)
                return@Handler true
            }
            return@Handler false
        }
    }

    fun onStatusUpgrade(devId: String?, upgradeStatusEnum: IThingDeviceUpgradeStatusCallback.UpgradeStatusEnum?) {
        if (upgradeStatusEnum == IThingDeviceUpgradeStatusCallback.UpgradeStatusEnum.UPDATED && devId != null) {
            sendMessage(devId)
        }
    }

    fun onStatusChange(devId: String?, otaStatus: Int) {
        if (otaStatus == IThingDeviceUpgradeStatusCallback.UpgradeStatusEnum.UPDATED.type && devId != null) {
            sendMessage(devId)
        }
    }

    private fun sendMessage(devId: String) {
        val hashCode = devId.hashCode()
        // Removing the pending message for this id first means repeated UPDATED reports inside 300
        // ms collapse into one fetch.
        handler.removeMessages(hashCode)
        val msg = handler.obtainMessage(hashCode, devId)
        handler.sendMessageDelayed(msg, 300L)
    }
}
