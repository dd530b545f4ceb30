/*
 * Adapts a per-device OTA service to the panel OTA plugin interface. Each query or command is
 * forwarded to the service fetched for devId at construction, with results wrapped in callback
 * adapter classes. Status events reach one IOtaStatusListener from two sources: a BLE-AP listener
 * registered in init, and an SDK OTA listener registered only when setOtaStatusListener is called.
 * onDestroy removes both. For AP-direct devices, the firmware list lookup first checks a local
 * connection cache: it returns the cached entry when the device is locally online, otherwise it
 * asks the service for newer firmware keyed by the cached version and type.
 */
package com.calverex.smart.ota.biz.logic

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.calverex.sdk.device.api.IBleApOtaListener
import com.calverex.sdk.device.bean.UpgradeInfoCheckResult
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.device.bean.BatchFirmwareConfirmInfo
import com.calverex.smart.device.bean.FirmwareCheckResult
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.ota.biz.cache.DefaultLocalConnectionCache
import com.calverex.smart.ota.biz.manager.OtaServiceManager
import com.calverex.smart.panel.ota.api.IOtaLogicPlugin
import com.calverex.smart.panel.ota.api.ThingOtaSdkProxy
import com.calverex.smart.panel.ota.listener.IOtaStatusListener
import com.calverex.smart.sdk.api.IDevOTAListener
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback

/**
 * devId fixes which device's service, listeners and cache entry this plugin serves for its whole
 * life.
 */
class DefaultOtaLogicPlugin(private val devId: String) : IOtaLogicPlugin {
    companion object {
        private const val TAG = "firmware_ota_DefaultOtaLogic"
    }

    /**
     * Bridges BLE-AP OTA phases into the status listener; start and complete events both pass -1
     * for status and firmware type, so the flag key in the info map tells them apart.
     */
    private val bleApOtaListener = object : IBleApOtaListener {
        override fun onOtaStart() {
            L.i(TAG, "onOtaStart devId=${devId}")
            val info = hashMapOf("ble_ap_ota_start" to true)
            // This listener is registered in init, so events arriving before setOtaStatusListener
            // are dropped by the safe call.
            mOtaStatusCallback?.onStatusChanged(-1, -1, devId, info)
        }

        override fun onOtaHotspotInfoReceived(hotspotInfo: Map<String, Any?>?) {
            // Null or empty maps, and maps without a non-empty string ssid, are ignored, so the
            // status listener never sees hotspot info lacking a network name.
            if (hotspotInfo.isNullOrEmpty()) return
            val ssid = hotspotInfo["ssid"] as? String
            if (ssid.isNullOrEmpty()) {
                L.w(TAG, "onOtaHotspotInfoReceived missing ssid, keys=${hotspotInfo.keys}")
                return
            }
            val password = hotspotInfo["password"] as? String
            val encryptType = hotspotInfo["encryptType"]
            // Only whether a password is present is logged, not its value.
            L.i(TAG, "onOtaHotspotInfoReceived devId=${devId}, keys=${hotspotInfo.keys}, ssid=$ssid, hasPassword=${!password.isNullOrEmpty()}, encryptType=$encryptType")
            // Hotspot info is forwarded with status 0 and the original map unchanged, including
            // password and encryptType.
            mOtaStatusCallback?.onStatusChanged(0, -1, devId, hotspotInfo)
        }

        override fun onOtaComplete(success: Boolean, errorCode: String?, errorMsg: String?) {
            L.i(TAG, "onOtaComplete success=${success}, errorCode=${errorCode}, errorMsg=${errorMsg}")
            val info: MutableMap<String, Any?> = hashMapOf(
                "ble_ap_ota_complete" to true,
                "success" to success
            )
            // Error keys are added only when non-null, so a completion without errors carries just
            // the two flags.
            errorCode?.let { info["errorCode"] = it }
            errorMsg?.let { info["errorMsg"] = it }
            mOtaStatusCallback?.onStatusChanged(-1, -1, devId, info)
        }
    }

    /**
     * SDK status callbacks may concern other devices; events whose devId differs from this
     * plugin's are filtered out.
     */
    private val mThingSDKDevOtaListener = IDevOTAListener {
        L.i(TAG, "registerDevOTAListener, upgrade status changed: ${it.status}")
        if (TextUtils.equals(devId, it.devId)) {
            mOtaStatusCallback?.onStatusChanged(
                it.status.status,
                it.firmwareType,
                it.devId,
                it
            )
        }
    }

    /**
     * Resolved once at construction; if it is null, every service-backed method below does nothing
     * and never invokes its callback.
     */
    private var mIThingOTAService = OtaServiceManager.instance.getOtaService(devId)

    init {
        OtaServiceManager.instance.addBleApOtaListener(devId, bleApOtaListener)
    }

    /**
     * Single listener slot; a later setOtaStatusListener call replaces the earlier listener.
     */
    private var mOtaStatusCallback: IOtaStatusListener? = null

    override fun getFirmwareList(callback: IThingDataCallback<MutableList<UpgradeInfoBean>>?) {
        // AP-direct devices try the local cache path first; all other devices go straight to the
        // service.
        if (isApDirectDev(devId)) {
            getLocalConnectionDevFirmwareList(devId, callback)
        } else {
            mIThingOTAService?.getFirmwareUpgradeInfo(GetFirmwareListCallback(callback))
        }
    }

    /**
     * Also used by the local path to query newer firmware for a given current version and type.
     */
    override fun getFirmwareList(extArgs: MutableMap<String, String>?, callback: IThingDataCallback<MutableList<UpgradeInfoBean>>?) {
        mIThingOTAService?.getFirmwareUpgradeInfo(extArgs, GetFirmwareListWithArgsCallback(callback))
    }

    override fun getLocalDevFirmwareInfo(callback: IThingDataCallback<MutableList<UpgradeInfoBean>>?) {
        mIThingOTAService?.getDeviceLocalFirmwareInfo(GetLocalDevFirmwareInfoCallback(callback))
    }

    private fun getLocalConnectionDevFirmwareList(devId: String, callback: IThingDataCallback<MutableList<UpgradeInfoBean>>?) {
        // An unknown device falls back to the OTA service query.
        val deviceBean = ThingOtaSdkProxy.getDeviceBean(devId) ?: run {
            mIThingOTAService?.getFirmwareUpgradeInfo(GetFirmwareListCallback(callback))
            return
        }
        // A fresh cache instance is created per lookup and is handed to the callback adapter when
        // the service must be asked.
        val localConnectionCache = DefaultLocalConnectionCache()
        val firmwareInfoBean = localConnectionCache.getFirmwareInfo(devId)
        // An entry with an empty currentVersion counts as missing and falls through to the service
        // query.
        if (firmwareInfoBean != null && !TextUtils.isEmpty(firmwareInfoBean.currentVersion)) {
            val currentVersion = firmwareInfoBean.currentVersion
            val channel = firmwareInfoBean.type
            L.i(TAG,"Direct AP dev local current version: $currentVersion, channel: $channel")
            //直连AP设备本地在线，直接返回本地固件信息
            if (deviceBean.isLocalOnline) {
                // With no callback, the locally online result is simply discarded.
                if (callback != null) {
                    val resultList = mutableListOf<UpgradeInfoBean>().apply {
                        add(firmwareInfoBean)
                    }
                    L.i(TAG, "Local fetch ipc dev firmware info succeed," +
                            " result: ${JSON.toJSONString(resultList.first())}")
                    callback.onSuccess(resultList)
                }
            //直连AP设备本地不在线，需要请求最新版本
            } else {
                // Holds exactly the two request parameters; for example, currentVersion "1.0.3"
                // and type 0 give versions=1.0.3 and types=0.
                val requestParams = HashMap<String, String>(2).apply {
                    put("versions", currentVersion)
                    put("types", channel.toString())
                }
                // The adapter receives the cache and devId alongside the caller's callback.
                getFirmwareList(requestParams, LocalConnectionFirmwareListCallback(localConnectionCache, devId, callback))
            }
        } else {
            // Without cached info the OTA service is queried instead.
            L.w(TAG, "Cannot find local firmware info.")
            mIThingOTAService?.getFirmwareUpgradeInfo(GetFirmwareListCallback(callback))
        }
    }

    override fun getAutoUpgradeStatus(callback: IThingDataCallback<Boolean>?) {
        mIThingOTAService?.getAutoUpgradeSwitchState(GetAutoUpgradeStatusCallback(callback))
    }

    override fun switchAutoUpgradeStatus(value: Boolean, callback: IResultCallback?) {
        // The service takes an int flag, so true maps to 1 and false to 0.
        mIThingOTAService?.changeAutoUpgradeSwitchState(if (value) 1 else 0, SwitchAutoUpgradeStatusCallback(callback))
    }

    override fun setOtaStatusListener(listener: IOtaStatusListener) {
        // SDK OTA status is delivered only after this call; each call adds the same listener
        // instance to the manager again.
        mOtaStatusCallback = listener
        // 注册设备固件升级状态监听器。
        OtaServiceManager.instance.addDevOTAListener(devId, mThingSDKDevOtaListener)
    }

    override fun startUpgrade(firmwareList: MutableList<out UpgradeInfoBean>?) {
        mIThingOTAService?.startFirmwareUpgrade(firmwareList)
    }

    override fun startBatchOta(devIdList: MutableList<String>, callback: IThingResultCallback<BatchFirmwareConfirmInfo>) {
        mIThingOTAService?.startBatchFirmwareUpgrade(
            devIdList,
            callback
        )
    }

    override fun checkBatchOta(callback: IThingDataCallback<FirmwareCheckResult>) {
        mIThingOTAService?.checkBatchFirmwareUpgradeInfo(CheckBatchOtaCallback(callback))
    }

    override fun continueUpgrade(isContinue: Boolean) {
        // Answers a warning prompt for this plugin's devId: true continues the upgrade, false
        // declines it.
        mIThingOTAService?.confirmWarningUpgradeTask(devId, isContinue)
    }

    override fun cancelUpgrade() {
    }

    /**
     * type is not used; the request goes straight to the service's firmware upgrade cancel.
     */
    override fun cancelWaking(type: Int, callback: IResultCallback) {
        mIThingOTAService?.cancelFirmwareUpgrade(callback)
    }

    override fun getOtaProgress(callback: IThingDataCallback<ThingDevUpgradeStatusBean>?) {
        mIThingOTAService?.getUpgradeProgress(GetOtaProgressCallback(callback))
    }

    override fun checkSupportUpgrade(upgradeInfoBeans: MutableList<out UpgradeInfoBean>): UpgradeInfoCheckResult {
        // Without a service, a default-constructed result is returned instead of a real check
        // outcome.
        var result = UpgradeInfoCheckResult()
        mIThingOTAService?.let {
            result = it.preCheckDeviceCanBeUpgrade(upgradeInfoBeans)
        }
        return result
    }

    override fun notifyBleHotspotConnect(connected: Boolean, error: Throwable?) {
        // Passes the app's hotspot connection outcome and any error back to the service.
        mIThingOTAService?.notifyOtaHotspotConnect(
            connected, error
        )
    }


    override fun onDestroy() {
        L.d(TAG, "destory")
        // Removes both listeners using the same instances that were added; the callback reference
        // itself is kept.
        OtaServiceManager.instance.removeBleApOtaListener(devId, bleApOtaListener)
        OtaServiceManager.instance.removeDevOTAListener(devId, mThingSDKDevOtaListener)
    }

    private fun isApDirectDev(devId: String): Boolean {
        // AP direct devices carry isSupportDirectlyDevice == true in meta.
        val deviceBean = ThingOtaSdkProxy.getDeviceBean(devId)
        // A missing device, missing meta, or missing key all yield false.
        return deviceBean != null && deviceBean.meta != null
                && deviceBean.meta["isSupportDirectlyDevice"] != null
                && deviceBean.meta["isSupportDirectlyDevice"] as Boolean
    }
}
