/*
 * Keeps one OTA service per device id, created on first request through the SDK proxy and then
 * cached, along with per-device lists of outside status listeners and BLE AP listeners. Each
 * cached service gets one internal status listener. That listener records whether the device's
 * upgrade is still active and passes every status to a copy of the outside listeners. Each service
 * also gets at most one BLE AP dispatcher, which passes BLE AP events on in the same way. When an
 * upgrade finishes, a listener is removed or destroy runs, clearServiceIfIdle tears the service
 * down. It does so only if no upgrade is active and both listener lists for that device are empty.
 */
package com.calverex.smart.ota.biz.manager

import com.alibaba.fastjson.JSON
import com.calverex.sdk.device.api.IBleApOtaListener
import com.calverex.sdk.device.enums.DevUpgradeStatusEnum
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.panel.ota.api.ThingOtaSdkProxy
import com.calverex.smart.sdk.api.IDevOTAListener
import com.calverex.smart.sdk.api.IThingOTAService

class OtaServiceManager private constructor() {

    companion object {
        @JvmStatic
        val instance: OtaServiceManager by lazy {
            OtaServiceManager()
        }
    }

    /**
     * An entry exists from a successful getOtaService until clearServiceIfIdle removes it, and a
     * later request then builds a fresh service.
     */
    private val map = mutableMapOf<String, IThingOTAService>()
    /**
     * Holds the internal listener registered on each service. Entries are only written and removed
     * in this class.
     */
    private val mapListener = mutableMapOf<String, IDevOTAListener>()
    private val currentStateMap = mutableMapOf<String, Boolean>()
    private val TAG: String = "OtaServiceManager"
    /**
     * Outside status listeners per device, with no duplicates; a device's list is dropped as soon
     * as it empties.
     */
    private var outSideListener = mutableMapOf<String, ArrayList<IDevOTAListener>>()
    private val bleApListeners = mutableMapOf<String, ArrayList<IBleApOtaListener>>()
    /**
     * Device ids whose current service already has the BLE AP dispatcher set, so
     * registerBleApDispatcher sets it once per service.
     */
    private val bleApDispatcherSet = mutableSetOf<String>()
    /**
     * True while the last status seen for the device was not a finishing one; a true entry blocks
     * clearServiceIfIdle.
     */
    private val upgradeActiveMap = mutableMapOf<String, Boolean>()

    /**
     * 单次升级
     */
    @Synchronized
    fun getOtaService(deviceId: String): IThingOTAService? {
        var server = map[deviceId]
        // On a miss the service is cached before registerListener runs, because registerListener
        // looks it up in map. If the proxy or plugin yields null, nothing is cached, null is
        // returned and the next call tries again.
        if (server == null) {
            server = ThingOtaSdkProxy.getThingOtaServerPlugin()?.newOTAServiceInstance(deviceId)
            server?.let {
                map[deviceId] = it
                registerListener(deviceId)
            }
        }
        return server
    }

    /**
     * Registers only when a service is already cached for the device; otherwise the listener is
     * built and dropped.
     */
    fun registerListener(deviceId: String) {
        val mOtaListener = IDevOTAListener {
            L.e(TAG, "ota receive current data ${JSON.toJSONString(it)}")

            // SUCCESS, FAILURE, OTA_DEVICE_PID_TYPE and TIMEOUT count as finished; any other
            // status marks the upgrade active.
            val isFinished = when (it.status) {
                DevUpgradeStatusEnum.SUCCESS,
                DevUpgradeStatusEnum.FAILURE,
                DevUpgradeStatusEnum.OTA_DEVICE_PID_TYPE,
                DevUpgradeStatusEnum.TIMEOUT -> true
                else -> false
            }

            // Inside this lambda, this is the enclosing manager, so the block takes the same lock
            // as the @Synchronized methods.
            synchronized(this) {
                upgradeActiveMap[deviceId] = !isFinished
            }
            L.e(TAG, "current data" + outSideListener.toString())
            // The copy is taken under the lock and callbacks run outside it, so a listener can
            // remove itself during the callback without breaking the iteration.
            getDevOTAListenerSnapshot(deviceId).forEach { listener ->
                listener?.firmwareUpgradeStatus(it)
            }

            // Runs after the dispatch loop. For example, on FAILURE with one outside listener
            // still registered, the active flag is false but the list is non-empty, so the service
            // is kept.
            if (isFinished) {
                clearServiceIfIdle(deviceId)
            }
        }
        map[deviceId]?.let {
            it.registerDevOTAListener(mOtaListener)
            mapListener[deviceId] = mOtaListener
        }

    }


    @Synchronized
    fun addDevOTAListener(deviceId: String, devOTAListener: IDevOTAListener?) {
        // A null listener is ignored, and one already present by equals is not added twice. Adding
        // a listener does not create a service, so it hears nothing until getOtaService has run
        // for the device.
        devOTAListener?.let {
            val listener = outSideListener[deviceId]
            if (listener.isNullOrEmpty()) {
                val listOf = ArrayList<IDevOTAListener>()
                listOf.add(it)
                outSideListener[deviceId] = listOf
            } else if (!listener.contains(devOTAListener)) {
                listener.add(it)
            }
        }
    }

    @Synchronized
    fun removeDevOTAListener(deviceId: String, devOTAListener: IDevOTAListener?) {
        val listeners = outSideListener[deviceId] ?: return
        listeners.remove(devOTAListener)
        if (listeners.isEmpty()) {
            outSideListener.remove(deviceId)
        }
        // Runs even when the listener was not in the list, so any removal can tear down an idle
        // service.
        clearServiceIfIdle(deviceId)
    }

    @Synchronized
    fun addBleApOtaListener(deviceId: String, listener: IBleApOtaListener?) {
        listener ?: return
        val listeners = bleApListeners[deviceId]
        if (listeners.isNullOrEmpty()) {
            bleApListeners[deviceId] = arrayListOf(listener)
        } else if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
        // Unlike addDevOTAListener, this path creates the service through getOtaService if none
        // exists.
        registerBleApDispatcher(deviceId)
    }

    @Synchronized
    fun removeBleApOtaListener(deviceId: String, listener: IBleApOtaListener?) {
        val listeners = bleApListeners[deviceId] ?: return
        listeners.remove(listener)
        if (listeners.isEmpty()) {
            bleApListeners.remove(deviceId)
        }
        clearServiceIfIdle(deviceId)
    }

    /**
     * Drops every listener and clears the active flag, so the clearServiceIfIdle call below always
     * passes its checks and tears the service down.
     */
    @Synchronized
    fun destroy(deviceId: String) {
        currentStateMap[deviceId] = false
        outSideListener.remove(deviceId)
        bleApListeners.remove(deviceId)
        upgradeActiveMap[deviceId] = false
        clearServiceIfIdle(deviceId)
    }

    @Synchronized
    private fun registerBleApDispatcher(deviceId: String) {
        if (bleApDispatcherSet.contains(deviceId)) return
        // The monitor is reentrant, so calling the synchronized getOtaService here is allowed.
        // When no service can be made, the id is not marked, and the next add tries again.
        val server = getOtaService(deviceId) ?: return
        server.setBleApOtaListener(object : IBleApOtaListener {
            override fun onOtaStart() {
                // Each callback copies the listener list at event time; with no listeners the
                // event is logged and dropped.
                val listeners = getBleApListenerSnapshot(deviceId)
                if (listeners.isEmpty()) {
                    L.w(TAG, "ble ap start ignored, no listener. devId=$deviceId")
                    return
                }
                listeners.forEach { it?.onOtaStart() }
            }

            override fun onOtaHotspotInfoReceived(hotspotInfo: Map<String, Any>) {
                val listeners = getBleApListenerSnapshot(deviceId)
                if (listeners.isEmpty()) {
                    L.w(TAG, "ble ap hotspot info ignored, no listener. devId=$deviceId")
                    return
                }
                listeners.forEach { it?.onOtaHotspotInfoReceived(hotspotInfo) }
            }

            override fun onOtaComplete(success: Boolean, errorCode: String?, errorMsg: String?) {
                val listeners = getBleApListenerSnapshot(deviceId)
                if (listeners.isEmpty()) {
                    L.w(TAG, "ble ap complete ignored, no listener. devId=$deviceId")
                    return
                }
                listeners.forEach { it?.onOtaComplete(success, errorCode, errorMsg) }
            }
        })
        bleApDispatcherSet.add(deviceId)
    }

    @Synchronized
    private fun getDevOTAListenerSnapshot(deviceId: String): List<IDevOTAListener> {
        // Returns a copy, or an empty list when the device has no entry.
        return outSideListener[deviceId]?.toList().orEmpty()
    }

    @Synchronized
    private fun getBleApListenerSnapshot(deviceId: String): List<IBleApOtaListener> {
        return bleApListeners[deviceId]?.toList().orEmpty()
    }

    @Synchronized
    private fun clearServiceIfIdle(deviceId: String) {
        // The active flag and both listener lists are checked in turn; any one of them stops the
        // teardown.
        if (upgradeActiveMap[deviceId] == true) return
        if (outSideListener[deviceId]?.isNotEmpty() == true) return
        if (bleApListeners[deviceId]?.isNotEmpty() == true) return
        // The dispatcher is detached before onDestroy. All per-device entries, including the
        // dispatcher mark, are then removed, so the next getOtaService re-registers the status
        // listener and the next BLE AP add sets a new dispatcher.
        map[deviceId]?.setBleApOtaListener(null)
        map[deviceId]?.onDestroy()
        currentStateMap.remove(deviceId)
        upgradeActiveMap.remove(deviceId)
        map.remove(deviceId)
        mapListener.remove(deviceId)
        bleApDispatcherSet.remove(deviceId)
        L.d(TAG, "service removed and clear, devId=$deviceId")
    }
}
