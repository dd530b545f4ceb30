/*
 * Keeps one UnActivatedDeviceCount whose list holds plug-and-play devices (wifiEnableState 1) that
 * are online over BLE and not yet known to be cloud-online. Each mapping pass runs onBeforeDataMap
 * to reset, onDataMapping to collect candidates and onDataMapped to split them into the counted
 * list and an offline map, then notifies observers. Status callbacks later move devices between
 * the list and the offline map. They also drop a device once the SDK reports it cloud-online, and
 * record its id so later passes skip it until event 256 clears those ids.
 */
package com.calverex.smart.device.list.data.listener

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.AbsDeviceService
import com.calverex.smart.commonbiz.api.OnDeviceStatusListener
import com.calverex.smart.device.list.api.ListenerManager
import com.calverex.smart.device.list.api.OnDataMapperListener
import com.calverex.smart.device.list.api.bean.UnActivatedDeviceCount
import com.calverex.smart.device.list.api.data.IDeviceMapper
import com.calverex.smart.device.list.api.data.minor.IMinorDataCacheManager
import com.calverex.smart.device.list.api.data.minor.IMinorEventListener
import com.calverex.smart.device.list.api.data.minor.IObservableCacheManager
import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.device.list.data.manager.MinorDataRepositoryProvider
import com.calverex.smart.interior.device.bean.CommunicationEnum
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * Tracks unactivated plug-and-play devices and counts the ones online over BLE.
 */
internal class UnActivatedDeviceCountListener(minorDataRepositoryProvider: MinorDataRepositoryProvider,
                                     cacheManager: IMinorDataCacheManager) :
    IObservableCacheManager<UnActivatedDeviceCount>(), OnDataMapperListener<DeviceBean>,
    OnDeviceStatusListener {

    private val deviceService by lazy {
        serviceOf(AbsDeviceService::class)
    }

    private val devices by lazy {
        ArrayList<DeviceBean>()
    }

    /**
     * Candidates that were not BLE-online, keyed by devId, so onStatusChanged can restore them
     * when they come online.
     */
    private val offlineItems by lazy {
        HashMap<String, DeviceBean>()
    }

    /**
     * Ids already seen cloud-online; not cleared per pass, so these devices stay excluded across
     * passes until event 256.
     */
    private val cloudOnlineItems by lazy {
        HashSet<String>()
    }

    init {
        // If no AbsDeviceService is found, nothing is registered and onStatusChanged is never
        // driven by it.
        deviceService?.registerClientStatusListener(this, null)
        cacheManager.setDataHolder(UnActivatedDeviceCount::class.java, this)
        (minorDataRepositoryProvider.provideEventHandler() as ListenerManager<IMinorEventListener>).registerListener(object : IMinorEventListener {
            override fun onEvent(event: Int) {
                // Only event 256 is handled; clearing lets previously excluded devices be counted
                // again on the next pass.
                if (event == 256) {
                    cloudOnlineItems.clear()
                }
            }
        })
    }

    /**
     * Single shared instance: its mList is mutated in place and the same object is passed to every
     * notifyItemChanged and returned by getDataById.
     */
    private val itemCount by lazy {
        UnActivatedDeviceCount()
    }

    override fun onBeforeDataMap() {
        logDevList("UnActivatedDeviceCountListener => onBeforeDataMap")
        // cloudOnlineItems is deliberately left intact here.
        offlineItems.clear()
        itemCount.mList.clear()
        devices.clear()
    }

    override fun onDataMapping(mapper: IDeviceMapper<DeviceBean>, data: DeviceBean) {

        if (data.wifiEnableState == 1) {//plug and play
            if (cloudOnlineItems.any { it == data.devId }) {
                return
            }
            logDevList("UnActivatedDeviceCountListener => ${data.name}")
            devices += data
        }
    }

    override fun onDataMapped() {
        logDevList("UnActivatedDeviceCountListener => unactivated plug play device count is ${devices.size}")
        // For example, candidates A (BLE-online) and B (not) give mList = [A] and offlineItems =
        // {B}, so the count is 1.
        devices.map {
            if (it.getCommunicationOnline(CommunicationEnum.BLE)) {
                itemCount.mList.add(it)
            } else {
                offlineItems[it.devId] = it
            }
        }
        notifyItemChanged(itemCount)
    }

    /**
     * The id is ignored; there is only one count object.
     */
    override fun getDataById(id: Any): UnActivatedDeviceCount {
        return itemCount
    }

    override fun onStatusChanged(devId: String?, online: Boolean) {
        // All these collections are touched on the device-list thread, matching the mapping
        // callbacks.
        runOnDeviceListThread {
            var changed = false
            if (online) {
                // The entry leaves the offline map either way, but is counted only if it is now
                // BLE-online.
                offlineItems.remove(devId)?.let {
                    if (it.getCommunicationOnline(CommunicationEnum.BLE)) {
                        itemCount.mList.add(it)
                        changed = true
                    }
                }
                // The SDK is re-queried; if it reports cloud-online, the device is removed from
                // the count and remembered, and a change is signalled even if it was not in the
                // list.
                if (devices.any { it.devId == devId }) {
                    val dev = DeviceListDataManager.getMapper(DeviceBean::class.java)
                        .getDataFromSdk(devId)
                    dev?.let {
                        if (it.isCloudOnline) {
                            changed = true
                            if (cloudOnlineItems.add(devId!!)) {
                                logDevList("UnActivatedDeviceCountListener => add $devId to activated list")
                            }
                            itemCount.mList.removeIf { item ->
                                item.devId == devId
                            }
                        }
                    }
                }
            } else {
                // Matching entries go back to offlineItems so a later online status can restore
                // them.
                if (itemCount.mList.isNotEmpty()) {
                    val it = itemCount.mList.iterator()
                    while (it.hasNext()) {
                        val item = it.next()
                        if (item.devId == devId) {
                            it.remove()
                            changed = true
                            offlineItems[item.devId] = item
                        }
                    }
                }
            }
            // Observers and the cache are refreshed only when the list or exclusion set actually
            // changed.
            if (changed) {
                notifyItemChanged(itemCount)
                DeviceListDataManager.updateCache()
            }
        }
    }

    override fun onDevInfoUpdate(devId: String?) {
    }

    override fun onDpUpdate(devId: String?, dps: String?) {
    }
}
