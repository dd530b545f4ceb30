/*
 * Handles the result of one device's ACL write and reports back to the writer. On success it marks
 * the status as 1. In debuggable mode it also reads the access-control subjects back, only to log
 * them. On error it logs the message and leaves the status unchanged. Both paths call
 * writer.complete() once, so the writer can move on regardless of the outcome.
 */
package com.calverex.smart.device.list.data.manager

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.device.list.api.bean.AclSyncStatus
import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin

internal class WriterCallback(
    private val syncStatus: AclSyncStatus,
    private val writer: InnerWriter,
    private val debuggable: Boolean
) : IThingResultCallback<Boolean> {

    /**
     * Resolved lazily, since it is used only on the debuggable path.
     */
    private val plugin by lazy { PluginManager.service<IThingMatterDevicePlugin>(IThingMatterDevicePlugin::class.java) }

    override fun onSuccess(result: Boolean?) {
        if (debuggable) {
            // The read-back is asynchronous and affects only logging; the status update and
            // complete() run without waiting for it.
            plugin.newMatterMultipleFabricDeviceInstance(syncStatus.deviceId).run {
                readAccessControlSubjects(object : IThingDataCallback<List<Long>> {
                    override fun onSuccess(result: List<Long>?) {
                        logDevList("AclWriter =>  device ${syncStatus.deviceId}: write success, query success:$result")
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        logDevList("AclWriter =>  device ${syncStatus.deviceId}: write success, query error:$errorMessage")
                    }
                })
            }
        } else {
            logDevList("AclWriter =>  device ${syncStatus.deviceId}: write success")
        }
        syncStatus.syncStatus = 1
        writer.complete()
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        logDevList("AclWriter =>  device ${syncStatus.deviceId}: write error: $errorMessage")
        // The status keeps its prior value, so failed devices can be told apart from successful
        // ones.
        writer.complete()
    }
}
