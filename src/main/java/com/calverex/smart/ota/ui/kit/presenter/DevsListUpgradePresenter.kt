/*
 * Presenter for a screen that lists devices with pending firmware upgrades; the model is built
 * with this presenter's handler and reports every outcome as a Message that handleMessage
 * dispatches by its what code. List results and status changes both rebuild devUpdateList and
 * currentBatchOtaDevIdList before the view is refreshed, so the batch selection always follows the
 * latest list. Batch upgrading runs batchOtaDevCheck, then message 21 either opens the batch
 * dialog or falls back to a single upgrade, then batchUpgrade. A BLE hotspot session moves from
 * IDLE to GUIDE_SHOWING to OTA_RUNNING, and while it is running, cloud list refreshes and batch
 * checks are skipped until a terminal status or page exit clears it.
 */
package com.calverex.smart.ota.ui.kit.presenter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.mvp.bean.Result
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.api.router.UrlBuilder
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.device.bean.BatchFirmwareConfirmInfo
import com.calverex.smart.device.bean.FirmwareCheckResult
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.bean.DevOtaStatusUIBean
import com.calverex.smart.ota.ui.kit.bean.UpgradeDevUIBean
import com.calverex.smart.ota.ui.kit.contract.UpgradeDevListContract
import com.calverex.smart.ota.ui.kit.model.DevUpgradeListModel
import com.calverex.smart.ota.ui.kit.model.IUpgradeDevListModel
import com.calverex.smart.ota.ui.kit.util.DeviceUtils
import com.calverex.smart.ota.ui.kit.util.OtaDataWrapper
import com.calverex.smart.ota.ui.kit.util.OtaDialogUtils
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.stencil.app.ApiConfig
import com.calverex.stencil.app.Wgine

/**
 * 多设备固件升级列表的 Presenter
 *
 * @property context Context
 * @property mView IDevListView
 * @property mSuccessCallbackTimesMap MutableMap<String, Int>
 */
class DevsListUpgradePresenter(val context: Context, private val homeId: String,
                               private val mView: UpgradeDevListContract.IDevListView
) : BasePresenter(), UpgradeDevListContract.IPresenter {

    /**
     * The model gets mHandler, so its asynchronous results arrive in handleMessage rather than as
     * return values.
     */
    private val mModel: IUpgradeDevListModel = DevUpgradeListModel(homeId, context, mHandler)
    /**
     * Per-device count of success callbacks, used only to stop the success toast from showing
     * twice for one upgrade.
     */
    private var mSuccessCallbackTimesMap: MutableMap<String, Int>
    private var devUpdateList: MutableList<UpgradeDevUIBean>
    /**
     * Device whose batch check is in flight; message 21 falls back to upgrading it alone, and an
     * empty value makes startUpgradeCurrent do nothing.
     */
    private var currentBatchOtaDevId: String
    /**
     * Ids that are not already upgrading and support an update; batchUpgrade uses it when given
     * null, and getUpgradeDevListSize reports its size.
     */
    private var currentBatchOtaDevIdList: MutableList<String>
    /**
     * Device whose hotspot connect guide is on screen; a terminal status for this id dismisses the
     * guide.
     */
    private var currentBleHotspotGuideDevId: String? = null
    /**
     * Device of the running hotspot upgrade, set by message 25 or by a successful connect, and
     * read by handlePageExit to cancel it.
     */
    private var mBleHotspotOtaDevId: String? = null
    /**
     * Only OTA_RUNNING blocks refreshes; GUIDE_SHOWING alone does not.
     */
    private var mBleHotspotSessionState = BleHotspotSessionState.IDLE
    /**
     * Trimmed SSID from the hotspot info map, kept only for logging and reset to empty when the
     * session is cleared.
     */
    private var mBleHotspotSsid = ""

    init {
        mSuccessCallbackTimesMap = LinkedHashMap()
        devUpdateList = ArrayList()
        currentBatchOtaDevId = ""
        currentBatchOtaDevIdList = ArrayList()
    }

    companion object {
        const val TAG = "firmware_ota_DevsListUpgradePresenter"
    }

    override fun handleMessage(msg: Message): Boolean {
        // The cast is unchecked by type, so every message sent to this handler must carry a Result
        // in obj.
        val result = msg.obj as Result<*>
        when (msg.what) {
            16 -> {
                val list = result.obj as MutableList<UpgradeDevUIBean>
                // 不论如何，请求成功后就去掉占位图和核心图
                ProgressUtils.hideLoadingViewInPage()

                if (mView.hasFailureView()) {
                    mView.removeFailureView()
                }
                // An empty result shows the empty view but leaves devUpdateList and
                // currentBatchOtaDevIdList holding their previous contents.
                if (list.isEmpty()) {
                    mView.showEmptyView()
                } else {
                    devUpdateList.clear()
                    currentBatchOtaDevIdList.clear()
                    // checkOptional marks each bean's selection in place and returns the same
                    // list, so list1 and list hold the same beans.
                    val list1 = checkOptional(list)
                    L.i("firmware_ota_DeviceOtaListActivity", "after checkOptional list:$list1")
                    devUpdateList.addAll(list1)
                    list1.forEach {
                        if (!OtaDataWrapper.isReadyUpgrading(it.otaStatus) && it.isSupportUpdate) {
                            currentBatchOtaDevIdList.add(it.devId)
                        }
                    }

                    mView.displayDevList(list1)
                }
            }

            19 -> {
                L.i(TAG,"all devices upgraded succeed in this home.")
                mView.showEmptyView()
            }
            // 服务器请求失败，最好去看看网络连接情况
            17 -> {
                ProgressUtils.hideLoadingViewInPage()
                if (!mView.hasFailureView()) {
                    mView.showFailureView()
                }
            }
            // Status change for one device, paired with the model's refreshed full list.
            18 -> {
                val pair = result.obj as Pair<DevOtaStatusUIBean, List<UpgradeDevUIBean>>
                handleUpgradeListStatus(pair.first, pair.second)
            }

            21 -> {
                ProgressUtils.hideLoadingViewInPage()
                // 查询列表是否支持批量升级成功后的回调
                //如果支持跳转到批量升级页面，否则调用startUpgrade执行升级
                val firmwareCheckResult = result.obj as FirmwareCheckResult
                if (firmwareCheckResult.isSupportGroup) {
                    L.i(TAG, "There are devices that can be upgraded in bulk together")
                    mView.showBatchOtaBottomDialog(mModel.getBatchOtaDevListByRoom())
                } else {
                    L.i(TAG, "There are no devices that can be upgraded in bulk together")
                    // Uses the id saved by batchOtaDevCheck, since the check result itself carries
                    // no device id.
                    startUpgrade(currentBatchOtaDevId)
                }
            }

            22 -> {
                ProgressUtils.hideLoadingViewInPage()
                L.i(
                    TAG, "WHAT_REQUEST_BATCH_DEV_LIST_FAILED ：${result.errorCode} ${result.error}"
                )
                ThingToast.show(context, result.error)
            }

            23 -> {
                val confirmInfo = result.obj as BatchFirmwareConfirmInfo
                L.i(TAG, "WHAT_BATCH_OTA_SUCCESS :${confirmInfo}")
                handleBatchOtaSuccess(confirmInfo)
            }

            24 -> {
                ProgressUtils.hideLoadingViewInPage()
                L.i(TAG, "WHAT_BATCH_OTA_FAILED ：${result.errorCode} ${result.error}")
            }

            25 -> {
                // A non-String payload returns true at once, so super.handleMessage is not called
                // for it.
                val devId = result.obj as? String ?: return true
                handleBleHotspotOtaStart(devId)
            }

            26 -> {
                val pair = result.obj as Pair<String, Map<String, Any?>>
                handleBleHotspotInfo(pair.first, pair.second)
            }
        }
        // Every other branch, including unknown codes, falls through to the base handler.
        return super.handleMessage(msg)
    }

    private fun handleBatchOtaSuccess(confirmInfo: BatchFirmwareConfirmInfo) {
        L.i(
            TAG,
            "WHAT_BATCH_OTA_SUCCESS unSupportDevIds:${confirmInfo.unSupportDevIds} confirmFailureDevIds:${confirmInfo.confirmFailureDevIds}"
        )
        // Unsupported and confirm-failed ids are merged without removing duplicates, so the count
        // shown includes any id listed in both.
        val disUpdateList = ArrayList<String>()
        confirmInfo.unSupportDevIds?.let {
            disUpdateList.addAll(it)
        }
        confirmInfo.confirmFailureDevIds?.let {
            disUpdateList.addAll(it)
        }
        L.i(TAG, "disUpdateList:${disUpdateList}")
        //取其中一个设备名称处理批量升级设备数大于1个的情况
        if (disUpdateList.size > 0) {
            // Only the first id's name goes into the tip with the total count, e.g. unsupported
            // [a, b] plus failed [c] gives a's name and 3; if a has no name the tip is skipped but
            // the statuses below are still pushed.
            val deviceBean = DeviceUtils.getDeviceBean(disUpdateList[0])
            deviceBean?.name?.let { deviceName ->
                mView.showDisableBatchOtaTip(deviceName, disUpdateList.size)
            }

            // Each rejected device is passed to the model as a status-4 bean with error code
            // "5019" and progress -1.
            disUpdateList.forEach { devId ->
                val updateStatusBean = DevOtaStatusUIBean(
                    4,
                    devId,
                    "",
                    -1,
                    "5019",
                    ""
                )
                mModel.dealWithDevOtaStatus(updateStatusBean)
            }
        }
        ProgressUtils.hideLoadingViewInPage()
        mView.hideBatchOtaBottomDialog()
    }

    private fun handleUpgradeListStatus(
        statusBean: DevOtaStatusUIBean, updatedList: List<UpgradeDevUIBean>
    ) {
        val devName = statusBean.devName
        L.d(
            TAG,
            "handleUpgradeListStatus, 【${devName}】status: ${statusBean.status}, errorCode: ${statusBean.errorCode}"
        )
        L.i("firmware_ota_DevsListUpgradePresenter", "handleUpgradeListStatus list:$updatedList")
        // Dismissing needs both conditions, so a terminal status for a different device leaves the
        // guide open.
        if (isCurrentBleHotspotGuideDev(statusBean.devId) && isBleHotspotTerminalStatus(statusBean.status)) {
            dismissBleApConnectGuide()
        }
        if (isBleHotspotTerminalStatus(statusBean.status)) {
            // Clears the session only when this id matches mBleHotspotOtaDevId, because
            // clearBleHotspotOtaSession compares the ids.
            clearBleHotspotOtaSession(statusBean.devId)
        }
        val list = checkOptional(updatedList)
        L.i("firmware_ota_DeviceOtaListActivity", "after checkOptional list:$list")
        devUpdateList.clear()
        devUpdateList.addAll(list)
        currentBatchOtaDevIdList.clear()
        list.forEach {
            if (!OtaDataWrapper.isReadyUpgrading(it.otaStatus) && it.isSupportUpdate) {
                currentBatchOtaDevIdList.add(it.devId)
            }
        }

        // The view is reloaded before the dialogs and toasts below, so they appear over the
        // updated list.
        mView.reloadDevList(statusBean, list)

        when (statusBean.status) {
            // 升级失败
            4 -> {
                when (statusBean.errorCode) {
                    "5000" -> {
                        mView.remindShowLatestVersion(statusBean)
                    }

                    "5002" -> {
                        val tips = context.getString(
                            R.string.thing_device_upgrade_ble_device_update_max
                        )
                        val knowText = context.getString(R.string.ota_I_know)
                        OtaDialogUtils.showTipDialog(context, tips, knowText)
                    }

                    "5005" -> {
                        val tips = context.getString(R.string.ota_wifi_signal_weak_tips)
                        val confirmText = context.getString(R.string.ota_still_update)
                        val cancelText = context.getString(R.string.ota_I_know)
                        // The user's choice is sent back to the model for the same device: confirm
                        // continues the update with true, cancel with false.
                        OtaDialogUtils.showConfirmAndCancelDialog(
                            context, tips, confirmText, cancelText, object :
                                BooleanConfirmAndCancelListener {
                                override fun onConfirm(code: Any): Boolean {
                                    mModel.continueUpdate(statusBean.devId, true)
                                    return true
                                }

                                override fun onCancel(cancelsSource: Any): Boolean {
                                    mModel.continueUpdate(statusBean.devId, false)
                                    return true
                                }

                            }
                        )
                    }
                }
            }
            // 升级成功
            101 -> {
                // With this code the success status only refreshes the list and never raises the
                // toast.
                if (TextUtils.equals(statusBean.errorCode, "5000")) {
                    //当前无需升级
                    return
                }

                // A null device name skips both counting and the toast.
                devName?.let {
                    val devId = statusBean.devId
                    val successCallbackTimes = mSuccessCallbackTimesMap[devId]
                    // Counts alternate: the first callback stores 1 and shows the toast, the
                    // second stores 2, removes the entry and returns, and a third starts again at
                    // 1.
                    mSuccessCallbackTimesMap[devId] = (successCallbackTimes ?: 0) + 1
                    L.i(TAG, "Current device has call success ${mSuccessCallbackTimesMap[devId]} times.")
                    // 避免升级成功 toast 重复弹出
                    if (mSuccessCallbackTimesMap[devId]!! > 1) {
                        mSuccessCallbackTimesMap.remove(devId)
                        return@let
                    }

                    ThingToast.show(
                        context, context.getString(
                            R.string.thing_device_upgrade_list_ota_success, it
                        )
                    )
                }
            }
        }
    }

    override fun getUpgradeDevList() {
        // While a hotspot upgrade runs, a cloud refresh would replace the list during the session,
        // so the request is dropped without showing the loader.
        if (shouldBlockCloudRefresh()) {
            L.i(
                TAG,
                "skip getUpgradeDevList while ble hotspot ota is in progress, devId=$mBleHotspotOtaDevId, ssid=$mBleHotspotSsid"
            )
            return
        }
        // The loader is hidden again by messages 16 and 17.
        ProgressUtils.showLoadViewInPage(context)
        mModel.fetchDevListTobeUpgraded()
    }

    override fun getUpgradeDevListSize(): Int {
        return currentBatchOtaDevIdList.size
    }

    override fun startUpgrade(devId: String) {
        L.d(TAG, "startUpgrade, devId: $devId.")
        // A null checker means nothing starts; startOta is reached only from inside the check
        // callback.
        val upgradeBean = mModel.getUpgradeClickChecker(devId)
        upgradeBean?.check {
            L.i(TAG, "startUpgrade >> after check, begin to upgrade.")
            mModel.startOta(devId)
        }
    }

    override fun startUpgradeCurrent() {
        if (currentBatchOtaDevId.isNotEmpty()) {
            startUpgrade(currentBatchOtaDevId)
        }
    }

    override fun batchOtaDevCheck(devId: String) {
        if (shouldBlockCloudRefresh()) {
            L.i(
                TAG,
                "skip batchOtaDevCheck while ble hotspot ota is in progress, currentDevId=$mBleHotspotOtaDevId, requestDevId=$devId"
            )
            return
        }
        // Saved before the request so the message 21 fallback upgrades this device.
        currentBatchOtaDevId = devId
        L.i(TAG, "devId:$devId")
        mModel.getBatchOtaDevList(devId)
    }

    override fun batchUpgrade(deviceIdList: List<String>?) {
        L.i(TAG, "batchUpgrade:${deviceIdList}")
        // Null means all devices that are currently eligible for batch upgrade.
        val devIdList = deviceIdList ?: currentBatchOtaDevIdList
        //如果批量升级的设备集合只有1个，执行单个升级
        if (devIdList.size == 1) {
            startUpgrade(devIdList[0])
            return
        }

        //相当于请求批量升级
        mModel.batchOta(devIdList)
    }

    override fun destroy() {
        mModel.destroy()
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // -1 is Activity.RESULT_OK; the extra is read with a default of 1 and then discarded.
        if (resultCode == -1 && requestCode == 1002) {
            // 读取升级状态，结果暂未使用
            data?.getIntExtra("ota_upgrade_state", 1)
        }
    }

    override fun handleLatestVersionDev(statusBean: DevOtaStatusUIBean) {
        mModel.removeLatestVersionFirmware(statusBean)
    }

    override fun handleDevItemClick(devId: String) {
        val curEnv = Wgine.getEnv()
        // A device under the online environment, opened while the app runs in any other
        // environment, gets a tip dialog instead of the details page.
        if (DeviceUtils.isDevUnderOnlineEnv(devId) && (curEnv != ApiConfig.EnvConfig.ONLINE)) {
            val tips = context.getString(R.string.env_wrong_tip)
            OtaDialogUtils.showTipDialog(context, tips, context.getString(R.string.ota_I_know))
        } else {
            navigateToOtaDetails(devId)
        }
    }

    override fun handleBackPressed(isFromDetail: Boolean) {
        if (isFromDetail) {
            backToHome()
        } else {
            mView.exitPage()
        }
    }

    override fun handlePageExit() {
        val devId = mBleHotspotOtaDevId
        // Nothing to cancel unless a hotspot upgrade device was recorded.
        if (devId.isNullOrEmpty()) {
            return
        }
        L.i(TAG, "handlePageExit cancel ble ap ota, devId=$devId")
        // The model is told to stop waiting before local state is reset, while the id is still
        // known.
        mModel.cancelWaitingToWakeUp(devId)
        clearBleHotspotOtaSession(devId)
        clearBleApConnectGuideDevId(devId)
    }

    private fun handleBleHotspotOtaStart(devId: String) {
        L.i(TAG, "handleBleHotspotOtaStart devId=$devId")
        // Records the device but keeps the session state, so refreshes stay allowed until the
        // connect callback reports success.
        mBleHotspotOtaDevId = devId
    }

    private fun handleBleHotspotInfo(devId: String, hotspotInfo: Map<String, Any?>) {
        // An empty map does not start a session or show the guide.
        if (hotspotInfo.isEmpty()) {
            return
        }
        currentBleHotspotGuideDevId = devId
        // A missing ssid entry becomes an empty string rather than the text "null".
        mBleHotspotSsid = hotspotInfo["ssid"]?.toString().orEmpty().trim()
        mBleHotspotSessionState = BleHotspotSessionState.GUIDE_SHOWING
        mView.showBleApConnectGuide(hotspotInfo) { isConnected, errorMsg ->
            if (isConnected) {
                mBleHotspotSessionState = BleHotspotSessionState.OTA_RUNNING
                mBleHotspotOtaDevId = devId
            }
            // The connect result goes to the model in both cases; on failure only the guide id is
            // cleared and the state stays GUIDE_SHOWING.
            mModel.notifyBleHotspotConnectResult(devId, isConnected, errorMsg)
            if (!isConnected) {
                clearBleApConnectGuideDevId(devId)
            }
        }
    }

    private fun checkOptional(updateList: List<UpgradeDevUIBean>): List<UpgradeDevUIBean> {
        updateList.forEach {
            // Same test as the batch id list, so selected rows and currentBatchOtaDevIdList match:
            // 1 marks selected, 0 unselected.
            if (!OtaDataWrapper.isReadyUpgrading(it.otaStatus) && it.isSupportUpdate) {
                it.setSelect(1)
            } else {
                it.setSelect(0)
            }
        }
        return updateList
    }

    private fun forbiddenReturn(updateBean: UpgradeDevUIBean): Boolean {
        // An unknown device, a BLE gateway, or a device whose communication id equals its dev id
        // with a positive protocol attribute always returns false.
        val deviceBean = DeviceUtils.getDeviceBean(updateBean.devId) ?: return false
        // 蓝牙网关
        if (DeviceUtils.isWifiBleDevice(updateBean.devId)) return false
        // 通信 id 与设备 id 一致且协议属性有效时允许跳入
        if (TextUtils.equals(deviceBean.communicationId, deviceBean.devId) && deviceBean.protocolAttribute > 0) return false

        // 如果已经在升级过程中跳入详情
        if (updateBean.otaStatus == 2) {
            //Mesh / 蓝牙类设备升级中禁止跳入
            return deviceBean.isSigMesh || deviceBean.isSingleBle || deviceBean.isBeacon || deviceBean.isBlueMesh
        }

        return false
    }

    private fun backToHome() {
        // Routes through UrlRouter to the home page instead of finishing the activity.
        val url = "thingSmart://home"
        UrlRouter.execute(context, url)
    }

    private fun dealBleOtaBackPressed() {
        // Shows the BLE back tip with only a cancel-text button and no other action.
        val tips = context.getString(R.string.thing_ota_ble_back_tip)
        val cancelText = context.getString(com.calverex.smart.base.R.string.cancel_tip)
        OtaDialogUtils.showTipDialog(context, tips, cancelText)
    }

    private fun navigateToOtaDetails(devId: String) {
        val builder = UrlBuilder(context, "update_firmware")
        val bundle = Bundle()
        // from_dev_list is set to true so the details page knows it was opened from this list.
        bundle.putString("devId", devId)
        bundle.putBoolean("from_dev_list", true)
        builder.putExtras(bundle)
        UrlRouter.execute(builder)
    }

    private fun dismissBleApConnectGuide() {
        mView.dismissBleApConnectGuide()
        // Clears the guide id together with the dialog so later statuses for that device do not
        // try to dismiss it again.
        currentBleHotspotGuideDevId = null
    }

    private fun shouldBlockCloudRefresh(): Boolean {
        return mBleHotspotSessionState == BleHotspotSessionState.OTA_RUNNING
    }

    private fun clearBleHotspotOtaSession(devId: String? = null) {
        // A null id clears the session unconditionally; otherwise it must match, e.g. a session
        // for A is kept when B's status is terminal.
        if (devId != null && !TextUtils.equals(mBleHotspotOtaDevId, devId)) {
            return
        }
        mBleHotspotSessionState = BleHotspotSessionState.IDLE
        mBleHotspotOtaDevId = null
        mBleHotspotSsid = ""
    }

    private fun clearBleApConnectGuideDevId(devId: String?) {
        // A null argument clears nothing unless the current id is also null.
        if (currentBleHotspotGuideDevId == devId) {
            currentBleHotspotGuideDevId = null
        }
    }

    private fun isCurrentBleHotspotGuideDev(devId: String?): Boolean {
        // Null-safe comparison, so two nulls also count as a match.
        return TextUtils.equals(currentBleHotspotGuideDevId, devId)
    }

    // 升级成功、升级失败、等待激活升级均视为热点会话结束
    private fun isBleHotspotTerminalStatus(status: Int): Boolean {
        return status == 101 ||
            status == 4 ||
            status == 7
    }
}
