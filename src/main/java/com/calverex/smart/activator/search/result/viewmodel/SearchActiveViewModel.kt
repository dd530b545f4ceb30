/*
 * Runs a device search-and-pairing screen. A scan through the core kit's scan manager is filtered
 * device by device, and each device that passes is pushed to the UI through a replaying flow.
 * Activation is then started, resumed or cancelled through active managers picked by activation
 * mode: SIGMESH_SUB and MULT_BLE each keep their own manager, the other Bluetooth-family modes
 * share one, and every other mode gets a fresh manager stored in a map keyed by mode. Activation
 * callbacks, MQTT device-add events and plug-and-play Wi-Fi list fetches are turned into LiveData
 * states and flow events, with successes deduplicated through successDeviceBeanMap.
 * cancelAllActive stops everything and sets a closed flag that silences later Wi-Fi list and
 * plug-and-play callbacks.
 */
package com.calverex.smart.activator.search.result.viewmodel

import android.app.Application
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.active.inter.IThingActiveManager
import com.calverex.smart.activator.core.kit.active.resumeactive.ThingResumeActiveBuilder
import com.calverex.smart.activator.core.kit.bean.StaticIPConfig
import com.calverex.smart.activator.core.kit.bean.SuccessDeviceMoreInfoBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorPauseStateBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanFailureBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanKey
import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.bean.WifiInfoRequestBean
import com.calverex.smart.activator.core.kit.builder.ThingActivatorScanBuilder
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.callback.ThingActivatorScanCallback
import com.calverex.smart.activator.core.kit.constant.ActiveStateEnum
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveScanListener
import com.calverex.smart.activator.core.kit.listener.IThingDeviceStatePauseActiveListener
import com.calverex.smart.activator.core.kit.listener.IThingMatterThirdPartDeviceActiveExt
import com.calverex.smart.activator.core.kit.listener.IThingMeshDeviceActiveListener
import com.calverex.smart.activator.core.kit.listener.IThingPlugPlayListener
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.logw
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.enums.ThingDeviceActiveState
import com.calverex.smart.activator.search.result.ui.control.ProductMoreInfoGetter
import com.calverex.smart.activator.search.result.util.MqttProvider
import com.calverex.smart.activator.search.result.util.ScanState
import com.calverex.smart.activator.search.result.util.d
import com.calverex.smart.activator.search.result.util.e
import com.calverex.smart.activator.search.result.util.i
import com.calverex.smart.activator.search.result.util.w
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext
import com.calverex.smart.activator.ui.kit.utils.SDKOperateManager
import com.calverex.smart.sdk.api.IThingActivatorGetToken
import com.calverex.smart.sdk.bean.DeviceBean
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import kotlin.Pair
import kotlin.Triple

/**
 * Implements the MQTT device-add listener so that registerMqtt can register this view model
 * itself, and onDeviceAdd is then called for devices added over MQTT.
 */
class SearchActiveViewModel(application: Application) : AndroidViewModel(application),
    MqttProvider.MqttDeviceAddListener {

    /**
     * Key returned by startScan and handed to stopScan. scanFinish sets it back to null, so a
     * stopScan after the scan finished passes null.
     */
    private var mScanKey: ThingActivatorScanKey? = null
    var gwId: String? = null
    /**
     * Set once any scan includes the EZ type and never cleared in this class, so isNeedStartEzScan
     * returns true at most until the first EZ scan.
     */
    private var isStartEZScan = false
    var matterDeviceType: String? = null

    /**
     * The replay buffer lets a collector that subscribes late still receive up to the 300 most
     * recent found devices, not just devices found after it subscribed.
     */
    private val _mScanDevice = MutableSharedFlow<ThingDisplayActiveBean>(replay = 300)
    val scanDevice: SharedFlow<ThingDisplayActiveBean> = _mScanDevice

    private val _mUpdateDevice = MutableLiveData<ThingDisplayActiveBean>()
    val updateDevice: MutableLiveData<ThingDisplayActiveBean> = _mUpdateDevice

    /**
     * The first value is the activation mode, which is null when the success came from MQTT. The
     * last value is extra product info. This flow has no replay, so a success emitted while nobody
     * collects is lost; the same holds for the other flows here that are built without replay.
     */
    private val _mActiveSucceedDevice =
        MutableSharedFlow<Triple<ThingDeviceActiveModeEnum?, DeviceBean, SuccessDeviceMoreInfoBean?>>()
    val activeSucceedDevice: SharedFlow<Triple<ThingDeviceActiveModeEnum?, DeviceBean, SuccessDeviceMoreInfoBean?>> =
        _mActiveSucceedDevice

    /**
     * Triple of device, code and message. Code 0 with a non-null device is treated as
     * plug-and-play success. MQTT-derived entries use code 0 and the message
     * "synthetic-from-mqtt".
     */
    internal val _mPlugPlayMidState = MutableSharedFlow<Triple<DeviceBean?, Int, String>>()
    val plugPlayMidState: SharedFlow<Triple<DeviceBean?, Int, String>> = _mPlugPlayMidState

    private val _mScanState = MutableLiveData<ScanState>()
    val scanState: MutableLiveData<ScanState> = _mScanState

    private val _mScanOverLimitError = MutableLiveData<Boolean>()
    val scanOverLimitError: MutableLiveData<Boolean> = _mScanOverLimitError

    /**
     * The error bean is filled only for DEVICE_ACTIVE_ERROR; every other state is posted with
     * null.
     */
    private val _mActiveState =
        MutableLiveData<Pair<ThingDeviceActiveState, ThingDeviceActiveErrorBean?>>()
    val activeState: MutableLiveData<Pair<ThingDeviceActiveState, ThingDeviceActiveErrorBean?>> =
        _mActiveState

    /**
     * Pair of step number and device uniqueId, posted straight from the activation listener's
     * onStep.
     */
    private val _mActiveStepState =
        MutableLiveData<Pair<Int, String>>()
    val activeStepState: MutableLiveData<Pair<Int, String>> =
        _mActiveStepState

    /**
     * Triple of Matter controller pointer, device pointer and error code from an attestation
     * failure, in callback order.
     */
    private val _mActiveMatterAttenstationFailed =
        MutableLiveData<Triple<Long, Long, Int>>()
    val activeMatterAttenstationFailed: MutableLiveData<Triple<Long, Long, Int>> =
        _mActiveMatterAttenstationFailed

    /**
     * Gets every activation error except codes "114" and "207006", which onActiveError returns on
     * before emitting.
     */
    private val _mActiveFailureDevice = MutableSharedFlow<ThingDeviceActiveErrorBean>()
    val activeFailureDevice: MutableSharedFlow<ThingDeviceActiveErrorBean> = _mActiveFailureDevice

    /**
     * Fed from two places: scanFailure emits with MULT_MODE, and onActiveLimited emits with the
     * builder's own mode.
     */
    private val _mActiveLimitedDevice =
        MutableSharedFlow<Pair<ThingDeviceActiveModeEnum, ThingDeviceActiveLimitBean>>()
    val activeLimitedDevice: MutableSharedFlow<Pair<ThingDeviceActiveModeEnum, ThingDeviceActiveLimitBean>> =
        _mActiveLimitedDevice

    val closePageLiveData = MutableLiveData<Boolean>()

    /**
     * Reset to null when activation starts, fails, succeeds or is cancelled. It is set only from a
     * non-null pause callback.
     */
    private val _mActivePauseState = MutableLiveData<ThingActivatorPauseStateBean?>()
    val mActivePauseState: MutableLiveData<ThingActivatorPauseStateBean?> = _mActivePauseState

    /**
     * Replays onActivityResult arguments as a Triple of request code, result code and data.
     */
    private val _mActivityResult = MutableSharedFlow<Triple<Int, Int, Intent?>>()
    val activityResult: MutableSharedFlow<Triple<Int, Int, Intent?>> = _mActivityResult

    /**
     * Keyed by devId and filled by both onActiveSuccess and onDeviceAdd, so a device reported by
     * the SDK and again by MQTT is treated as a success only once. deviceFound looks scan results
     * up in it by uniqueId.
     */
    var successDeviceBeanMap: MutableMap<String, DeviceBean> = mutableMapOf()
    /**
     * Holds managers for modes outside the Bluetooth handling, one per mode. A new startActive for
     * the same mode replaces the map entry.
     */
    private val mIThingActiveMap = mutableMapOf<ThingDeviceActiveModeEnum, IThingActiveManager>()

    /**
     * Modes routed to the Bluetooth managers. SIGMESH_SUB and MULT_BLE are in this list too, but
     * startActive, resumeActive and cancelActive test for them first and send them to their own
     * managers. BLE_WIFI_BATCH is absent, so it uses the map.
     */
    private val mBlueToothActiveModeList = arrayListOf(
        ThingDeviceActiveModeEnum.BLE_CAT1,
        ThingDeviceActiveModeEnum.BLE_WIFI,
        ThingDeviceActiveModeEnum.BLE_WIFI_BLE_FIRST,
        ThingDeviceActiveModeEnum.MULT_MODE,
        ThingDeviceActiveModeEnum.MULT_BLE,
        ThingDeviceActiveModeEnum.MESH_SUB,
        ThingDeviceActiveModeEnum.MESH_GW,
        ThingDeviceActiveModeEnum.SIGMESH_SUB,
        ThingDeviceActiveModeEnum.SINGLE_BLE,
        ThingDeviceActiveModeEnum.ZIGBEE_SUB,
        ThingDeviceActiveModeEnum.REPLACE_PID_MULT_MODE,
        ThingDeviceActiveModeEnum.BEACON
    )
    private var mBlueDeviceActiveManager: IThingActiveManager? = null
    private var mMultBleDeviceActiveManager: IThingActiveManager? = null
    /**
     * The last mode started through a Bluetooth manager, or BLE_WIFI_BATCH. It is exposed through
     * getCurrentBlueActiveMode.
     */
    private var currentBlueToothActiveMode: ThingDeviceActiveModeEnum? = null
    private var mSigMeshSubDeviceActiveManager: IThingActiveManager? = null
    private var mMqttProvider: MqttProvider? = null

    var scanFrom: String? = null
    private var isSubActiveSuccess = false

    /**
     * An empty list turns off type filtering in deviceFound.
     */
    private var mSearchSupportTypeList: List<ThingDeviceActiveModeEnum> = emptyList()
    /**
     * Compared with ConfigModeEnum types in isNeedStartEzScan and deviceFound. It is also written
     * into the activation log params and passed to the product info lookup.
     */
    var linkmode = -1
    /**
     * The values "ipc_entrance" and "replace_pid_scan_entrance" make deviceFound apply extra
     * filters. Any other value adds no filter.
     */
    var sourceFrom = ""

    /**
     * Set by cancelAllActive and never cleared. Once set, Wi-Fi list results, plug-and-play mid
     * states and fallback requests are dropped.
     */
    private var mAlreadyClosedPage = false

    private val _nfcTimeoutLiveData = MutableLiveData<Boolean>()
    val nfcTimeoutLiveData: MutableLiveData<Boolean> = _nfcTimeoutLiveData

    /**
     * At most one NFC timeout job exists; startNfcTimeoutCheck cancels the previous one before
     * launching a new one.
     */
    private var nfcTimeoutJob: Job? = null
    var nfcTargetUuid: String? = null
    var nfcTargetPid: String? = null
    var nfcTimeCheckSupport: Boolean = false

    var staticIPConfig: StaticIPConfig? = null

    /**
     * Shared by onDeviceAdd and the plug-and-play listener so that only one success mid state is
     * emitted per probe, whichever side reports first.
     */
    private var mPlugPlaySyntheticEmitted: Boolean = false
    /**
     * The uuid of the device currently probed for plug-and-play, set from the Wi-Fi request bean
     * before MQTT registration.
     */
    private var mPlugPlayProbingUuid: String? = null

    val productMoreInfoGetter = ProductMoreInfoGetter()


    /**
     * Emits straight to the success flow as MULT_MODE with no product info. It skips both
     * successDeviceBeanMap and the product info lookup that onDeviceActiveSuccess does.
     */
    fun emitPlugPlayActivatedAsSuccess(deviceBean: DeviceBean) {
        viewModelScope.launch {
            _mActiveSucceedDevice.emit(
                Triple(
                    ThingDeviceActiveModeEnum.MULT_MODE,
                    deviceBean,
                    null
                )
            )
        }
    }

    /**
     * Needs NFC time checking to be supported and a target uuid to be set; otherwise nothing is
     * scheduled. deviceFound cancels the timer once the target device shows up, so the timeout
     * fires only if the device is not found within 10 seconds.
     */
    fun startNfcTimeoutCheck() {
        if (!nfcTimeCheckSupport || nfcTargetUuid.isNullOrEmpty()) {
            return
        }
        cancelNfcTimeoutCheck()

        nfcTimeoutJob = viewModelScope.launch {
            delay(10000L)
            // The flag is checked again after the delay because it is mutable and may have been
            // switched off while waiting.
            if (nfcTimeCheckSupport) {
                _nfcTimeoutLiveData.postValue(true)
            }
        }
    }

    fun cancelNfcTimeoutCheck() {
        nfcTimeoutJob?.cancel()
        nfcTimeoutJob = null
    }

    override fun onDeviceAdd(deviceBean: DeviceBean) {
        val probingUuid = mPlugPlayProbingUuid
        // The device being probed for plug-and-play showed up over MQTT: emit a mid state once
        if (!probingUuid.isNullOrEmpty() && !mPlugPlaySyntheticEmitted
            && TextUtils.equals(probingUuid, deviceBean.uuid)
            && deviceBean.wifiEnableState == 1
        ) {
            logi("plugPlay synthetic mid state from mqtt onDeviceAdd, uuid=$probingUuid, devId=${deviceBean.devId}")
            mPlugPlaySyntheticEmitted = true
            viewModelScope.launch {
                _mPlugPlayMidState.emit(
                    Triple(
                        deviceBean,
                        0,
                        "synthetic-from-mqtt"
                    )
                )
            }
        }
        // Non-Wi-Fi devices stop here, even when the plug-and-play mid state above was just
        // emitted for them.
        if (!deviceBean.productBean.hasWifi()) {
            logi("deviceBean is not wifi device ," + deviceBean.name + "," + deviceBean.devId)
            return
        }

        // This is the same wifiEnableState value that triggers the synthetic mid state above. For
        // example, a probed device arriving with wifiEnableState 1 gets its mid state emitted and
        // then returns here, without being stored or reported as a success.
        if (deviceBean.wifiEnableState == 1) {
            logi("deviceBean wifiEnableState is NOT_ENABLE ," + deviceBean.name + "," + deviceBean.devId)
            return
        }

        if (deviceBean.isInfraredSubDev) {
            logw("mqttDeviceAdd : onDeviceAdd " + deviceBean.name + " ,devId = " + deviceBean.devId + " isInfraredSubDev ,or in successDeviceBeanMap !!")
            return
        }
        // The first time a devId is seen it is stored and reported as a success with a null mode.
        // Later adds for the same devId, from MQTT or after an SDK success, are ignored.
        if (successDeviceBeanMap.get(deviceBean.devId) == null) {
            successDeviceBeanMap.put(deviceBean.devId, deviceBean)
            logi(
                "mqttDeviceAdd :  " +
                        deviceBean.name +
                        ",nodeId = " +
                        deviceBean.nodeId +
                        ",devId = " +
                        deviceBean.devId +
                        ",mac = " +
                        deviceBean.mac
            )
            onDeviceActiveSuccess(null, deviceBean)
        } else {
            logw("mqttDeviceAdd : onDeviceAdd " + deviceBean.name + " ,devId = " + deviceBean.devId + " isInfraredSubDev ,or in successDeviceBeanMap !!")
            return
        }
    }

    /**
     * True only when the link mode is EZ and no scan including EZ has started yet.
     */
    fun isNeedStartEzScan(): Boolean {
        logi("isNeedStartEzScan :$linkmode")
        return linkmode == ConfigModeEnum.EZ.type && !isStartEZScan
    }

    fun stopScan() {
        ThingActivatorCoreKit.getScanDeviceManager().stopScan(mScanKey)
    }

    /**
     * Passed to every startScan. Devices go through the filters below in order, and only those
     * passing all of them reach scanDevice.
     */
    private val mScanDeviceCallback = object : ThingActivatorScanCallback() {
        override fun deviceFound(deviceBean: ThingActivatorScanDeviceBean) {
            i("deviceFound -------:  $deviceBean")
            // A device is kept if at least one of its supported activation types is in the search
            // list. For example, with the list [BLE_WIFI], a device supporting [SINGLE_BLE,
            // BLE_WIFI] is kept and one supporting only [SINGLE_BLE] is dropped.
            if (mSearchSupportTypeList.isNotEmpty()) {
                val supportList = deviceBean.supprotActivatorTypeList.intersect(mSearchSupportTypeList)
                if (supportList.isEmpty()) {
                    return
                }
            }
            if(sourceFrom == "ipc_entrance"){
                if(!deviceBean.isIpcDevice){
                    logi("sourceFrom is ipc entrance, but device is not ipc device,skip")
                    return
                }
            }else if(sourceFrom == "replace_pid_scan_entrance"){
                ActivatorContext.targetReplacePidScanBean?.let {
                    if(!TextUtils.equals(it.uniqueId, deviceBean.uniqueId)){
                        logw("sourceFrom is replace pid scan entrance, but targetReplacePidScanBean uniqueId is not match,skip")
                        return
                    }
                    if(TextUtils.isEmpty(deviceBean.priorProductId)){
                        deviceBean.priorProductId = it.priorProductId
                    }
                }
            }
            // Devices that support ZIGBEE_SUB are never shown from the scan.
            if (deviceBean.supprotActivatorTypeList.contains(ThingDeviceActiveModeEnum.ZIGBEE_SUB)) {
                return
            }
            // Skips a device whose uniqueId is already a key in successDeviceBeanMap.
            if (successDeviceBeanMap.get(deviceBean.uniqueId) != null) {
                logi("${deviceBean.uniqueId},${deviceBean.name} is already success !!")
                return
            }

            // In EZ or AP link mode, devices that support product replacement are dropped.
            if ((linkmode == ConfigModeEnum.EZ.type || linkmode == ConfigModeEnum.AP.type) && deviceBean.supportProductReplace) {
                return
            }

            // With a target uuid set in BLE_NFC mode, only that device passes. Its pid is recorded
            // and the NFC timeout is cancelled; without a target uuid, no NFC filtering happens.
            if (linkmode == ConfigModeEnum.BLE_NFC.type) {
                if (!nfcTargetUuid.isNullOrEmpty()) {
                    if (deviceBean.uniqueId != nfcTargetUuid) {
                        logw("deviceFound: NFC network configuration filtering for non-target BLE devices, productId=${deviceBean.pid}, uuid=${deviceBean.uniqueId}, " +
                                " targetUuid=$nfcTargetUuid", "NFC")
                        return
                    }
                    nfcTargetPid = deviceBean.pid
                    logi("deviceFound: NFC pairing to find the target BLE device, productId=${deviceBean.pid}, " +
                            "uuid=${deviceBean.uniqueId}, name=${deviceBean.name}", "NFC")
                    cancelNfcTimeoutCheck()
                }
            }
            val beanCaches = ThingDisplayActiveBean(deviceBean)
            viewModelScope.launch {
                // tryEmit does not suspend. The replay buffer keeps the bean for collectors that
                // subscribe later.
                _mScanDevice.tryEmit(beanCaches)
            }
        }

        // Updates skip every deviceFound filter. postValue keeps only the latest pending value, so
        // rapid updates can collapse into one.
        override fun deviceUpdate(deviceBean: ThingActivatorScanDeviceBean) {
            d("deviceUpdate -------:  $deviceBean")
            val beanCaches = ThingDisplayActiveBean(deviceBean)
            _mUpdateDevice.postValue(beanCaches)
        }

        // An over-limit error code sets the limit flag. Independently, a non-empty errorMsg is
        // parsed as a JSON limit bean and emitted as a MULT_MODE limit, and only an empty message
        // posts FAILURE_SCAN.
        override fun scanFailure(failureBean: ThingActivatorScanFailureBean) {
            d("scanFailure -------:  $failureBean")
            if (ThingDeviceActiveErrorCode.SUB_DEV_OVER_LIMIT.errorCode == failureBean.errorCode) {
                _mScanOverLimitError.postValue(true)
            }
            if (!TextUtils.isEmpty(failureBean.errorMsg)) {
                val bean = JSONObject.parseObject(failureBean.errorMsg, ThingDeviceActiveLimitBean::class.java)
                viewModelScope.launch {
                    _mActiveLimitedDevice.emit(Pair(ThingDeviceActiveModeEnum.MULT_MODE, bean))
                }
            } else {
                _mScanState.postValue(ScanState.FAILURE_SCAN)
            }
        }

        // Posts FINISH_SCAN and drops the scan key.
        override fun scanFinish() {
            _mScanState.postValue(ScanState.FINISH_SCAN)

            mScanKey = null
        }

        // Repeat sightings are ignored, so scanDevice gets each device through deviceFound only.
        override fun deviceRepeat(deviceBean: ThingActivatorScanDeviceBean) {
        }

    }

    /**
     * The event is emitted from a coroutine, so this call returns before collectors receive it.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        viewModelScope.launch {
            _mActivityResult.emit(Triple(requestCode, resultCode, data))
        }
    }

    private fun isBlueToothActive(activeMode: ThingDeviceActiveModeEnum): Boolean {
        return mBlueToothActiveModeList.contains(activeMode)
    }

    /**
     * Attaches log params and a listener to the builder, then picks a manager. SIGMESH_SUB and
     * MULT_BLE come first, then the other Bluetooth modes, and everything else goes to a new map
     * entry.
     */
    fun startActive(builder: ThingDeviceActiveBuilder) {
        i("startActive ---- ,builder = $builder")
        // A null mode returns before any listener or manager is set up, so no state is posted.
        if (builder.activeModel == null) {
           e("startActive, the ThingDeviceActiveBuilder#activeModel get null, skip.")
            return
        }
        // Compared by enum name; only SUB mode reports the manual sub-device entrance.
        if (builder.activeModel!!.name == ThingDeviceActiveModeEnum.SUB.name) {
            ThingActivatorEventPointsUploadKit.getInstance().manualSubActiveEntrance()
        }
        // Clears a pause state left from an earlier activation.
        if (null != _mActivePauseState.value) {
            _mActivePauseState.postValue(null)
        }
        // Reuses the builder's extensions map when present. The log params entry under
        // CFG_EXTENDS_LOG_PARAMS is overwritten on every call.
        val extensions: MutableMap<String, Any> = builder.extensions ?: mutableMapOf()

        extensions["CFG_EXTENDS_LOG_PARAMS"] = mutableMapOf<String, Any?>().apply {
            put("utm_rtid", ThingActivatorEventPointsUploadKit.getInstance().getCurrentRtId())
            put("activatorEntryType", ThingActivatorEventPointsUploadKit.getInstance().getCurrentEntranceType())
            put("link_mode",linkmode)
        }
        builder.extensions = extensions
        // The listener captures the builder so each callback can branch on builder.activeModel.
        builder.setListener(object : InnerActiveCallback() {
            override fun onFind(devId: String) {
                _mActiveState.postValue(
                    Pair(
                        ThingDeviceActiveState.DEVICE_FIND,
                        null
                    )
                )
            }

            override fun onBind(devId: String) {
                _mActiveState.postValue(
                    Pair(
                        ThingDeviceActiveState.DEVICE_BIND,
                        null
                    )
                )
            }

            override fun onStep(step: Int, uniqueId: String) {
                _mActiveStepState.postValue(
                    Pair(
                        step,
                        uniqueId
                    )
                )
            }

            override fun onDeviceAttestationFailed(
                deviceControllerPtr: Long,
                devicePtr: Long,
                errorCode: Int
            ) {
               logw("onDeviceAttestationFailed : deviceControllerPtr = $deviceControllerPtr,devicePtr = $devicePtr,errorCode = $errorCode")
                _mActiveMatterAttenstationFailed.postValue(
                    Triple(
                        deviceControllerPtr,
                        devicePtr,
                        errorCode
                    )
                )
            }

            // Only three Matter commissioning states map to UI states; every other state is logged
            // and dropped.
            override fun onDeviceStateUpdate(stateEnum: ActiveStateEnum) {
                super.onDeviceStateUpdate(stateEnum)
               logi("onDeviceStateUpdate : stateEnum = $stateEnum")
                when (stateEnum) {
                    ActiveStateEnum.COMMISSION_STATE_NOCSIGNING -> {
                        _mActiveState.postValue(
                            Pair(
                                ThingDeviceActiveState.MATTER_NOCSIGNING,
                                null
                            )
                        )
                    }

                    ActiveStateEnum.COMMISSION_STATE_COMMISSION -> {
                        _mActiveState.postValue(
                            Pair(
                                ThingDeviceActiveState.MATTER_COMMISSION,
                                null
                            )
                        )
                    }

                    ActiveStateEnum.COMMISSION_STATE_ACTIVATING -> {
                        _mActiveState.postValue(
                            Pair(
                                ThingDeviceActiveState.MATTER_ACTIVATING,
                                null
                            )
                        )
                    }

                    else -> {

                    }
                }
            }

            // Matter errors are tracked as step result 0. Codes "114" and "207006" return before
            // anything reaches the UI, so for them the failure flow, error state and pause reset
            // are all skipped.
            override fun onActiveError(errorBean: ThingDeviceActiveErrorBean) {
                e("error ---- $errorBean")
                if(builder.activeModel== ThingDeviceActiveModeEnum.MATTER){
                    ThingActivatorEventPointsUploadKit.getInstance().matterActiveStepTrack(0,"active",
                        -1,-1,-1,errorBean.errCode
                    )
                }
                if (errorBean.errCode == "114") {
                    e("is manual cancel,dont auto goNextDeviceActivate : id = " + errorBean.id + ", activeModel = " + builder.activeModel)
                    return
                }
                if (errorBean.errCode == "207006") {
                   e("is multmode double start error")
                    return
                }
                viewModelScope.launch {
                    _mActiveFailureDevice.emit(errorBean)
                }
                _mActiveState.postValue(
                    Pair(
                        ThingDeviceActiveState.DEVICE_ACTIVE_ERROR,
                        errorBean
                    )
                )
                _mActivePauseState.postValue(null)
            }

            override fun onActiveLimited(limitBean: ThingDeviceActiveLimitBean) {
                w("limit ---- $limitBean")
                viewModelScope.launch {
                    _mActiveLimitedDevice.emit(Pair(builder.activeModel, limitBean))
                }
                _mActiveState.postValue(
                    Pair(
                        ThingDeviceActiveState.DEVICE_ACTIVE_LIMIT,
                        null
                    )
                )
            }

            // Posts the success state and forwards the device to a Bluetooth connect with a
            // listener that gets this view model, the builder and the device.
            override fun onActiveSuccess(deviceBean: DeviceBean) {
              i("success ---- " + deviceBean.name + ",nodeId = " + deviceBean.nodeId + ",devId = " + deviceBean.devId + ",mac = " + deviceBean.mac)
                // Report the first manual sub-device success only once
                if(builder.activeModel== ThingDeviceActiveModeEnum.SUB && !isSubActiveSuccess){
                    isSubActiveSuccess=true
                    ThingActivatorEventPointsUploadKit.getInstance().manualSubActiveSuccess()
                }
                if(builder.activeModel== ThingDeviceActiveModeEnum.MATTER){
                    ThingActivatorEventPointsUploadKit.getInstance().matterActiveStepTrack(1,"active",
                        -1,-1,-1,null
                        )
                }
                // A devId already reported returns here, before the Bluetooth connect and before
                // any state is posted.
                if (successDeviceBeanMap.get(deviceBean.devId) == null) {
                    successDeviceBeanMap.put(deviceBean.devId, deviceBean)
                } else {
                   logi(deviceBean.devId + "," + deviceBean.name + " is already success !!")
                    return
                }
                ThingActivatorCoreKit.getBtConfig().doBTConnect(deviceBean, OnActiveSuccessConnectListener(this@SearchActiveViewModel, builder, deviceBean))
                _mActiveState.postValue(
                    Pair(
                        ThingDeviceActiveState.DEVICE_ACTIVE_SUCCESS,
                        null
                    )
                )
                _mActivePauseState.postValue(null)
            }

            override fun onFinish() {
                _mActiveState.postValue(
                    Pair(
                        ThingDeviceActiveState.DEVICE_ACTIVE_FINISH,
                        null
                    )
                )
            }

            override fun onActivatorStatePauseCallback(pauseStateBean: ThingActivatorPauseStateBean?) {
              logd("onActivatorStatePauseCallback:$pauseStateBean")
                pauseStateBean?.let {
                    _mActivePauseState.postValue(pauseStateBean)
                }
            }
        })
        // The first SIGMESH_SUB call creates and starts a manager. Later calls resume the same
        // manager with the builder's mesh search beans instead of starting a new activation.
        if (isCurrentActiveMode(builder.activeModel, ThingDeviceActiveModeEnum.SIGMESH_SUB)) {
            currentBlueToothActiveMode = builder.activeModel
           i("sigmesh sub active")
            if (mSigMeshSubDeviceActiveManager == null) {
                mSigMeshSubDeviceActiveManager =
                    ThingActivatorCoreKit.getActiveManager().newThingActiveManager()
                mSigMeshSubDeviceActiveManager?.startActive(builder)
            } else {
                resumeActive(
                    ThingDeviceActiveModeEnum.SIGMESH_SUB,
                    ThingResumeActiveBuilder(builder.meshSearchBeans)
                )
            }

            return
        }
        // MULT_BLE follows the same create-once, then-resume pattern as SIGMESH_SUB, using its own
        // manager.
        if (isCurrentActiveMode(builder.activeModel, ThingDeviceActiveModeEnum.MULT_BLE)) {
            currentBlueToothActiveMode = builder.activeModel

            if (mMultBleDeviceActiveManager == null) {
                mMultBleDeviceActiveManager =
                    ThingActivatorCoreKit.getActiveManager().newThingActiveManager()
                mMultBleDeviceActiveManager?.startActive(builder)
            } else {
                resumeActive(
                    ThingDeviceActiveModeEnum.MULT_BLE,
                    ThingResumeActiveBuilder(builder.meshSearchBeans)
                )
            }

            return
        }

        // Every other Bluetooth mode gets a new manager each call, replacing the previous
        // reference.
        if (isBlueToothActive(builder.activeModel)) {
            currentBlueToothActiveMode = builder.activeModel
           i("BlueToothActive: " + builder.uuid)
            mBlueDeviceActiveManager =
                ThingActivatorCoreKit.getActiveManager().newThingActiveManager()
            mBlueDeviceActiveManager?.startActive(builder)
            return
        }

        // BLE_WIFI_BATCH is recorded as the current Bluetooth mode, but its manager still goes
        // into the map below.
        if (builder.activeModel == ThingDeviceActiveModeEnum.BLE_WIFI_BATCH) {
            currentBlueToothActiveMode = ThingDeviceActiveModeEnum.BLE_WIFI_BATCH
        }

      i("NOT BlueToothActive: " + builder.uuid)
        val iThingActiveManager = ThingActivatorCoreKit.getActiveManager().newThingActiveManager()
        iThingActiveManager.startActive(builder)
        mIThingActiveMap[builder.activeModel] = iThingActiveManager
    }

    /**
     * Waits for the product info lookup in a coroutine and then emits the success triple. The emit
     * therefore follows the lookup, not this call.
     */
    internal fun onDeviceActiveSuccess(activeMode: ThingDeviceActiveModeEnum?, deviceBean: DeviceBean) {
        viewModelScope.launch {
            val more = productMoreInfoGetter.getProductMoreInfo(deviceBean, linkmode)

            logd("onDeviceActiveSuccess ----- ")
           _mActiveSucceedDevice.emit(Triple(activeMode, deviceBean, more))
        }
    }

    /**
     * Uses the same routing order as startActive. A non-Bluetooth mode without a map entry does
     * nothing.
     */
    fun resumeActive(activeMode: ThingDeviceActiveModeEnum, builder: ThingResumeActiveBuilder) {
        i("resumeActive --- activeMode:$activeMode")
        if (isCurrentActiveMode(activeMode, ThingDeviceActiveModeEnum.SIGMESH_SUB)) {
            mSigMeshSubDeviceActiveManager?.resumeActive(builder)
            return
        }
        if (isCurrentActiveMode(activeMode, ThingDeviceActiveModeEnum.MULT_BLE)) {
            mMultBleDeviceActiveManager?.resumeActive(builder)
            return
        }
        if (isBlueToothActive(activeMode)) {
            mBlueDeviceActiveManager?.resumeActive(builder)
            return
        }
        mIThingActiveMap[activeMode]?.resumeActive(builder)
    }

    /**
     * True while a BLE_WIFI_BATCH manager is in the map. The single-argument cancelActive removes
     * it; the per-uid cancel does not.
     */
    fun isMutilModeBatchActiving(): Boolean {
        return mIThingActiveMap[ThingDeviceActiveModeEnum.BLE_WIFI_BATCH] != null
    }

    /**
     * True from the first MULT_BLE start until cancelAllActive. cancelActive stops this manager
     * but keeps the reference, so a later MULT_BLE start resumes instead of starting fresh.
     */
    fun isMutilBleBatchActiving(): Boolean {
        return mMultBleDeviceActiveManager != null
    }

    /**
     * Sets the pause state with setValue, so this must run on the main thread. Bluetooth managers
     * are stopped but kept; a map manager is removed and then stopped.
     */
    fun cancelActive(activeMode: ThingDeviceActiveModeEnum) {
        d("cancelActive ----- , activeMode = " + activeMode + "," + mIThingActiveMap.size)
        _mActivePauseState.value = null
        if (isCurrentActiveMode(activeMode, ThingDeviceActiveModeEnum.SIGMESH_SUB)) {
            mSigMeshSubDeviceActiveManager?.stopActive()
            return
        }
        if (isCurrentActiveMode(activeMode, ThingDeviceActiveModeEnum.MULT_BLE)) {
            mMultBleDeviceActiveManager?.stopActive()
            return
        }
        if (isBlueToothActive(activeMode)) {
            mBlueDeviceActiveManager?.stopActive()
            return
        }
        mIThingActiveMap.remove(activeMode).apply {
            this?.stopActive()
        }
    }

    /**
     * Stops one device by uid. SIGMESH_SUB does not support this and only logs an error.
     */
    fun cancelActive(activeMode: ThingDeviceActiveModeEnum, uid: String) {
        d("cancelActive ----- , activeMode = $activeMode,uid:$uid")
        _mActivePauseState.value = null
        if (isCurrentActiveMode(activeMode, ThingDeviceActiveModeEnum.SIGMESH_SUB)) {
            e("sigmesh cannot canel single device !!")
            return
        }
        if (isCurrentActiveMode(activeMode, ThingDeviceActiveModeEnum.MULT_BLE)) {
            mMultBleDeviceActiveManager?.stop(uid)
            return
        }
        if (isBlueToothActive(activeMode)) {
            mBlueDeviceActiveManager?.stop(uid)
            return
        }
        mIThingActiveMap[activeMode]?.stop(uid)
    }

    /**
     * Marks the page closed, unregisters the MQTT listener and stops and drops every manager.
     * mMqttProvider stays non-null, so a later registerMqtt neither creates nor registers a new
     * provider.
     */
    fun cancelAllActive() {
        i("cancelAllActive---- $mIThingActiveMap")
        mAlreadyClosedPage = true
        mMqttProvider?.unregisterGlobalDeviceAddListener()
        mBlueDeviceActiveManager?.stopActive()
        mBlueDeviceActiveManager = null
        mMultBleDeviceActiveManager?.stopActive()
        mMultBleDeviceActiveManager = null
        mSigMeshSubDeviceActiveManager?.stopActive()
        mSigMeshSubDeviceActiveManager = null
        if (mIThingActiveMap.isEmpty()) {
            return
        }
        mIThingActiveMap.values.forEach {
            it.stopActive()
        }
        mIThingActiveMap.clear()
    }

    /**
     * Java callers get overloads that leave out the parameters with defaults.
     */
    @JvmOverloads
    fun fetchDeviceWifiListByActiveMode(
        activeMode: ThingDeviceActiveModeEnum,
        uuid: String = "",
        wifiReqBean: WifiInfoRequestBean = WifiInfoRequestBean(),
        enablePlugPlay: Boolean = false,
        presetToken: String? = null,
        block: (List<ThingActiveWifiInfoBean>) -> Unit,
    ) {
        // Writes the mode into the caller's request bean, which is then passed to the manager.
        wifiReqBean.modeEnum = activeMode
        logd("start fetch wifi list for $activeMode, enablePlugPlay=$enablePlugPlay")
        // Every mode in the Bluetooth list, SIGMESH_SUB and MULT_BLE included, uses or lazily
        // creates the shared Bluetooth manager here. Other modes need a manager from an earlier
        // startActive; without one, block is never called.
        val activeManager = if (isBlueToothActive(activeMode)) {
            mBlueDeviceActiveManager ?: ThingActivatorCoreKit.getActiveManager()
                .newThingActiveManager().also { mBlueDeviceActiveManager = it }
        } else {
            mIThingActiveMap[activeMode]
        }
        if (activeManager == null) {
            loge("cannot find activator for: $activeMode")
            return
        }
        // An empty uuid leaves whatever uuid the request bean already holds.
        if (!TextUtils.isEmpty(uuid)) {
            wifiReqBean.uuid = uuid
        }
        // Plug-and-play runs only when it is enabled and the bean carries a scanned device;
        // otherwise the plain request is used.
        if (enablePlugPlay && wifiReqBean.scanDeviceBean != null) {
            doFetchWifiListWithPlugPlay(activeManager, wifiReqBean, presetToken, block)
        } else {
            activeManager.requestWifiList(
                wifiReqBean,
                object : IResultResponse<List<ThingActiveWifiInfoBean>> {
                    override fun onSuccess(result: List<ThingActiveWifiInfoBean>) {
                        // After cancelAllActive, results and errors are dropped and block is not
                        // called.
                        if (!mAlreadyClosedPage) {
                            block(result)
                        }
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        loge("requestWifiList onError : $errorCode,$errorMessage")
                        if (!mAlreadyClosedPage) {
                            block(arrayListOf())
                        }
                    }
                }
            )
        }
    }

    /**
     * Sets up the probe, registers MQTT and gets a token, either preset or fetched for the space.
     * It then requests the list with plug-and-play, and any token failure or thrown error falls
     * back to the plain request with the same callback.
     */
    private fun doFetchWifiListWithPlugPlay(
        activator: IThingActiveManager,
        wifiReqBean: WifiInfoRequestBean,
        presetToken: String?,
        block: (List<ThingActiveWifiInfoBean>) -> Unit,
    ) {
        val wifiListCallback = object : IResultResponse<List<ThingActiveWifiInfoBean>> {
            override fun onSuccess(result: List<ThingActiveWifiInfoBean>) {
                if (!mAlreadyClosedPage) {
                    block(result)
                }
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                loge("requestWifiListWithPlugPlay onError : $errorCode,$errorMessage")
                if (!mAlreadyClosedPage) {
                    block(arrayListOf())
                }
            }
        }
        val plugPlayListener = object : IThingPlugPlayListener {
            override fun onPlugPlayDeviceReceived(
                deviceBean: DeviceBean?,
                code: Int,
                msg: String?,
                handle: Any?
            ) {
                logi("plugPlay middle state code=$code,msg=$msg,devId=${deviceBean?.devId}")
                if (mAlreadyClosedPage) {
                    return
                }
                // A success arriving after one was already emitted, by MQTT or an earlier SDK
                // callback, is dropped. Non-zero codes are always emitted. For example, MQTT emits
                // first, then the SDK reports code 0 with a device, and that report is skipped.
                if (code == 0
                    && deviceBean != null
                    && mPlugPlaySyntheticEmitted
                ) {
                    logi("plugPlay SDK success after mqtt synthetic, skip duplicate emit")
                    return
                }
                if (code == 0 && deviceBean != null) {
                    mPlugPlaySyntheticEmitted = true
                }
                viewModelScope.launch {
                    _mPlugPlayMidState.emit(
                        Triple(deviceBean, code, msg ?: "")
                    )
                }
            }
        }

        // Checks the closed flag, stores the token on the request bean and starts the
        // plug-and-play request.
        val triggerWithToken = { token: String ->
            if (!mAlreadyClosedPage) {
                wifiReqBean.token = token
                logd("plugPlay token ready, start connectAndQueryWifiList")
                activator.requestWifiListWithPlugPlay(
                    wifiReqBean,
                    plugPlayListener,
                    wifiListCallback
                )
            }
        }

        // The probe uuid is set and the flag reset before registerMqtt, so a device add arriving
        // right after registration is matched against this probe.
        mPlugPlayProbingUuid = wifiReqBean.uuid
        mPlugPlaySyntheticEmitted = false
        registerMqtt()

        try {
            // A preset token skips the token fetch entirely.
            if (!presetToken.isNullOrEmpty()) {
                triggerWithToken(presetToken)
                return
            }

            // A positive spaceId on the bean wins; otherwise the space id comes from
            // SDKOperateManager.
            val spaceId = if (wifiReqBean.spaceId > 0L) {
                wifiReqBean.spaceId
            } else {
                SDKOperateManager.getSpaceId()
            }

            ThingActivatorDeviceCoreKit.getActivatorInstance().getActivatorToken(spaceId,
                object : IThingActivatorGetToken {
                    override fun onSuccess(token: String?) {
                        // An empty token is handled like a fetch failure and falls back to the
                        // plain request.
                        if (token.isNullOrEmpty()) {
                            loge("plugPlay getActivatorToken success but empty, fallback to legacy")
                            safeFallbackRequestWifiList(activator, wifiReqBean, wifiListCallback)
                            return
                        }
                        try {
                            triggerWithToken(token)
                        } catch (triggerThrow: Throwable) {
                            loge("plugPlay triggerWithToken throws: ${triggerThrow.message}, fallback to legacy")
                            safeFallbackRequestWifiList(activator, wifiReqBean, wifiListCallback)
                        }
                    }

                    override fun onFailure(errorCode: String?, errorMsg: String?) {
                        loge("plugPlay getActivatorToken failed: $errorCode,$errorMsg, fallback to legacy")
                        safeFallbackRequestWifiList(activator, wifiReqBean, wifiListCallback)
                    }
                }
            )
        } catch (outerThrow: Throwable) {
            loge("doFetchWifiListWithPlugPlay throws: ${outerThrow.message}, fallback to legacy")
            safeFallbackRequestWifiList(activator, wifiReqBean, wifiListCallback)
        }
    }

    /**
     * Skips the request once the page is closed. If the plain request throws, the error is routed
     * to onError with "FALLBACK_THROW", so block receives an empty list.
     */
    private fun safeFallbackRequestWifiList(
        activator: IThingActiveManager,
        wifiReqBean: WifiInfoRequestBean,
        response: IResultResponse<List<ThingActiveWifiInfoBean>>
    ) {
        if (mAlreadyClosedPage) {
            return
        }
        try {
            activator.requestWifiList(wifiReqBean, response)
        } catch (legacyThrow: Throwable) {
            loge("legacy requestWifiList throws: ${legacyThrow.message}, emit empty list")
            if (!mAlreadyClosedPage) {
                response.onError("FALLBACK_THROW", legacyThrow.message)
            }
        }
    }

    /**
     * Managers and the MQTT listener are stopped only by cancelAllActive, not here.
     */
    override fun onCleared() {
        super.onCleared()
    }

    /**
     * Plain equality, so a null mode never matches.
     */
    private fun isCurrentActiveMode(
        thisIsCurrentActiveMode: ThingDeviceActiveModeEnum?,
        activeMode: ThingDeviceActiveModeEnum
    ): Boolean {
        return thisIsCurrentActiveMode == activeMode
    }


    /**
     * Creates and registers a provider only while none exists, so repeated calls register once.
     */
    fun registerMqtt() {
        logi("register mqtt")
        if (mMqttProvider == null) {
            mMqttProvider = MqttProvider()
            mMqttProvider?.registerGlobalDeviceAddListener(this)
        }
    }

    fun getCurrentBlueActiveMode() = currentBlueToothActiveMode

    /**
     * Stores the type filter, starts the scan and keeps its key. A scan that includes EZ also
     * marks the EZ scan as started and registers MQTT before START_SCAN is posted.
     */
    fun startScan(
        scanBuilder: ThingActivatorScanBuilder,
        searchSupportTypeList: List<ThingDeviceActiveModeEnum> = emptyList()
    ) {
        d("startScan::scanBuilder=$scanBuilder,searchSupportTypeList=$searchSupportTypeList")
        mSearchSupportTypeList = searchSupportTypeList
        mScanKey = ThingActivatorCoreKit.getScanDeviceManager()
            .startScan(scanBuilder, mScanDeviceCallback)
        if (scanBuilder.scanTypeList.contains(ThingActivatorScanType.EZ)) {
            isStartEZScan = true
            registerMqtt()
        }
        _mScanState.postValue(ScanState.START_SCAN)
    }

    companion object {
        const val TIMEOUT = 120L
        const val TIMEOUT_BT_WIFI_MERGE = 18L
        const val TIMEOUT_MERGE_AP = 2000L
    }

    /**
     * Gives empty defaults for the four listener interfaces, so startActive overrides only the
     * callbacks it maps to UI state.
     */
    open class InnerActiveCallback : IThingMeshDeviceActiveListener,
        IThingDeviceStatePauseActiveListener, IThingMatterThirdPartDeviceActiveExt,
        IThingDeviceActiveScanListener {
        override fun onFind(devId: String) {
        }

        override fun onBind(devId: String) {
        }

        override fun onActivatorStatePauseCallback(stateData: ThingActivatorPauseStateBean?) {}

        override fun onActiveError(errorBean: ThingDeviceActiveErrorBean) {
        }

        override fun onActiveLimited(limitBean: ThingDeviceActiveLimitBean) {
        }

        override fun onActiveSuccess(deviceBean: DeviceBean) {
        }

        override fun onDeviceAttestationFailed(
            deviceControllerPtr: Long,
            devicePtr: Long,
            errorCode: Int
        ) {
        }

        override fun onDeviceStateUpdate(stateEnum: ActiveStateEnum) {
        }

        override fun onFinish() {
        }

        override fun onStep(step: Int, uniqueId: String) {
        }

    }

}
