/*
 * Drives a device firmware-upgrade screen by turning results from an OTA model into view updates.
 * The model is built with this presenter's handler, so every fetch, progress query and status push
 * comes back as a Message whose obj is a Result, and handleMessage routes it by its what code. The
 * local firmware list, the last OTA status and the current firmware type are the shared state that
 * drives what is shown. A hotspot-based upgrade moves through session states kept in companion
 * maps keyed by device id. While that session has not got its network back, cloud refreshes are
 * skipped.
 */
package com.calverex.smart.ota.ui.kit.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Message
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.device.enums.UpgradeModeEnum
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.android.mvp.bean.Result
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.api.PushCenterService
import com.calverex.smart.api.bean.NotificationBean
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.device.bean.FirmwareCheckResult
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.bean.BeaconMethod
import com.calverex.smart.ota.ui.kit.bean.GalaxyLinkMethod
import com.calverex.smart.ota.ui.kit.bean.IUpgradeChecker
import com.calverex.smart.ota.ui.kit.bean.MeshMethod
import com.calverex.smart.ota.ui.kit.bean.MyUpgradeClickChecker
import com.calverex.smart.ota.ui.kit.bean.SingleBleMethod
import com.calverex.smart.ota.ui.kit.bean.UpgradeStatusEnum
import com.calverex.smart.ota.ui.kit.contract.OtaUpgradeContract
import com.calverex.smart.ota.ui.kit.model.IOtaModel
import com.calverex.smart.ota.ui.kit.model.OtaUpgradeModel
import com.calverex.smart.ota.ui.kit.util.DeviceUtils
import com.calverex.smart.ota.ui.kit.util.FirmwareUtils
import com.calverex.smart.ota.ui.kit.util.OtaDataWrapper
import com.calverex.smart.ota.ui.kit.util.OtaDialogUtils
import com.calverex.smart.panel.ota.OTAResultEvent
import com.calverex.smart.panel.ota.service.AbsOtaCallerService
import com.calverex.smart.sdk.ThingBaseSdk
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.stencil.event.EventSender
import java.util.concurrent.atomic.AtomicBoolean

class OtaUpgradePresenter(private val context: Context, private val devId: String, private val view: OtaUpgradeContract.IFirmwareUpgradeView) : BasePresenter(), OtaUpgradeContract.IOtaPresenter {
    /**
     * Working list: starts as a copy of each fetched result, and loses an entry each time that
     * firmware finishes, so it only holds firmware still to upgrade.
     */
    private var mFirmwareList: MutableList<UpgradeInfoBean> = mutableListOf() // final firmware list
    /**
     * Untouched copy of the last fetched list; the success path reads it to find a finished
     * firmware's version after that entry has left mFirmwareList.
     */
    private var mOriginData: MutableList<UpgradeInfoBean>
    /**
     * Looked up once on first use and may be null; returnToRootPage only hands control to it when
     * it exists and reports an observer.
     */
    private val mOtaCallerService: AbsOtaCallerService? by lazy {
        MicroServiceManager.getInstance().findServiceByInterface(AbsOtaCallerService::class.java.name) as? AbsOtaCallerService
    }

    /**
     * Firmware type of the upgrade being tracked; DEFAULT_OTA_TYPE_INVALID (-1) means none is
     * known yet, and cancel calls are skipped while it holds that value.
     */
    private var mCurrentOtaType = DEFAULT_OTA_TYPE_INVALID

    //Device ota status
    private var mOtaStatus = -1

    /**
     * Set only once, from 0 to the first positive progress seen in a progress query; while it is
     * non-zero, handleFirmwareResult stops asking for progress again.
     */
    private var mCurrentProgress = 0

    /**
     * True from the hotspot-start message until finishBleHotspotSession; widens which status
     * pushes count as valid and how failure reset and page exit behave.
     */
    private var mIsBleApOtaType = false

    /**
     * Makes sure the page-exit step after success runs once, whether it comes from the delayed
     * message or the delayed runnable.
     */
    private val isFinish = AtomicBoolean(false)

    /**
     * Lazy, so the model and its use of mHandler are only created on the first call that needs
     * them.
     */
    private val mModel: IOtaModel by lazy {
        OtaUpgradeModel(devId, context, mHandler)
    }

    /**
     * Starts from the companion map, so a new presenter for the same device carries on a hotspot
     * session an earlier one left unfinished.
     */
    private var mBleHotspotSessionState: BleHotspotSessionState =
        activeSessionStates[devId] ?: BleHotspotSessionState.IDLE
    /**
     * Same restore for the hotspot SSID; an empty value means no SSID is known.
     */
    private var mBleHotspotSsid: String = activeSessionSsids[devId].orEmpty()

    override fun isUpgrading(): Boolean = OtaDataWrapper.isUpgrading(mOtaStatus)

    fun isReadyUpgrading(): Boolean = OtaDataWrapper.isReadyUpgrading(mOtaStatus)

    /**
     * Single-BLE upgrades are never treated as controllable; every other method asks the firmware
     * list.
     */
    override fun isControllable() = when (mModel.getOtaMethod()) {
        SingleBleMethod -> {
            false
        }
        else -> {
            OtaDataWrapper.isControllable(mFirmwareList)
        }
    }

    override fun isForceUpgrade(): Boolean {
        return FirmwareUtils.isHardwareForceByList(mFirmwareList)
    }


    override fun isCanUpgrade(): Boolean {
        return OtaDataWrapper.checkIfCanUpgrade(mFirmwareList)
    }

    private fun isLowPowerDevType(): Boolean {
        return OtaDataWrapper.isLowPowerDevType(mFirmwareList)
    }

    init {
        mOriginData = mutableListOf()
    }

    /**
     * Every message must carry a Result in obj, because the cast happens before the switch. Case
     * 18 can return true early; all other paths fall through to the base handler.
     */
    override fun handleMessage(msg: Message): Boolean {
        val result = msg.obj as Result<*>
        when (msg.what) {
            // OTA status notification
            9 -> {
                (result.obj as? ThingDevUpgradeStatusBean)?.let { dealOtaStatusChanged(it) }
            }
            // Firmware list loaded
            16 -> {
                // Stores and shows the list first, so the support check and the batch check below
                // see the new state.
                handleFirmwareResult(result.obj as List<UpgradeInfoBean>)
                mModel.checkSupportUpgrade(result.obj as List<UpgradeInfoBean>)
                // Batch OTA is only checked when the page was not opened from the upgrade-device
                // list.
                if (!view.isFromUpgradeDeviceList()) {
                    checkDeviceBatchOta(devId)
                }
            }
            32 -> {
                L.i(TAG, "get batch ota list success.")
                val firmwareCheckResult = result.obj as FirmwareCheckResult
                // The warning shows the size of the returned device list, and is held back while
                // the device is already ready to upgrade.
                if (firmwareCheckResult.isSupportGroup && !isReadyUpgrading()) {
                    view.showBatchOtaWarning(firmwareCheckResult.deviceList.size, true)
                }
            }
            33 -> {
                L.i(
                    TAG,
                    "get batch ota list failure." + "errorcode:" + result.errorCode + " error:" + result.error
                )
            }
            36 -> onBleHotspotOtaStart()
            37 -> {
                // Any obj that is not a map becomes an empty map, which onBleHotspotInfoReceived
                // then ignores.
                onBleHotspotInfoReceived(result.obj as? Map<String, Any> ?: emptyMap())
            }
            // Firmware list failed to load
            17 -> {
                val errorCode = result.errorCode
                // A null error code shows nothing. This one code gets a dialog that leaves the
                // page; every other code goes to the generic network error tip.
                if (errorCode != null) {
                    if (!TextUtils.isEmpty(errorCode) && TextUtils.equals(
                            "ZIGBEE_UPGRADE_ING_ALREADY",
                            errorCode
                        )
                    ) {
                        val msg: String = context.getString(
                            R.string.thing_device_upgrade_sub_device_update_max
                        )
                        val iKnow: String = context.getString(R.string.ota_I_know)
                        OtaDialogUtils.showTipDialog(
                            context,
                            msg, iKnow
                        ) { view.exitPage() }
                    } else {
                        NetworkErrorHandler.showErrorTip(context, errorCode, result.error)
                    }
                }
            }
            // Upgrading progress query result
            18 -> {
                val statusBean = result.obj as ThingDevUpgradeStatusBean

                // Results with firmware type -101 are dropped without any UI change.
                if (statusBean.firmwareType != -101) {
                    // Once a success, failure or timeout push has been handled, a late progress
                    // answer could put the page back into upgrading, so it is ignored.
                    if (isTerminalOtaStatus()) {
                        L.i(
                            TAG,
                            "Ignoring progress query result because OTA is already in terminal state: " + mOtaStatus
                        )
                        return true
                    }

                    L.i(
                        TAG,
                        "Has a firmware upgrading, type is: " + mCurrentOtaType
                                + ", status: " + statusBean.status + ", progress is: " + statusBean.progress + ",remainTime:" + statusBean.remainTime
                    )

                    // Only the first positive progress switches the page into status 2. Example:
                    // stored progress 0 and query progress 35 leads to status 2, the first
                    // firmware in status 2 is shown, and 35 is displayed. Later queries fall to
                    // the cached-status branch.
                    if (mCurrentProgress == 0 && statusBean.progress > 0) {
                        mCurrentProgress = statusBean.progress
                        mOtaStatus = 2
                        val firmware =
                            OtaDataWrapper.getFirstTargetStatusFirmware(2, mFirmwareList)
                        view.onUpgradeStatusChanged(2, firmware?.type ?: -1, mFirmwareList)
                        view.displayUpgrading(statusBean.progress, statusBean.remainTime)
                    } else if (statusBean.status != null) {
                        L.i(TAG, "Local SDK has cached task in [" + statusBean.status + "] state.")
                        mOtaStatus = statusBean.status.status
                        view.onUpgradeStatusChanged(
                            statusBean.status.status,
                            statusBean.firmwareType,
                            mFirmwareList
                        )
                    }
                }
            }
            20 -> {
                val autoUpgradeModeOpen = result.obj as Boolean
                view.onAutoUpgradeStatusChanged(autoUpgradeModeOpen)
            }
            21 -> {
                // Fetching the switch state failed, so the tab is hidden before the error tip.
                view.hideAutoUpgradeSwitchTab()
                NetworkErrorHandler.showErrorTip(context, result.errorCode, result.error)
            }
            22 -> {
                view.updateUpgradeInfo()
            }
            23 -> {
                // Sets the switch back to the value in the Result when one is given, then shows
                // the error.
                if (null != result.obj) {
                    view.onAutoUpgradeStatusChanged(result.obj as Boolean)
                }
                NetworkErrorHandler.showErrorTip(context, result.errorCode, result.error)
            }
            24 -> {
                L.i(TAG, "cancel wake up success.")
                // After a cancel succeeds, the list is fetched again, or the page exits for a
                // hotspot upgrade with no internet.
                resetUIState()
            }
            25 -> {
                L.w(TAG, "cancel wake up failure.")
                // A failed cancel shows a dialog only when the Result has error text.
                result.error?.let {
                    val iKnow: String = context.getString(com.calverex.smart.base.R.string.Confirm)
                    OtaDialogUtils.showTipDialog(
                        context,
                        it, iKnow
                    )
                }
            }
            WHAT_OTA_FINISH -> {
                // The bean comes from finishOtaSuccess. For PID-mode upgrades the earlier screen
                // is closed and the device panel opens before this page exits.
                if (!isFinish.get()) {
                    (result.obj as? ThingDevUpgradeStatusBean)?.upgradeModelEnum?.let {
                        if (it == UpgradeModeEnum.PID) {
                            EventSender.closeBeforeActivity()
                            EventSender.sendDevControlPanelOpenedEvent(devId)
                        }
                    }
                    isFinish.set(true)
                    view.dismissBleApConnectGuide()
                    view.exitPage()
                }
            }
        }
        return super.handleMessage(msg)
    }

    /**
     * Distribute received OTA status change messages.
     *
     * @param statusBean The data of OTA status change.
     */
    private fun dealOtaStatusChanged(statusBean: ThingDevUpgradeStatusBean) {
        // Pushes for firmware not in the local list, or not being upgraded, are dropped before any
        // state changes.
        if (!checkValidity(statusBean)) return

        // A repeat is the same status as the one stored before; terminal handlers use it to avoid
        // posting the result event or showing dialogs twice.
        val hasRepeatNotify = mOtaStatus == statusBean.status.status
        mOtaStatus = statusBean.status.status
        L.i(TAG, "mOtaStatus=== $mOtaStatus hasRepeatNotify=== $hasRepeatNotify")

        mCurrentOtaType = statusBean.firmwareType
        // Only used in the log lines of the failure and timeout branches.
        val strOtaData = JSONObject.toJSON(statusBean)
        L.i(TAG, "Ota status changed, data: " + JSONObject.toJSON(statusBean))

        when (statusBean.status.status) {
            3 -> {
                handleOtaSuccessTerminal(
                    firmwareType = if (mIsBleApOtaType && statusBean.firmwareType == -1) {
                        resolveBleHotspotCompletedFirmwareType()
                    } else {
                        statusBean.firmwareType
                    },
                    hasRepeatNotify = hasRepeatNotify,
                    statusBean = statusBean
                )
            }
            4 -> {
                L.i(TAG, "dealOtaStatusChanged, upgrade >> failure: $strOtaData")
                handleOtaFailureTerminal(hasRepeatNotify) {
                    processOtaFailure(statusBean)
                }
            }
            7 -> {
                // Timeout ends the hotspot session and posts result code 2. The dialog's button
                // then goes home for forced upgrades, or otherwise just closes the page.
                finishBleHotspotSession()
                view.dismissBleApConnectGuide()
                var events = OTAResultEvent()
                events.deviceId = devId
                events.result = 2
                ThingBaseSdk.getEventBus().post(events)
                L.d(TAG, "dealOtaStatusChanged, upgrade >> timeout: $strOtaData")
                view.showOTATimeOutView(0)
                val timeOutStr = context.getString(R.string.ota_upgrade_timeout)
                val iKnowStr = context.getString(R.string.ota_I_know)
                OtaDialogUtils.showTipDialog(context, timeOutStr, iKnowStr) {
                    if (isForceUpgrade()) {
                        backToHome()
                    } else {
                        view.exitPage()
                    }
                }
            }
            2, 5, 100 -> {
                L.d(
                    TAG, "dealOtaStatusChanged, upgrade >> in progress, status: "
                            + statusBean.status + ", firmware " + statusBean.firmwareType
                            + " ota progress is: " + statusBean.progress + ",remainTime:" + statusBean.remainTime + "."
                )
                // The raw status is remapped for the view: 100 becomes 11 under the GalaxyLink
                // method, and any of 2, 5 or 100 becomes 102 for AP-direct devices. Otherwise it
                // is passed through.
                var otaStatus = statusBean.status.status
                if (statusBean.status.status == 100 && mModel.getOtaMethod() == GalaxyLinkMethod) {
                    otaStatus = 11
                } else if (DeviceUtils.isApDirectDev(devId)) {
                    otaStatus = 102
                }
                view.onUpgradeStatusChanged(
                    otaStatus,
                    statusBean.firmwareType, mFirmwareList
                )

                // A negative progress updates the status only; it also returns before the
                // batch-warning step below.
                if (statusBean.progress < 0) {
                    return
                }
                view.displayUpgrading(statusBean.progress, statusBean.remainTime)
            }

            13, 14 -> {
                view.onUpgradeStatusChanged(
                    statusBean.status.status,
                    statusBean.firmwareType,
                    mFirmwareList
                )
            }
        }
        // After each handled push, the batch warning is hidden while the device is ready to
        // upgrade; otherwise batch OTA is checked again, which may itself be skipped by the
        // hotspot session gate.
        if (isReadyUpgrading()) {
            view.showBatchOtaWarning(null, false)
        } else {
            checkDeviceBatchOta(devId)
        }
    }

    /**
     * Checks whether a received OTA status change belongs to a firmware of the local list.
     *
     * @param statusBean The data of OTA status change.
     * @return true if the status change should be handled.
     */
    private fun checkValidity(statusBean: ThingDevUpgradeStatusBean): Boolean {
        // Walks the list until the entry with the same type. That entry decides the result: valid
        // unless it is NO_UPGRADE. Entries passed over along the way can still set the result to
        // valid, but only for type -1 with status 4, or status 3 during a hotspot upgrade. An
        // empty list always gives false. Example: types [0, 9] and a push for type 9 whose entry
        // is NO_UPGRADE gives false.
        val firmwareType = statusBean.firmwareType
        var isValid = false
        for (firmwareBean in mFirmwareList) {
            if (firmwareType != firmwareBean.type) {
                if (firmwareType == -1 && (statusBean.status.status == 4
                            || mIsBleApOtaType && statusBean.status.status == 3)) {
                    isValid = true
                }
                continue
            }
            if (UpgradeStatusEnum.to(firmwareBean.upgradeStatus) != UpgradeStatusEnum.NO_UPGRADE) {
                isValid = true
            }
            break
        }
        return isValid
    }

    /**
     * After current firmware upgrading successfully, should check if has next
     * upgrade firmware based on local list.
     *
     * @return true: has new firmware, false: All completed, result come from
     * firmware list.
     */
    private fun checkHasNextUpgradeFirmware(): Boolean {
        // Called after the finished firmware has left mFirmwareList, so only firmware still
        // waiting is counted.
        return OtaDataWrapper.hasNewVersion(mFirmwareList)
    }

    /**
     * Keeps the companion map in step: IDLE removes the device's entry, any other state stores it,
     * so the next presenter restores the same state.
     */
    private fun updateBleHotspotSessionState(state: BleHotspotSessionState) {
        mBleHotspotSessionState = state
        if (state == BleHotspotSessionState.IDLE) {
            activeSessionStates.remove(devId)
        } else {
            activeSessionStates[devId] = state
        }
    }

    /**
     * A blank SSID removes the stored entry, so a later session with no SSID goes straight to IDLE
     * when it ends.
     */
    private fun updateBleHotspotSsid(ssid: String) {
        mBleHotspotSsid = ssid
        if (ssid.isBlank()) {
            activeSessionSsids.remove(devId)
        } else {
            activeSessionSsids[devId] = ssid
        }
    }

    /**
     * Ends the hotspot flag. With a known SSID the session waits in RECOVERING_NETWORK until the
     * phone has left that hotspot and has internet again.
     */
    private fun finishBleHotspotSession() {
        mIsBleApOtaType = false
        val nextState = if (mBleHotspotSsid.isBlank()) {
            BleHotspotSessionState.IDLE
        } else {
            BleHotspotSessionState.RECOVERING_NETWORK
        }
        updateBleHotspotSessionState(nextState)
    }

    /**
     * GUIDE_SHOWING and OTA_RUNNING always block cloud calls. RECOVERING_NETWORK asks the network
     * check below, which can also move the state back to IDLE.
     */
    private fun shouldBlockCloudRefresh(): Boolean {
        return when (mBleHotspotSessionState) {
            BleHotspotSessionState.IDLE -> false
            BleHotspotSessionState.GUIDE_SHOWING,
            BleHotspotSessionState.OTA_RUNNING -> true
            BleHotspotSessionState.RECOVERING_NETWORK -> shouldBlockWhileRecoveringNetwork()
        }
    }

    /**
     * Blocks while the phone is still on the hotspot SSID, or has no internet. Once internet is
     * available on another network, the SSID and state are cleared, so later checks return false
     * at once.
     */
    private fun shouldBlockWhileRecoveringNetwork(): Boolean {
        if (mBleHotspotSsid.isBlank()) {
            updateBleHotspotSessionState(BleHotspotSessionState.IDLE)
            return false
        }

        val currentSsid = DeviceUtils.getWifiSsidWithPermissionCheck(context)
        if (currentSsid.isNotEmpty() && currentSsid == mBleHotspotSsid) {
            return true
        }

        if (DeviceUtils.hasAvailableInternet(context)) {
            updateBleHotspotSsid("")
            updateBleHotspotSessionState(BleHotspotSessionState.IDLE)
            return false
        }

        return true
    }

    private fun handleOtaSuccessTerminal(
        firmwareType: Int,
        hasRepeatNotify: Boolean = false,
        statusBean: ThingDevUpgradeStatusBean? = null
    ) {
        // The hotspot session ends first, even when more firmware is still waiting, so cloud
        // refreshes start working again.
        finishBleHotspotSession()
        view.dismissBleApConnectGuide()

        // Removing the finished entry before the next-firmware check keeps it from counting as
        // still pending.
        splitSuccessFromLocal(firmwareType)
        L.d(TAG, "handleOtaSuccessTerminal, firmwareType: $firmwareType")

        if (checkHasNextUpgradeFirmware()) {
            return
        }

        L.i(TAG, "handleOtaSuccessTerminal, upgrade >> all succeed.")
        // A repeated success push stops here, so the result event and the exit steps run only
        // once.
        if (hasRepeatNotify) return

        postOtaResultEvent(0)
        if (DeviceUtils.isApDirectDev(devId)) {
            // Version and type come from mOriginData, because the entry was already removed from
            // mFirmwareList. Nothing is recorded when no entry of that type exists.
            val firmware = mOriginData.firstOrNull { it.type == firmwareType }
            if (firmware != null) {
                mModel.setLocalDirectDevOtaFinish(firmware.version, firmware.type)
            }
            // For AP-direct devices the page stays open in status 1 with the full original list,
            // and the upgrade button is disabled rather than the page closing.
            view.onUpgradeStatusChanged(1, -1, mOriginData)
            ThingToast.show(
                context,
                context.getString(R.string.thing_direct_connection_ota_transfer_success)
            )
            view.updateConfirmButtonText(
                context.getString(R.string.thing_direct_connection_wait_for_upgrading)
            )
            view.disableUpgradeClick()
            return
        }

        view.showUpgradeSuccess()
        finishOtaSuccess(statusBean)
    }

    private fun handleOtaFailureTerminal(
        hasRepeatNotify: Boolean = false,
        onFailureUi: () -> Unit
    ) {
        // The session is ended and the guide dismissed even for repeats; only the event and the
        // failure UI are skipped.
        finishBleHotspotSession()
        view.dismissBleApConnectGuide()

        if (hasRepeatNotify) {
            L.w(TAG, "repeat failure status.....")
            return
        }

        postOtaResultEvent(1)
        view.showOTATimeOutView(0)
        onFailureUi()
    }

    /**
     * Prefers the tracked type; if none is known, uses the type of the firmware
     * OtaDataWrapper.getFirmwareInfo picks from the list, or -1.
     */
    private fun resolveBleHotspotCompletedFirmwareType(): Int {
        return when {
            mCurrentOtaType != -1 -> mCurrentOtaType
            else -> OtaDataWrapper.getFirmwareInfo(mFirmwareList)?.type ?: -1
        }
    }

    /**
     * With a status bean, the exit goes through WHAT_OTA_FINISH so handleMessage can check the
     * upgrade mode. Without one, a plain runnable exits. Both wait 300 ms and check isFinish.
     */
    private fun finishOtaSuccess(statusBean: ThingDevUpgradeStatusBean?) {
        if (statusBean != null) {
            val msg = mHandler.obtainMessage(WHAT_OTA_FINISH)
            msg.obj = Result(statusBean)
            mHandler.sendMessageDelayed(msg, 300)
            return
        }

        mHandler.postDelayed({
            if (!isFinish.get()) {
                isFinish.set(true)
                view.dismissBleApConnectGuide()
                view.exitPage()
            }
        }, 300)
    }

    private fun postOtaResultEvent(resultCode: Int) {
        val events = OTAResultEvent()
        events.deviceId = devId
        events.result = resultCode
        ThingBaseSdk.getEventBus().post(events)
    }

    /**
     * Removes only the first entry of the given type, returning whether one was found. An empty
     * list, or an unknown type, leaves the list unchanged.
     */
    private fun splitSuccessFromLocal(type: Int): Boolean {
        if (mFirmwareList.isEmpty()) return false
        val iterator = mFirmwareList.iterator()
        while (iterator.hasNext()) {
            if (type == iterator.next().type) {
                iterator.remove()
                return true
            }
        }
        return false
    }

    private fun processOtaFailure(statusBean: ThingDevUpgradeStatusBean) {
        L.w(
            TAG,
            "processOtaFailure, error code: ${statusBean.errorCode}, error msg: ${statusBean.errorMsg}" +
                    ", statusTitle: ${statusBean.statusTitle}, statusText: ${statusBean.statusText}"
        )

        // Server-supplied status text takes priority over any code-based message, and its dialog
        // resets the page when closed.
        if (!TextUtils.isEmpty(statusBean.statusText)) {
            showDialogAndReset(statusBean.statusText, statusBean.statusTitle ?: "")
            return
        }

        // Cloud errors show their message as given; other errors get a tip from OtaDataWrapper
        // based on the code.
        var errorTip = if (statusBean.isCloudError) {
            statusBean.errorMsg
        } else {
            OtaDataWrapper.getErrorTipByCode(
                context, devId, statusBean.errorCode, statusBean.errorMsg
            )
        }

        // These codes change the normal path: 5000 replaces the tip; 5005 asks whether to continue
        // and passes the choice to the model; 5007 shows nothing; 5013 resets without a dialog.
        // All other codes fall through to a dialog that resets when closed.
        when (statusBean.errorCode) {
            "5000" -> {
                errorTip = context.getString(com.calverex.smart.base.R.string.update_no_new_version)
            }
            "5005" -> {
                val title = context.getString(R.string.ota_still_update)
                val iKnowStr = context.getString(R.string.ota_I_know)
                OtaDialogUtils.showConfirmAndCancelDialog(context, errorTip, title, iKnowStr, object : BooleanConfirmAndCancelListener {
                    override fun onConfirm(data: Any?): Boolean {
                        mModel.continueUpgrade(true)
                        return true
                    }

                    override fun onCancel(data: Any?): Boolean {
                        mModel.continueUpgrade(false)
                        // Declining to continue also refreshes the page; accepting leaves it as is
                        // and waits for further pushes.
                        resetUIState()
                        return true
                    }
                })
                return
            }
            "5007" -> {
                return
            }
            "5013" -> {
                resetUIState()
                return
            }
        }

        showDialogAndReset(errorTip)
    }

    private  fun showDialogAndReset(msg: String, title: String = "",
                            btnName: String = context.getString(R.string.ota_I_know)) {
        OtaDialogUtils.showTipDialog(context, msg, btnName, title) { resetUIState() }
    }

    private fun resetUIState() {
        // After a hotspot upgrade with no internet, the page cannot refetch, so it exits instead.
        if ((mIsBleApOtaType || mBleHotspotSessionState == BleHotspotSessionState.RECOVERING_NETWORK)
            && !DeviceUtils.hasAvailableInternet(context)) {
            L.i(TAG, "No available internet after ble hotspot OTA failure, exit page")
            view.exitPage()
            return
        }
        requestFirmwareInfo()
    }

    override fun requestFirmwareInfo() {
        // Skipped while the hotspot session blocks cloud calls; the list is then not refreshed
        // until a later call gets through.
        if (shouldBlockCloudRefresh()) {
            L.i(
                TAG,
                "skip requestFirmwareInfo while ble hotspot ota session has not recovered network"
            )
            return
        }
        mModel.fetchFirmwareInfo()
    }

    override fun fetchAutoUpgradeSwitchStatus() {
        if (shouldBlockCloudRefresh()) {
            L.i(
                TAG,
                "skip fetchAutoUpgradeSwitchStatus while ble hotspot ota session has not recovered network"
            )
            return
        }
        mModel.getAutoUpgradeState()
    }

    override fun checkDeviceBatchOta(devId: String) {
        if (shouldBlockCloudRefresh()) {
            L.i(
                TAG,
                "skip checkDeviceBatchOta while ble hotspot ota session has not recovered network"
            )
            return
        }
        mModel.checkDeviceBatchOta(devId)
    }

    override fun startUpgrade() {
        // Nothing to upgrade; the click checker is never built.
        if (mFirmwareList.isEmpty()) {
            L.w(TAG, "None firmware found.")
            return
        }

        // The model's start is only called if the checker runs the given block.
        getUpgradeClickChecker()?.check {
            mModel.startUpgrade()
        }
    }

    override fun cancelForWaking() {
        val content = context.getString(R.string.ota_update_confirm_cancel_content)
        val iKnowStr = context.getString(com.calverex.smart.base.R.string.Confirm)
        val cancelStr = context.getString(com.calverex.smart.base.R.string.cancel)
        val listener: BooleanConfirmAndCancelListener =
            object : BooleanConfirmAndCancelListener {
                override fun onConfirm(data: Any?): Boolean {
                    // Confirming only asks the model to cancel when a firmware type is known; the
                    // result comes back as message 24 or 25.
                    if (mCurrentOtaType != DEFAULT_OTA_TYPE_INVALID) {
                        mModel.cancelWaitingToWakeUp(mCurrentOtaType)
                    }
                    return true
                }

                override fun onCancel(data: Any?): Boolean {
                    return true
                }
            }
        OtaDialogUtils.showConfirmAndCancelDialog(
            context, content, iKnowStr, cancelStr, listener,
            context.getString(R.string.ota_update_confirm_cancel_title)
        )
    }

    override fun getCurrentStatus(): Int {
        return mOtaStatus
    }

    override fun handleBackPressed() {
        dealCommonOtaBackPressed()
    }

    override fun handlePageExit() {
        // Only a hotspot upgrade needs cleanup on exit. It cancels with the tracked or
        // list-derived type, when one exists, then ends the session.
        if (!mIsBleApOtaType) return
        L.i(TAG, "handlePageExit cancel ble ap ota, devId=$devId")
        val otaType = when {
            mCurrentOtaType != DEFAULT_OTA_TYPE_INVALID -> mCurrentOtaType
            else -> OtaDataWrapper.getFirmwareInfo(mFirmwareList)?.type ?: DEFAULT_OTA_TYPE_INVALID
        }
        if (otaType != DEFAULT_OTA_TYPE_INVALID) {
            mModel.cancelWaitingToWakeUp(otaType)
        }
        finishBleHotspotSession()
    }

    override fun checkShowNotification() {
        if (!TextUtils.isEmpty(devId)) {
            val deviceBean = DeviceUtils.getDeviceBean(devId)
            // Shows the notification for BLE-mesh devices that are not SIG-mesh Wi-Fi, or with
            // ability 5, while upgrading. These are the devices for which
            // isSupportAnimationInProgress returns false.
            if (deviceBean != null
                && ((deviceBean.isBleMesh && !deviceBean.isSigMeshWifi) || deviceBean.ability == 5)
                && isUpgrading()
            ) {
                showNotification()
            }
        }
    }

    override fun destroy() {
        mModel.destroy()
    }

    private fun onBleHotspotOtaStart() {
        L.i(TAG, "onBleHotspotOtaStart devId=$devId")
        // Marks the upgrade as hotspot-based. If no type is tracked yet, it takes the one picked
        // from the firmware list, so a later cancel or success can use it.
        mIsBleApOtaType = true
        if (mCurrentOtaType == DEFAULT_OTA_TYPE_INVALID) {
            mCurrentOtaType = OtaDataWrapper.getFirmwareInfo(mFirmwareList)?.type ?: DEFAULT_OTA_TYPE_INVALID
        }
    }

    override fun onBleHotspotInfoReceived(hotspotInfo: Map<String, Any?>) {
        // An empty map, which also covers a message obj that was not a map, changes nothing.
        if (hotspotInfo.isEmpty()) {
            return
        }
        // The SSID is saved before the guide appears, so the network check can tell whether the
        // phone is still on the hotspot.
        updateBleHotspotSsid(hotspotInfo["ssid"]?.toString().orEmpty().trim())
        updateBleHotspotSessionState(BleHotspotSessionState.GUIDE_SHOWING)
        // Success moves the session to OTA_RUNNING. The model hears the result either way; a
        // failed connect leaves the session in GUIDE_SHOWING.
        view.showBleApConnectGuide(hotspotInfo) { connectSuccess, msg ->
            if (connectSuccess) {
                updateBleHotspotSessionState(BleHotspotSessionState.OTA_RUNNING)
            }
            mModel.notifyBleHotspotConnectResult(connectSuccess, msg)
        }
    }

    /**
     * Builds a new checker on each call from the current firmware list.
     */
    override fun getUpgradeClickChecker(): IUpgradeChecker {
        return MyUpgradeClickChecker(
            context,
            devId,
            mFirmwareList,
            2
        )
    }

    override fun shouldBlockHostRefreshOnResume(): Boolean {
        return shouldBlockCloudRefresh()
    }

    override fun isSupportAnimationInProgress(): Boolean {
        val deviceBean = DeviceUtils.getDeviceBean(devId)
        // An unknown device allows the animation. Otherwise it is allowed unless the device is
        // BLE-mesh without SIG-mesh Wi-Fi, or has ability 5.
        return deviceBean == null
                || (!deviceBean.isBleMesh || deviceBean.isSigMeshWifi) && deviceBean.ability != 5
    }

    private fun showNotification() {
        val service: PushCenterService? = MicroServiceManager.getInstance().findServiceByInterface(
            PushCenterService::class.java.name
        ) as? PushCenterService
        if (service != null) {
            val bean = NotificationBean()
            bean.content = context.getString(R.string.thing_ota_ble_push_content)
            bean.title = context.getString(R.string.thing_ota_ble_push_title)
            bean.id = 100011
            val intent = Intent(context, context.javaClass)
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            bean.intent = intent
            service.showNotificaion(bean)
        }
    }

    private fun dealCommonOtaBackPressed() {
        // While upgrading, a non-controllable or forced upgrade asks before leaving for the root
        // page. When not upgrading, forced upgrades still leave for the root page, and everything
        // else just closes.
        if (isUpgrading() && (!isControllable() || isForceUpgrade())) {
            OtaDialogUtils.showBackHomeDialog(context) { returnToRootPage() }
        } else {
            if (isForceUpgrade()) {
                // 当设备强制升级时，直接退回首页
                returnToRootPage()
            } else {
                view.exitPage()
            }
        }
    }

    /**
     * Status codes that dealOtaStatusChanged handles as success (3), failure (4) and timeout (7).
     */
    private fun isTerminalOtaStatus(): Boolean {
        return mOtaStatus == 3
            || mOtaStatus == 4
            || mOtaStatus == 7
    }

    private fun dealBleOtaBackPressed() {
        if (isBleFirmwareUpgradeUnderway || isMeshUpgrading || isBeaconUpgrading) {
            val msg = context.getString(R.string.thing_ota_ble_back_tip)
            OtaDialogUtils.showTipDialog(
                context, msg, context.getString(com.calverex.smart.base.R.string.cancel_tip)
            )
        } else dealCommonOtaBackPressed()
    }

    private val isBleFirmwareUpgradeUnderway: Boolean
        /**
         * @return true: current firmware is ble, and under upgrading.
         */
        get() {
            val firmware = getCurrentFirmware()
            val devBean = DeviceUtils.getDeviceBean(devId)
            return firmware != null && devBean != null && OtaDataWrapper.isBleSupportedFirmware(
                firmware.type
            ) && isUpgrading()
        }

    private val isMeshUpgrading: Boolean
        get() = mModel.getOtaMethod() == MeshMethod && isUpgrading()

    private val isBeaconUpgrading: Boolean
        get() = mModel.getOtaMethod() == BeaconMethod && isUpgrading()

    /**
     * Back to root page.
     */
    private fun returnToRootPage() {
        // A caller service with an observer decides what a forced upgrade does; otherwise the
        // Activity closes and home opens. A non-Activity context does nothing here.
        if (mOtaCallerService != null
            && mOtaCallerService!!.hasObserver()
            && context is Activity
        ) {
            mOtaCallerService!!.notifyForceUpgradeBehavior(context as Activity)
        } else {
            if (context is Activity) {
                context.finish()
                backToHome()
            }
        }
    }

    /**
     * Back to HomeActivity.
     */
    private fun backToHome() {
        UrlRouter.execute(context, "thingSmart://home")
    }

    override fun modifyAutoUpgradeSwitchStatus(open: Boolean) {
        mModel.switchAutoUpgradeState(open)
    }

    private fun getCurrentFirmware(): UpgradeInfoBean? {
        return OtaDataWrapper.extractFirmwareByType(mFirmwareList, mCurrentOtaType)
    }

    private fun handleFirmwareResult(result: List<UpgradeInfoBean>) {
        // Both lists are replaced by separate copies, so removing finished entries from the
        // working list leaves the original intact.
        mOriginData = result.toMutableList()
        mFirmwareList = result.toMutableList()
        // After a terminal push, a stale cloud status could pull the page back to upgrading, so
        // the list is shown as status 1 and the checks below are skipped.
        if (isTerminalOtaStatus()) {
            L.i(
                TAG,
                "handleFirmwareResult, ota already in terminal state(" + mOtaStatus
                        + "), skip cloud upgradeStatus"
            )
            view.onUpgradeStatusChanged(1, -1, result)
            return
        }
        // Checks run in priority order: updating (2), pending (13), starting (100), waiting to
        // wake (5), new version (1), otherwise latest (-1, shown as 0). The first match sets the
        // stored status and tracked type.
        if (FirmwareUtils.isHardwareUpdatingByList(result)) {
            L.i(TAG, "handleFirmwareResult, device is under upgrading.")
            mOtaStatus = 2
            mCurrentOtaType = getCurrentOtaType(2, result)

            view.onUpgradeStatusChanged(2, mCurrentOtaType, result)
            // No progress query is made when no firmware has the matching status, or when progress
            // is already known. Example: updating with type 9 and stored progress 0 queries
            // progress for type 9.
            if (mCurrentOtaType == -1) return
            if (mCurrentProgress != 0) return
            requestProgressWithStatusCheck(mCurrentOtaType)
        } else if (FirmwareUtils.hasHardwarePendingByList(result)) {
            L.i(TAG, "handleFirmwareResult, device is under pending.")
            mOtaStatus = 13
            mCurrentOtaType = getCurrentOtaType(13, result)

            view.onUpgradeStatusChanged(13, mCurrentOtaType, result)
            if (mCurrentOtaType == -1) return
            if (mCurrentProgress != 0) return
            requestProgressWithStatusCheck(mCurrentOtaType)
        } else if (FirmwareUtils.hasHardwareLoadingByList(result)) {
            L.i(TAG, "handleFirmwareResult, device is under start.")
            mOtaStatus = 100
            mCurrentOtaType = getCurrentOtaType(100, result)

            view.onUpgradeStatusChanged(100, mCurrentOtaType, result)
            if (mCurrentOtaType == -1) return
            if (mCurrentProgress != 0) return
            requestProgressWithStatusCheck(mCurrentOtaType)
        } else if (FirmwareUtils.hasHardwareWaitForWaking(result)) {
            mOtaStatus = 5
            L.i(TAG, "handleFirmwareResult, device is waiting to be waked")
            mCurrentOtaType = getCurrentOtaType(5, result)
            view.onUpgradeStatusChanged(5, mCurrentOtaType, result)
            requestProgressWithStatusCheck(mCurrentOtaType)
        } else if (FirmwareUtils.hasHardwareUpdateByList(result)) {
            mOtaStatus = 1
            L.i(TAG, "handleFirmwareResult, device has new version firmwares.")
            view.onUpgradeStatusChanged(1, -1, result)
            // When firmware is ready to upgrade, both checks may disable the button and show a top
            // notice before the progress query.
            checkIfCanUpgradeDirectly(result)
            checkIfSupportUpgrade(result)
            requestProgressWithStatusCheck(mCurrentOtaType)
        } else {
            // Clearing the tracked type means cancel for waking and page-exit cleanup will not
            // send a cancel.
            mOtaStatus = -1
            L.i(TAG, "handleFirmwareResult, device all firmwares already latest version.")
            mCurrentOtaType = DEFAULT_OTA_TYPE_INVALID
            view.onUpgradeStatusChanged(0, -1, result)
        }
    }

    private fun requestProgressWithStatusCheck(type: Int) {
        fetchOtaProgress(type)
    }

    private fun checkIfSupportUpgrade(result: List<UpgradeInfoBean>) {
        if (result.isEmpty()) return
        val uiCheckResult = mModel.checkSupportUpgrade(result)
        if (!uiCheckResult.isResult()) {
            // A failed check with no code still disables the button, with an empty tip.
            val tip = if (uiCheckResult.code == null) "" else OtaDataWrapper.getWarningTip(
                context, uiCheckResult.code
            )
            view.disableUpgradeClick()
            view.displayTopNotification(tip, false)
        }
    }

    private fun checkIfCanUpgradeDirectly(result: List<UpgradeInfoBean>) {
        if (result.isEmpty()) return
        val canUpgrade = OtaDataWrapper.checkIfCanUpgrade(result)
        val tip = OtaDataWrapper.getCantUpgradeReason(result)
        // The switch description is always set when upgrading is blocked; the top notice only
        // appears when a reason string exists.
        if (!canUpgrade) {
            view.disableUpgradeClick()
            view.displaySwitchDescText(context.getString(R.string.thing_firmware_auto_upgrade_switch_desc_when_possible))
            if (!TextUtils.isEmpty(tip)) {
                view.displayTopNotification(tip, false)
            }
        }
    }

    /**
     * Type of the first firmware in the given status, or DEFAULT_OTA_TYPE_INVALID when none has
     * it.
     */
    private fun getCurrentOtaType(upgradeStatus: Int, result: List<UpgradeInfoBean>): Int {
        val firmware = OtaDataWrapper.getFirstTargetStatusFirmware(upgradeStatus, result)
        return firmware?.type ?: DEFAULT_OTA_TYPE_INVALID
    }

    private fun fetchOtaProgress(otaType: Int) {
        // The answer arrives as message 18 in handleMessage.
        L.i(TAG, "fetchOtaProgress, type: $otaType.")
        mModel.queryUpgradingProgress(otaType)
    }

    override suspend fun getSecurityVersion(): String? {
        return mModel.getDeviceSecurityVersion()
    }

    companion object {
        const val TAG = "firmware_ota_OtaUpgradePresenter"

        /**
         * What code for the delayed exit after success; it carries the status bean so the upgrade
         * mode can be checked.
         */
        const val WHAT_OTA_FINISH = 120
        /**
         * These maps are shared by every presenter in the process, keyed by device id, so a
         * hotspot session outlives the page that started it.
         */
        private val activeSessionStates = mutableMapOf<String, BleHotspotSessionState>()
        private val activeSessionSsids = mutableMapOf<String, String>()
        const val DEFAULT_OTA_TYPE_INVALID = -1
    }
}
