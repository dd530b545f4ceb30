/*
 * Receives node info for Matter devices, stores each device's control value in the repository, and
 * then starts the ACL writer. Success is handled on the device-list thread; errors are only
 * logged.
 */
package com.calverex.smart.device.list.data.manager

import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.device.list.data.listener.runOnDeviceListThread
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.DeviceNodeBean

internal class NodeCallback(private val repository: MatterDeviceRepository, private val tpMatter: List<String>) : IThingDataCallback<ArrayList<DeviceNodeBean>> {
    
    override fun onSuccess(result: ArrayList<DeviceNodeBean>) = runOnDeviceListThread {
        logDevList("MatterDeviceRepository => get node info: $result")
        if (result.isNotEmpty()) {
            // associate keeps the last bean for a repeated devId, and putAll overwrites earlier
            // entries for the same id.
            repository.nodes.putAll(result.associate { it.devId to it.control })
            // An empty result skips both the store and the write.
            repository.aclWriter.startWrite(tpMatter)
        }
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        logDevList("MatterDeviceRepository => get node info error: $errorMessage")
    }
}
