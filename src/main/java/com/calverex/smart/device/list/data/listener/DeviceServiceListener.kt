/*
 * Keeps the device list cache in step with device, group and sharing events from the device
 * service. Most events just call cacheUpdater.updateCache. Device additions go through a Handler
 * on the given looper instead, so a burst of additions leads to one cache update followed by a
 * patch fetch from the data repo. Device removal first clears that device's infrared sub-device
 * display settings for the current relation id. A shared-family removal starts a full list refresh
 * rather than a cache update.
 */
package com.calverex.smart.device.list.data.listener

import android.os.Handler
import android.os.Looper
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.OnDeviceServiceListener
import com.calverex.smart.device.list.api.IRelationManager
import com.calverex.smart.device.list.api.data.IDeviceListDataSourceProvider
import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.device.list.data.ICacheUpdater
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.thingsmart_device_detail.api.IPluginInfraredSubDevDisplayService

class DeviceServiceListener(
    private val dataSourceProvider: IDeviceListDataSourceProvider?,
    private val relationManager: IRelationManager?,
    private val cacheUpdater: ICacheUpdater,
    looper: Looper,
) : OnDeviceServiceListener {

    // Debounced refresh after devices were added
    private val handler = Handler(looper) {
        // The callback ignores the message contents, so any message sent to this handler triggers
        // the update and the patch fetch.
        updateCache()
        dataSourceProvider?.provideDataRepo()?.fetchPatchData()
        // Returning true marks the message as consumed, so the Handler's own handleMessage is not
        // called.
        true
    }

    private fun updateCache() {
        cacheUpdater.updateCache()
    }

    /**
     * The service is looked up once on first use and may be null; in that case onDeviceRemoved
     * skips the settings cleanup but still updates the cache.
     */
    private val deviceInfraredService by lazy {
        com.calverex.smart.common.ktx.serviceOf(IPluginInfraredSubDevDisplayService::class)
    }


    override fun onGroupDissolved(groupId: Long) {
        updateCache()
    }

    override fun onDeviceRemoved(devId: String?) {
        val groupId = relationManager?.relationId()
        // Settings are only cleared when both the device id and the relation id are known;
        // otherwise only the cache is updated.
        if (devId != null && groupId != null) {
            deviceInfraredService?.removeInfraredSubDevDisplaySettings(
                homeId = groupId,
                devId = devId
            )
        }
        updateCache()
    }

    override fun onDevicesAdd(devicesIds: MutableList<String>?, roomRelationChanged: Boolean) {
        L.i(TAG, "onDevicesAdd, devicesIds: $devicesIds, relation changed:$roomRelationChanged")
        // Removing the pending message before reposting restarts the 1000 ms window. For example,
        // three additions 400 ms apart give a single refresh 1000 ms after the last one.
        handler.removeMessages(1)
        handler.sendEmptyMessageDelayed(1, 1000)
    }

    override fun onGroupNameChanged(groupId: Long, newName: String?) {
        updateCache()
    }

    override fun onDeviceNameChanged(devId: String?, newName: String?) {
        updateCache()
    }

    override fun onGroupAdd(groupId: Long) {
        updateCache()
    }

    override fun onShareDeviceChanged(deviceBeans: MutableList<DeviceBean>?) {
        runOnDeviceListThread {
            val matterHomeShareDevs = deviceBeans?.filter { it.isMatter() }?.size ?: 0
            logDevList("share device list matter count:${matterHomeShareDevs}")
            // One event is fired however many Matter devices are shared. Three Matter devices
            // still give a single fire.
            if (matterHomeShareDevs >= 1) {
                serviceOf(AbsDeviceListService::class)?.deviceListConfig?.minorDataRepositoryProvider?.provideEventHandler()
                    ?.fire(
                        "MatterDeviceRepository"
                    )
            }
            updateCache()
        }
    }

    override fun onShareGroupChanged(groupBeans: MutableList<GroupBean>?) {
        updateCache()
    }

    override fun onShareFamilyRemoved() {
        // No cacheUpdater call here; the refresh action is asked to start with false instead.
        com.calverex.smart.common.ktx.serviceOf(AbsDeviceListService::class)?.deviceListConfig?.refreshAction?.startRefresh(
            false
        )
    }

    companion object {
        const val TAG = "DeviceServiceListener"
    }
}
