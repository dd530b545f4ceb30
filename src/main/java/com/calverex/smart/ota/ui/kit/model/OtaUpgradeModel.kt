/*
 * Binds one device id to the OTA logic plugin. It forwards each request to that plugin and posts
 * the asynchronous answers to the base model's handler as WHAT_* message codes through
 * resultSuccess and resultError. Construction obtains the use case and then the plugin, and
 * registers this model, wrapped in a statistics proxy, as the status listener. Status pushes
 * carrying BLE hotspot data get their own codes, and everything else is posted as a generic status
 * change. Plugin calls are null-safe, so they do nothing before a plugin exists or after destroy
 * has cleared it.
 */
package com.calverex.smart.ota.ui.kit.model

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.device.bean.UpgradeInfoCheckResult
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.android.mvp.bean.Result
import com.calverex.smart.android.mvp.model.BaseModel
import com.calverex.smart.android.network.Business
import com.calverex.smart.device.bean.FirmwareCheckResult
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean
import com.calverex.smart.interior.api.IThingUserPlugin
import com.calverex.smart.ota.ui.kit.stat.OtaDataStatistProxyCallback
import com.calverex.smart.ota.ui.kit.util.DeviceUtils
import com.calverex.smart.panel.ota.OtaUseCaseManager
import com.calverex.smart.panel.ota.api.IOtaLogicPlugin
import com.calverex.smart.panel.ota.api.IOtaUseCase
import com.calverex.smart.panel.ota.listener.IOtaStatusListener
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.uispecs.component.ProgressUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * @Description : Ota升级model类，用于和设备进行交互
 */
class OtaUpgradeModel(
    private val devId: String,
    context: Context,
    handler: SafeHandler? = null
) : BaseModel(context, handler), IOtaModel, IOtaStatusListener {

    /**
     * Set once in init and cleared in destroy; while it is null, every call made through it with
     * ?. is skipped.
     */
    private var mOtaUseCase: IOtaUseCase? = null
    private var mOtaPlugin: IOtaLogicPlugin? = null

    /**
     * Computed on the first getOtaMethod call and then cached for the life of the model.
     */
    private val mOtaMethod by lazy {
        DeviceUtils.obtainOtaMethod(devId)
    }

    private val mUserPlugin: IThingUserPlugin? by lazy {
        PluginManager.service(IThingUserPlugin::class.java)
    }

    /**
     * The plugin comes from the use case, so the use case must be fetched first; if either is
     * null, no listener is registered and no status callbacks arrive.
     */
    init {
        mOtaUseCase = OtaUseCaseManager.getInstance().getOtaUseCase()
        mOtaPlugin = mOtaUseCase?.obtainOtaLogicPlugin(devId)
        mOtaPlugin?.setOtaStatusListener(OtaDataStatistProxyCallback(this))
    }

    /**
     * The start flag is checked before the parsed info, so a map with ble_ap_ota_start = true
     * posts only WHAT_BLE_HOTSPOT_OTA_START even when parsing also yields info. A parsed but empty
     * info map is dropped in dispatchBleHotspotInfo, and nothing is posted at all.
     */
    override fun onStatusChanged(otaStatus: Int, otaType: Int, devId: String?, obj: Any?) {
        L.i(TAG, "receive ota status: $otaStatus")

        if (obj is Map<*, *>) {
            val hotspotInfo = BleHotspotInfoParser.parse(obj)

            if (isBleHotspotStart(obj)) {
                dispatchBleHotspotStart()
                return
            }

            if (hotspotInfo != null) {
                dispatchBleHotspotInfo(hotspotInfo)
                return
            }
        }

        // Reached for a null or non-map payload, or for a map whose parse result is null; the raw
        // object is posted unchanged.
        resultSuccess(WHAT_OTA_STATUS_CHANGED, obj)
    }

    override fun fetchFirmwareInfo() {
        mOtaPlugin?.getFirmwareList(object : IThingDataCallback<List<UpgradeInfoBean?>?> {
            override fun onSuccess(result: List<UpgradeInfoBean?>?) {
                resultSuccess(WHAT_FETCH_FIRMWARE_SUCCESS, result)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                resultError(WHAT_FETCH_FIRMWARE_FAIL, errorCode, errorMessage)
            }
        })
    }

    /**
     * Success posts the FirmwareCheckResult under code 32 and failure posts under 33.
     */
    override fun checkDeviceBatchOta(devId: String) {
        mOtaPlugin?.checkBatchOta(object : IThingDataCallback<FirmwareCheckResult> {
            override fun onSuccess(result: FirmwareCheckResult?) {
                resultSuccess(WHAT_GET_BATCH_OTA_LIST_SUCCESS, result)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                resultError(WHAT_GET_BATCH_OTA_LIST_FAIL, errorCode, errorMessage)
            }
        })
    }

    /**
     * Returning before the loading view is shown keeps a missing plugin from leaving the indicator
     * on screen.
     */
    override fun startUpgrade() {
        if (mOtaPlugin == null) return
        ProgressUtils.showLoadViewInPage(mContext)
        // 处理 ota 固件
        mOtaPlugin?.getFirmwareList(object : IThingDataCallback<List<UpgradeInfoBean?>?> {
            // The fetched list is first posted under the same code fetchFirmwareInfo uses, so the
            // UI updates as for a plain fetch. The same list is then handed to the plugin to start
            // the upgrade.
            override fun onSuccess(result: List<UpgradeInfoBean?>?) {
                resultSuccess(
                    WHAT_FETCH_FIRMWARE_SUCCESS,
                    result
                )
                // 启动ota升级
                mOtaPlugin?.startUpgrade(result)
                ProgressUtils.hideLoadingViewInPage()
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                resultError(WHAT_FETCH_FIRMWARE_FAIL, errorCode, errorMessage)
                // The loading view is hidden on both branches, so a failed fetch does not leave it
                // showing.
                ProgressUtils.hideLoadingViewInPage()
            }

        })
    }

    override fun continueUpgrade(isContinue: Boolean) {
        mOtaPlugin?.continueUpgrade(isContinue)
    }

    /**
     * Success posts code 24 with no payload and failure posts code 25.
     */
    override fun cancelWaitingToWakeUp(type: Int) {
        mOtaPlugin?.cancelWaking(type, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                resultError(WHAT_CANCEL_WAKEUP_FAIL, code, error)
            }

            override fun onSuccess() {
                resultSuccess(WHAT_CANCEL_WAKEUP_SUCCESS, null)
            }
        })
    }

    /**
     * The progress bean is posted under code 18 and failure under 19.
     */
    override fun queryUpgradingProgress(firmwareType: Int) {
        mOtaPlugin?.getOtaProgress(object : IThingDataCallback<ThingDevUpgradeStatusBean?> {
            override fun onSuccess(result: ThingDevUpgradeStatusBean?) {
                resultSuccess(WHAT_QUERY_PROGRESS_SUCCESS, result)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                resultError(WHAT_QUERY_PROGRESS_FAIL, errorCode, errorMessage)
            }
        })
    }

    override fun getAutoUpgradeState() {
        mOtaPlugin?.getAutoUpgradeStatus(object : IThingDataCallback<Boolean?> {
            override fun onSuccess(result: Boolean?) {
                resultSuccess(WHAT_GET_AUTO_SWITCH_SUCCESS, result)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                resultError(WHAT_GET_AUTO_SWITCH_FAIL, errorCode, errorMessage)
            }

        })
    }

    /**
     * Unlike the other failures, this one builds the Result by hand so it can carry the switch
     * state from before the request. For example, a failed request with isOpen = true sends obj =
     * false, and the UI can restore the switch.
     */
    override fun switchAutoUpgradeState(isOpen: Boolean) {
        mOtaPlugin?.switchAutoUpgradeStatus(isOpen, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                mHandler.obtainMessage(WHAT_SET_AUTO_SWITCH_FAIL).apply {
                    this.obj = Result<Boolean>(code, error).apply {
                        obj = !isOpen
                    }
                }.also {
                    mHandler.sendMessage(it)
                }
            }

            override fun onSuccess() {
                resultSuccess(WHAT_SET_AUTO_SWITCH_SUCCESS, null)
            }
        })
    }

    override fun cancelUpgrade(type: Int) {
    }

    override fun getOtaMethod() = mOtaMethod

    /**
     * Acts only when the local cache already holds firmware info for this device; otherwise
     * nothing is written, not even the version. The status is reset to 0 and stored back before
     * the version and channel are saved.
     */
    override fun setLocalDirectDevOtaFinish(version: String, channel: Int) {
        mOtaUseCase?.localDevFirmwareCache?.getFirmwareInfo(devId)?.run {
            upgradeStatus = 0
            mOtaUseCase?.localDevFirmwareCache?.setFirmwareInfo(devId, this)
            // 更新到本地
            mOtaUseCase?.localDevFirmwareCache?.saveCurrentVersion(devId, version, channel)
            L.i(TAG, "Sync local dev ota upgrade status succeed.")
        }
    }

    override fun onDestroy() {
        destroy()
    }

    /**
     * 安主版本号
     */
    override suspend fun getDeviceSecurityVersion(): String? = withContext(Dispatchers.IO) {
        // syncRequest blocks, so the work runs on the IO dispatcher, and the request requires a
        // session.
        val api = ApiParams(API_GET_DEVICE_INFO, "4.1").apply {
            putPostData("devId", devId)
            setSessionRequire(true)
        }
        val response = Business().syncRequest(api, JSONObject::class.java)
        // secureVersion is read only when the business call succeeded and the result holds a meta
        // object. A value that is not a String becomes null through the safe cast.
        if (response?.bizResponse?.isSuccess == true && response.bizResult?.containsKey("meta") == true) {
            val meta = response.bizResult?.getJSONObject("meta")
            return@withContext meta?.get("secureVersion") as? String
        }
        // Every other outcome, including a null response, returns null.
        return@withContext null
    }

    /**
     * The plugin is destroyed before the use case that supplied it. Both fields are nulled, so a
     * second call does nothing and later requests are skipped.
     */
    override fun destroy() {
        mOtaPlugin?.onDestroy()
        mOtaPlugin = null
        mOtaUseCase?.onDestroy()
        mOtaUseCase = null
    }

    override fun checkSupportUpgrade(upgradeInfoBeans: List<UpgradeInfoBean>): UpgradeInfoCheckResult {
        // With no plugin, a default-constructed result is returned instead of null.
        return mOtaPlugin?.checkSupportUpgrade(upgradeInfoBeans) ?: UpgradeInfoCheckResult()
    }

    override fun notifyBleHotspotConnectResult(connected: Boolean, error: Throwable?) {
        mOtaPlugin?.notifyBleHotspotConnect(connected, error)
    }

    private fun dispatchBleHotspotStart() {
        resultSuccess(WHAT_BLE_HOTSPOT_OTA_START, null)
    }

    private fun dispatchBleHotspotInfo(hotspotInfo: Map<String, Any>) {
        // An empty map posts nothing, and the caller has already returned, so the status is not
        // posted as a generic change either.
        if (hotspotInfo.isEmpty()) return
        resultSuccess(WHAT_BLE_HOTSPOT_INFO, hotspotInfo)
    }

    /**
     * Only a Boolean true matches; a string "true" or a missing key gives false.
     */
    private fun isBleHotspotStart(raw: Map<*, *>): Boolean =
        raw["ble_ap_ota_start"] == true

    /**
     * These codes are the Message.what values the handler receives, and success and failure
     * results for one request use adjacent numbers.
     */
    companion object {
        const val TAG = "firmware_ota_OtaUpgradeModel"
        private const val API_GET_DEVICE_INFO = "thing.m.device.get"

        // 查询当前升级设备待升级组件信息
        const val WHAT_FETCH_FIRMWARE_SUCCESS = 16
        const val WHAT_FETCH_FIRMWARE_FAIL = 17

        // OTA升级数据变化
        const val WHAT_OTA_STATUS_CHANGED = 9

        // 查询升级进度
        const val WHAT_QUERY_PROGRESS_SUCCESS = 18
        const val WHAT_QUERY_PROGRESS_FAIL = 19

        // 取消等待唤醒
        const val WHAT_CANCEL_WAKEUP_SUCCESS = 24
        const val WHAT_CANCEL_WAKEUP_FAIL = 25

        // 自动升级
        const val WHAT_GET_AUTO_SWITCH_SUCCESS = 20
        const val WHAT_GET_AUTO_SWITCH_FAIL = 21
        const val WHAT_SET_AUTO_SWITCH_FAIL = 23
        const val WHAT_SET_AUTO_SWITCH_SUCCESS = 22

        const val WHAT_GET_BATCH_OTA_LIST_SUCCESS = 32
        const val WHAT_GET_BATCH_OTA_LIST_FAIL = 33

        const val WHAT_CHECK_IS_SUPPORT_OTA_SUCCESS = 34
        const val WHAT_CHECK_IS_SUPPORT_OTA_FAIL = 35
        const val WHAT_BLE_HOTSPOT_OTA_START = 36
        const val WHAT_BLE_HOTSPOT_INFO = 37
    }
}
