package com.calverex.smart.ipc.messagecenter.utils

import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager

/** Camera facts read from its DPs. */
object IPCDeviceDpUtil {

    /** The picture size the camera was set to (DP "ipc_custom_resolution", "width*height"), or null. */
    fun getDeviceCustomResolution(devId: String): IntArray? {
        val camera = MqttIPCCameraDeviceManager(devId, null, 0)
        val value = camera.queryValueByDPCode("ipc_custom_resolution", String::class.java) ?: return null
        val parts = value.split("*")
        return if (parts.size == 2) intArrayOf(parts[0].trim().toInt(), parts[1].trim().toInt()) else null
    }
}
