/*
 * Writes access control lists to a batch of devices and calls the completion callback once every
 * entry is settled. start asks the fabric manager to write each online device's list, passing a
 * WriterCallback that holds this instance, and counts offline devices as settled immediately.
 * complete is the shared counter; an empty status list never reaches it, so the callback never
 * fires.
 */
package com.calverex.smart.device.list.data.manager

import com.calverex.smart.device.list.api.bean.AclSyncStatus
import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.device.list.data.listener.DeviceListDataManager
import com.calverex.smart.sdk.api.IThingMatterFabricManager
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * Write ACL into device.
 *
 * One Time instance.
 */
internal class InnerWriter (
    private val fabricManager: IThingMatterFabricManager,
    private val status: List<AclSyncStatus>,
    private val callback: WriteCompleteCallback,
    private val debuggable: Boolean
) {

    private val api by lazy { com.calverex.smart.common.ktx.serviceOf<AbsDeviceDataService>()!!.getDataApi() }

    /**
     * Settled entries so far, checked against status.size in complete.
     */
    private var count = 0

    fun start() {
        for (acl in status) {
            val devId = acl.deviceId
            if (isOnline(devId)) {
                logDevList("AclWriter => device ${acl.deviceId}: start writing acl")
                fabricManager.writeAccessControlList(
                    acl.deviceId,
                    WriterCallback(acl, this, debuggable)
                )
            } else {
                logDevList("AclWriter => device ${acl.deviceId} offline, skip writing")
                complete()
            }
        }
    }

    /**
     * Synchronized so that concurrent callers each add exactly one to count. With three entries,
     * the third call brings count to 3 and hands the full status list to the callback.
     */
    @Synchronized
    fun complete() {
        count ++
        if (count >= status.size) {
            callback.onWriteComplete(status)
        }
    }

    private fun isOnline(devId: String): Boolean {
        val dataExtension = api.getCachedDeviceById(devId)
        // A device missing from the cache is treated as offline and skipped.
        return if (dataExtension != null) {
            // Reads the cached "_online_" property through the DeviceBean mapper and casts it to
            // Boolean.
            DeviceListDataManager.getMapper(DeviceBean::class.java).getProperty(
                dataExtension,
                "_online_"
            ) as Boolean
        } else false
    }
}
