/*
 * Answers device-list capability questions by consulting camera and whole-house services resolved
 * lazily and optionally; when a service is missing, every check falls back to false.
 */
package com.calverex.smart.device.list.initializer

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.data.IDeviceApi
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.ipc.panel.api.AbsCameraBizService
import com.calverex.smart.sdk.bean.DeviceBean

class DeviceApiImpl : IDeviceApi {
    private val ipcService: AbsCameraBizService? by lazy {
        serviceOf(AbsCameraBizService::class)
    }

    private val wholeHouseService: AbsWholeHouseService? by lazy {

        serviceOf(AbsWholeHouseService::class)
    }

    /**
     * Either camera-service check is enough, so a device reporting only IPC capacity still counts.
     */
    override fun hasIpcCapability(deviceBean: DeviceBean): Boolean {
        return (ipcService?.isIpcDevice(deviceBean.devId) == true)
                || (ipcService?.hasIpcCapacity(deviceBean.devId) == true)
    }

    /**
     * A SIG or Blue mesh device that is online, whose devId equals its communicationId and whose
     * meta has the key "supportElection" is true; a sub-device with a different communicationId is
     * false. Only the key's presence matters, not its value.
     */
    override fun isOnlineGatewayDevice(deviceBean: DeviceBean): Boolean {
        val isMeshDevId = deviceBean.isSigMesh || deviceBean.isBlueMesh
        val meta = deviceBean.meta
        return isMeshDevId
                && deviceBean.isOnline == true
                && deviceBean.devId == deviceBean.communicationId
                && (meta?.containsKey("supportElection") ?: false)
    }

    override fun isSupportWholeHouse(): Boolean {
        return wholeHouseService?.isSupportWholeHouse() ?: false
    }
}
