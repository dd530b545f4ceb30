/*
 * Drives the search result page. start launches one collector per view-model flow and then starts
 * the scan. Found devices, failures, limits, plug-and-play states and successes all come back
 * through those collectors. Activation works as a queue over the view's rows: rows in
 * DEVICE_PROCESS_STATE start one at a time in list order, activeBean marks the running one, and
 * each success or failure frees it and calls goNextDeviceActivate again. Wi-Fi devices wait until
 * restartActiveAfterChooseWifi supplies a network.
 */
package com.calverex.smart.activator.search.result.ui.control

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.bean.WifiInfoRequestBean
import com.calverex.smart.activator.core.kit.builder.ThingActivatorScanBuilder
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.plug.api.enums.ThingDeviceStateEnum
import com.calverex.smart.activator.search.result.ui.inter.ISearchDeviceListView
import com.calverex.smart.activator.search.result.util.ScanState
import com.calverex.smart.activator.search.result.viewmodel.SearchActiveViewModel
import com.calverex.smart.activator.ui.kit.utils.DynmicConfigManager
import com.calverex.smart.sdk.bean.DeviceBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.calverex.smart.activator.core.kit.utils.logi as kitLogi

/**
 * Joins the search page's view with SearchActiveViewModel: found devices go on the list through
 * the collectors, the devices set to start are activated one after another, Wi-Fi devices first
 * get the network (from the device's own Wi-Fi list when the switch allows, by plug-and-play when
 * the device supports it), and results move the rows to success or failure.
 */
internal class SearchDeviceListPresenter(
    val mView: ISearchDeviceListView,
    private val viewModel: SearchActiveViewModel,
    private val scope: CoroutineScope,
    private val spaceId: Long,
) {

    /**
     * Idle at first. Disabled once plug-and-play is turned off for this presenter. Activated
     * carries the device already bound, and disablePlugPlayForSession keeps that state in place.
     */
    sealed class PlugPlayState {
        object Idle : PlugPlayState()
        object Disabled : PlugPlayState()
        data class Activated(val deviceBean: DeviceBean) : PlugPlayState()
    }

    val LOG_4G_PREFIX = "[4G-first]"

    /**
     * The uuids reported as added. goNextDeviceActivate skips rows listed here, so a device is not
     * started again after a success.
     */
    val successUuidList = mutableListOf<String>()
    var isStartAllDevice = true
    var isShowedWifiInput = false
    var hasQueriedSsidListShow = false
    /**
     * The device whose network is being asked for. When it is null, openWifiInput hands the
     * request straight to the view.
     */
    var needWifiDevice: ThingDisplayActiveBean? = null
    var mPlugPlayState: PlugPlayState = PlugPlayState.Idle
    var mPlugPlayFirstQueryDecided = false

    /**
     * Starts true and goes false only in disablePlugPlayForSession. openWifiInput requests
     * plug-and-play only while it is true.
     */
    private var plugPlayEnabled = true
    private var wifiSsid: String? = null
    /**
     * Once set by restartActiveAfterChooseWifi, the chosen SSID and password take precedence over
     * the view's fields in every activation.
     */
    private var wifiPassword: String? = null
    /**
     * The row being activated now. While it is non-null, goNextDeviceActivate starts nothing,
     * which keeps activations one at a time.
     */
    private var activeBean: ThingDisplayActiveBean? = null

    fun start(scanBuilder: ThingActivatorScanBuilder) {
        // Each collector runs in its own coroutine of scope, so cancelling scope stops them all.
        // They are launched before the scan starts.
        scope.launch { viewModel.scanDevice.collect(DisplayActiveBeanCollector(this@SearchDeviceListPresenter)) }
        scope.launch { viewModel.activeFailureDevice.collect(ActiveErrorCollector(this@SearchDeviceListPresenter)) }
        scope.launch { viewModel.activeLimitedDevice.collect(ActiveLimitCollector(this@SearchDeviceListPresenter)) }
        scope.launch { viewModel.plugPlayMidState.collect(PlugPlayStateCollector(this@SearchDeviceListPresenter)) }
        scope.launch {
            viewModel.activeSucceedDevice.collect { (_, deviceBean, _) -> onActiveSuccess(deviceBean) }
        }
        viewModel.startScan(scanBuilder)
    }

    fun logi(message: String) = kitLogi(message, TAG)

    /**
     * A device that can reach the cloud over its own 4G link pairs without Wi-Fi.
     */
    fun should4GFirst(bean: ThingDisplayActiveBean): Boolean = bean.isSupport(ThingDeviceActiveModeEnum.BLE_CAT1)

    /**
     * True if either source has a name. A chosen SSID with an empty view field counts, and so does
     * an unset SSID with a non-empty view field.
     */
    fun hasWifiInfo(): Boolean = !wifiSsid.isNullOrEmpty() || mView.wifiName().isNotEmpty()

    fun isDeviceSearchingNow(): Boolean = viewModel.scanState.value == ScanState.START_SCAN

    /**
     * Asks for the network: the device's own Wi-Fi list when the switch allows, else the view's
     * Wi-Fi input.
     */
    fun openWifiInput(isMultMode: Boolean, is5G: Boolean) {
        isShowedWifiInput = true
        val device = needWifiDevice
        if (device == null || !DynmicConfigManager.enableWifiQueryBeforeActivator()) {
            mView.requestWifiInfo(isMultMode, is5G)
            return
        }
        hasQueriedSsidListShow = true
        val mode = if (device.isSupport(ThingDeviceActiveModeEnum.BLE_WIFI)) ThingDeviceActiveModeEnum.BLE_WIFI
        else ThingDeviceActiveModeEnum.MULT_MODE
        // Plug-and-play is requested only while it is still enabled and the caller is multi-mode;
        // otherwise a plain list request is made.
        val enablePlugPlay = plugPlayEnabled && isMultMode
        val request = WifiInfoRequestBean(
            timeout = SearchActiveViewModel.TIMEOUT * 1000,
            spaceId = spaceId,
            scanDeviceBean = device.scanDeviceBean,
        )
        // A device without a uniqueId is asked for with an empty id. The handler gets the same
        // plug-and-play flag and device, so it can read the answer.
        viewModel.fetchDeviceWifiListByActiveMode(
            mode, device.uniqueId ?: "", request, enablePlugPlay, mView.getToken(),
            StartFetchDeviceSsidHandler(enablePlugPlay, this, device)
        )
    }

    /**
     * The user's Wi-Fi choice: a plug-and-play device already bound counts as added; the others
     * waiting for Wi-Fi start with the chosen network. NOT_FIND_WIFI falls back to the view's
     * manual Wi-Fi input.
     */
    fun restartActiveAfterChooseWifi(type: InputWifiClickTypeEnum, ssid: String, password: String) {
        if (type == InputWifiClickTypeEnum.NOT_FIND_WIFI) {
            mView.requestWifiInfo(
                needWifiDevice?.isSupport(ThingDeviceActiveModeEnum.MULT_MODE) == true,
                needWifiDevice?.scanDeviceBean?.isSupport5G == true
            )
            return
        }
        wifiSsid = ssid
        wifiPassword = password
        val plugPlayDevice = getPlugPlayActivatedDevice()
        // The bound device counts only if its uuid is the one waiting for Wi-Fi. Setting that row
        // to LOADING first keeps it out of the NORMAL filter below, so it is not queued a second
        // time.
        if (plugPlayDevice != null && isPlugPlayDeviceMatchCurrent(plugPlayDevice)) {
            needWifiDevice?.deviceState = ThingDeviceStateEnum.DEVICE_LOADING_STATE
            viewModel.emitPlugPlayActivatedAsSuccess(plugPlayDevice)
        }
        // Only rows still in the NORMAL state join the queue. Rows that have failed, are retrying
        // or are done keep their state.
        mView.getAllData().filter { it.isNeedWifiDevice && it.deviceState == ThingDeviceStateEnum.DEVICE_NORMAL_STATE }
            .forEach { it.deviceState = ThingDeviceStateEnum.DEVICE_PROCESS_STATE }
        goNextDeviceActivate()
    }

    /**
     * Starts the next device set to start, when none is activating.
     */
    fun goNextDeviceActivate() {
        if (activeBean != null) {
            return
        }
        // The view's row order decides which device goes next. Rows in successUuidList are passed
        // over even if they are in the PROCESS state.
        val next = mView.getAllData().firstOrNull {
            it.deviceState == ThingDeviceStateEnum.DEVICE_PROCESS_STATE && !successUuidList.contains(it.uniqueId)
        } ?: return
        val mode = activeModeOf(next)
        // A row with no usable mode fails without retry. activeBean is still null, so
        // failureDisplayLogic calls back into this method, and the row is now FAIL and is not
        // picked again.
        if (mode == null) {
            failureDisplayLogic(
                ThingDeviceActiveErrorCode.MODE_NOT_SUPPORTED.errorCode, null, next.uniqueId, false,
                ThingDeviceActiveErrorCode.MODE_NOT_SUPPORTED.errorMsg
            )
            return
        }
        activeBean = next
        next.deviceState = ThingDeviceStateEnum.DEVICE_LOADING_STATE
        mView.itemLoadingEffect(listOf(next))
        logi("start active ${next.uniqueId} mode=$mode")
        viewModel.startActive(
            ThingDeviceActiveBuilder()
                .setActivatorScanDeviceBean(next.scanDeviceBean)
                .setUuid(next.uniqueId)
                .setRelationId(spaceId)
                .setToken(mView.getToken())
                .setTimeOut(SearchActiveViewModel.TIMEOUT)
                .setActiveModel(mode)
                .setSsid(wifiSsid ?: mView.wifiName())
                .setPassword(wifiPassword ?: mView.wifiPassword())
        )
    }

    private fun activeModeOf(bean: ThingDisplayActiveBean): ThingDeviceActiveModeEnum? {
        // Modes are chosen in this order: BLE_CAT1, then the Wi-Fi modes, then the first mode
        // listed. For example, [MULT_MODE, BLE_CAT1] gives BLE_CAT1, and [SIGMESH_SUB] gives
        // SIGMESH_SUB. A null or empty list gives null.
        if (should4GFirst(bean)) {
            return ThingDeviceActiveModeEnum.BLE_CAT1
        }
        if (bean.isNeedWifiDevice) {
            return if (bean.isSupport(ThingDeviceActiveModeEnum.BLE_WIFI)) ThingDeviceActiveModeEnum.BLE_WIFI
            else ThingDeviceActiveModeEnum.MULT_MODE
        }
        return bean.scanDeviceBean.supprotActivatorTypeList?.firstOrNull()
    }

    private fun onActiveSuccess(deviceBean: DeviceBean) {
        val uuid = deviceBean.uuid ?: return
        successUuidList.add(uuid)
        mView.getAllData().firstOrNull { TextUtils.equals(it.uniqueId, uuid) }?.let {
            it.deviceState = ThingDeviceStateEnum.DEVICE_SUCCESS_STATE
            mView.itemSuccessEffect(it)
        }
        // A success for a device other than the running one leaves that activation in place, and
        // the following call returns at once.
        if (TextUtils.equals(activeBean?.uniqueId, uuid)) {
            activeBean = null
        }
        goNextDeviceActivate()
    }

    /**
     * Moves the device's row to retry or failure, then goes on with the next device.
     */
    fun failureDisplayLogic(
        errorCode: String?,
        mode: ThingDeviceActiveModeEnum?,
        uniqueId: String?,
        isCanRetry: Boolean,
        errorMsg: String?,
        showMsg: String? = null,
        limitBean: ThingDeviceActiveLimitBean? = null,
    ) {
        logi("failure uniqueId=$uniqueId mode=$mode code=$errorCode msg=${showMsg ?: errorMsg} limited=${limitBean != null}")
        mView.getAllData().firstOrNull { TextUtils.equals(it.uniqueId, uniqueId) }?.let {
            if (isCanRetry) {
                it.deviceState = ThingDeviceStateEnum.DEVICE_RETRY_STATE
                mView.itemRetryEffect(listOf(it))
            } else {
                it.deviceState = ThingDeviceStateEnum.DEVICE_FAIL_STATE
                mView.itemFailureEffect(listOf(it))
            }
        }
        // The slot is freed only when nothing was running or the failure belongs to the running
        // device. A failure of another row leaves the current activation going.
        if (activeBean == null || TextUtils.equals(activeBean?.uniqueId, uniqueId)) {
            activeBean = null
            goNextDeviceActivate()
        }
    }

    /**
     * Codes after which the device is simply paired the usual way: it does not know plug-and-play.
     */
    fun isPlugPlayFallbackCode(code: Int): Boolean = code == ThingDeviceActiveErrorCode.MODE_NOT_SUPPORTED.intCode

    fun handlePlugPlayFirstStepFailureProactively(code: Int, msg: String?) {
        disablePlugPlayForSession("first step failed code=$code msg=$msg")
    }

    fun disablePlugPlayForSession(reason: String) {
        logi("plugPlay disabled: $reason")
        plugPlayEnabled = false
        // A device already in the Activated state stays there, so getPlugPlayActivatedDevice can
        // still return it after plug-and-play is turned off.
        if (mPlugPlayState !is PlugPlayState.Activated) {
            mPlugPlayState = PlugPlayState.Disabled
        }
    }

    fun getPlugPlayActivatedDevice(): DeviceBean? = (mPlugPlayState as? PlugPlayState.Activated)?.deviceBean

    fun isPlugPlayDeviceMatchCurrent(deviceBean: DeviceBean): Boolean =
        TextUtils.equals(deviceBean.uuid, needWifiDevice?.uniqueId)

    companion object {
        private const val TAG = "SearchDeviceListPresenter"
    }
}
