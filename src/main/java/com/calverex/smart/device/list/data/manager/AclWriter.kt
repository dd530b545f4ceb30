/*
 * Fetches ACL sync statuses for a list of device ids through MatterBusiness, caches them by device
 * id and starts an InnerWriter on the entries that still need a write. startWrite sends the
 * request, and the result arrives in onSuccess or onFailure. onSuccess passes this object to
 * InnerWriter as the completion callback, so written statuses can come back through
 * onWriteComplete. Both paths merge the statuses into aclStatus and then refresh the device data
 * cache.
 */
package com.calverex.smart.device.list.data.manager

import android.os.Handler
import android.os.Looper
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.MicroContext
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.bean.AclSyncStatus
import com.calverex.smart.device.list.api.data.IDeviceDataApi
import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.device.list.data.R
import com.calverex.smart.device.list.data.business.MatterBusiness
import com.calverex.smart.device.list.data.listener.DeviceListDataManager
import com.calverex.smart.device.list.data.listener.runOnDeviceListThread
import com.calverex.smart.sdk.api.IThingMatterFabricManager

/**
 * the running step is below:
 * - MatterBusiness requests acl status
 * - InnerWriter writes the entries that are not yet synced
 */
class AclWriter(private val fabricManager: IThingMatterFabricManager?) :
    Business.ResultListener<ArrayList<AclSyncStatus>>, WriteCompleteCallback {

    private val debuggable: Boolean by lazy {
        MicroContext.getApplication().resources.getBoolean(R.bool.is_app_debug)
    }
    private val business: MatterBusiness by lazy {
        // It is built on first use, which needs DeviceListDataManager to already have a looper;
        // calling destroy before startWrite also builds it.
        MatterBusiness(Handler(DeviceListDataManager.getLooper()!!))
    }
    private val dataApi: IDeviceDataApi by lazy {
        serviceOf(AbsDeviceDataService::class)!!.dataApi
    }

    /**
     * Keyed by deviceId, so a later status for the same device replaces the earlier one.
     */
    val aclStatus by lazy {
        hashMapOf<String, AclSyncStatus>()
    }

    fun startWrite(list: List<String>) {
        business.getAclStatus(list, this)
    }

    override fun onSuccess(
        bizResponse: BusinessResponse?,
        bizResult: ArrayList<AclSyncStatus>?,
        apiName: String?
    ) {
        // Without a fabric manager the whole result is dropped and not even cached.
        if (fabricManager == null) return
        logDevList("AclWriter => acl request succeed, $bizResult")
        bizResult?.let {
            saveAndUpdate(it)
            // Keeps only entries that are neither synced nor over the limit; for example, three
            // statuses with one complete and one over the limit leave one to write.
            val remaining = it.filter {
                !it.aclSyncComplete() && !it.isOverLimit()
            }
            InnerWriter(fabricManager, remaining, this, debuggable).start()
        }
    }

    private fun saveAndUpdate(list: List<AclSyncStatus>) {
        aclStatus.putAll(list.associateBy { it.deviceId })
        dataApi.updateCache()
    }

    override fun onFailure(
        bizResponse: BusinessResponse?,
        bizResult: ArrayList<AclSyncStatus>?,
        apiName: String?
    ) {
        // A failure only logs: aclStatus stays as it was and no retry is made.
        logDevList("AclWriter => acl request failed, thread main:${Looper.myLooper() == Looper.getMainLooper()}")
    }

    fun destroy() {
        business.onDestroy()
    }

    override fun onWriteComplete(list: List<AclSyncStatus>) {
        runOnDeviceListThread {
            logDevList("AclWriter => acl write complete, update cache")
            aclStatus.putAll(list.associateBy { it.deviceId })
            dataApi.updateCache()
        }
    }
}
