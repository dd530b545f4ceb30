/*
 * Keeps the list of a home's devices that have newer firmware and drives their OTA upgrades,
 * turning cloud and plugin data into UI beans and posting them through BaseModel's resultSuccess
 * and resultError with the WHAT_* codes. fetchDevListTobeUpgraded stores the raw beans in
 * mOriginDataList and the UI beans in mUpgradeDevUIList, then makes one IOtaLogicPlugin per listed
 * device, cached in mOtaPluginCollection. Status reports come in through onStatusChanged, which
 * prunes finished firmware from the raw data. dealWithDevOtaStatus then drops repeated statuses,
 * builds a fresh copy of the UI list and posts it, removing a device and its plugin once all its
 * firmware is done. Batch upgrades group devices by room. destroy releases every plugin and the
 * use case, after which no new plugins can be made.
 */
package com.calverex.smart.ota.ui.kit.model

import android.content.Context
import android.text.TextUtils
import com.calverex.device.base.info.api.AbsDevBaseInfoService
import com.calverex.device.base.info.api.bean.RoomBean
import com.calverex.sdk.device.bean.UpgradeInfoCheckResult
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.android.mvp.model.BaseModel
import com.calverex.smart.api.MicroContext
import com.calverex.smart.device.bean.BatchFirmwareConfirmInfo
import com.calverex.smart.device.bean.FirmwareCheckResult
import com.calverex.smart.device.bean.GroupDeviceListBean
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean
import com.calverex.smart.device.ota.bean.UpgradeDevListBean
import com.calverex.smart.device.ota.bean.UpgradeDevListBean.UpgradeDeviceBean
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.bean.BatchOtaListUIBean
import com.calverex.smart.ota.ui.kit.bean.DevOtaStatusUIBean
import com.calverex.smart.ota.ui.kit.bean.IUpgradeChecker
import com.calverex.smart.ota.ui.kit.bean.MyUpgradeClickChecker
import com.calverex.smart.ota.ui.kit.bean.UpgradeDevUIBean
import com.calverex.smart.ota.ui.kit.stat.OtaDataStatistProxyCallback
import com.calverex.smart.ota.ui.kit.util.DeviceUtils
import com.calverex.smart.ota.ui.kit.util.OtaDataWrapper
import com.calverex.smart.ota.ui.kit.util.toBriefBean
import com.calverex.smart.ota.ui.kit.util.toStatusUIBean
import com.calverex.smart.panel.ota.OtaUseCaseManager
import com.calverex.smart.panel.ota.api.IOtaLogicPlugin
import com.calverex.smart.panel.ota.api.IOtaUseCase
import com.calverex.smart.panel.ota.listener.IOtaStatusListener
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.stencil.app.ApiConfig
import com.calverex.stencil.app.Wgine
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap

class DevUpgradeListModel(
    private val homeId: String,
    private val context: Context,
    handler: SafeHandler? = null
) : BaseModel(context, handler), IUpgradeDevListModel, IOtaStatusListener {

    companion object {
        const val TAG = "firmware_ota_DevUpgradeListModel"
        /**
         * Marks a firmware type that is not recorded: onStatusChanged skips storing it and
         * cancelWaitingToWakeUp refuses to act on it.
         */
        private const val INVALID_OTA_TYPE = -1

        /**
         * These values tag each result passed to resultSuccess or resultError, so the receiver can
         * tell the list, status, batch and BLE hotspot events apart.
         */
        const val WHAT_REQUEST_DEV_LIST_FAILED = 17
        const val WHAT_REQUEST_DEV_LIST_SUCCESS = 16
        const val WHAT_GET_OTA_STATUS = 18
        const val WHAT_ALL_FINISHED = 19

        const val WHAT_FETCH_FIRMWARES_FAILED = 20
        const val WHAT_REQUEST_BATCH_DEV_LIST_SUCCESS = 21
        const val WHAT_REQUEST_BATCH_DEV_LIST_FAILED = 22
        const val WHAT_BATCH_OTA_SUCCESS = 23
        const val WHAT_BATCH_OTA_FAILED = 24
        const val WHAT_BLE_HOTSPOT_OTA_START = 25
        const val WHAT_BLE_HOTSPOT_INFO = 26
    }

    /**
     * One checker is shared by all devices: getUpgradeClickChecker creates it once and afterwards
     * only refreshes it with the data of the device asked for.
     */
    private var upgradeClickChecker: IUpgradeChecker? = null

    /**
     * Every plugin made by getOrCreateOtaPlugin gets this listener, which is built around this
     * model, rather than the model itself.
     */
    private val mOtaListener: IOtaStatusListener = OtaDataStatistProxyCallback(this)

    /**
     * cloud api fetch data
     */
    private var mOriginDataList: List<UpgradeDeviceBean> = emptyList()

    /**
     * device list that's to be upgraded
     */
    private var mUpgradeDevUIList: MutableList<UpgradeDevUIBean> = ArrayList()

    /**
     * device list that's to be upgraded in batch
     */
    private var mBatchOtaDevUIList: MutableList<BatchOtaListUIBean> = ArrayList()

    /**
     * One plugin per device id: getOrCreateOtaPlugin fills it, and removeOtaPlugin and destroy
     * destroy the plugins and drop their entries.
     */
    private val mOtaPluginCollection: ConcurrentHashMap<String, IOtaLogicPlugin> by lazy {
        ConcurrentHashMap()
    }

    /**
     * Last status handled for each device: dealWithDevOtaStatus compares against it to drop
     * repeats, and getCurrentDevStatus reads it.
     */
    private val mOtaStatusMap: ConcurrentHashMap<String, Int> by lazy {
        ConcurrentHashMap()
    }

    /**
     * Firmware type currently being upgraded per device, written by StartOtaCallback and
     * onStatusChanged and read by cancelWaitingToWakeUp; removing a plugin also removes the
     * device's entry.
     */
    internal val mCurrentOtaTypeMap = ConcurrentHashMap<String, Int>()

    /**
     * Taken from the shared manager at construction and set to null by destroy, after which
     * newOtaPlugin and fetchDevListTobeUpgraded do nothing.
     */
    private var mOtaUseCase: IOtaUseCase? = OtaUseCaseManager.getInstance().otaUseCase

    /**
     * Looked up lazily on first use; it is null when nothing is registered under that name or the
     * service is not an AbsDevBaseInfoService, and then every device falls into the no-room group.
     */
    private val deviceBaseService: AbsDevBaseInfoService? by lazy {
        MicroContext.findServiceByInterface(AbsDevBaseInfoService::class.java.name) as? AbsDevBaseInfoService
    }

    /**
     * When the use case is gone, no request is made and no result is posted.
     */
    override fun fetchDevListTobeUpgraded() {
        mOtaUseCase?.getDevListWithNewVersion(homeId, object : IThingDataCallback<UpgradeDevListBean?> {
            override fun onSuccess(result: UpgradeDevListBean?) {
                // A null response is treated as an empty list, so the success result still fires.
                val rawResultList = result?.list ?: emptyList()
                mOriginDataList = rawResultList
                mUpgradeDevUIList = convertUpgradeDevUIList(context, rawResultList)
                // Posts a copy, so the receiver never holds the list object that later status
                // updates replace.
                resultSuccess(WHAT_REQUEST_DEV_LIST_SUCCESS, mUpgradeDevUIList.toMutableList())
                L.i(TAG, "fetchDevListTobeUpgraded success, list: $mUpgradeDevUIList")
                // Must run after mUpgradeDevUIList is assigned, because the plugins to keep and
                // create are taken from that list.
                registerDevListOtaStatusListeners()
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                resultError(
                    WHAT_REQUEST_DEV_LIST_FAILED,
                    errorCode,
                    errorMessage
                )
            }
        })
    }

    override fun getBatchOtaDevList(devId: String) {
        // When no plugin can be obtained for devId, nothing happens: no loading view is shown and
        // no result is posted.
        getOrCreateOtaPlugin(devId)?.let {
            ProgressUtils.showLoadViewInPage(context)
            it.checkBatchOta(object : IThingDataCallback<FirmwareCheckResult?> {
                override fun onSuccess(result: FirmwareCheckResult?) {
                    L.i(TAG, "getBatchOtaDevList success, list: $result")
                    // If the result is null or does not support groups, the previous batch list is
                    // kept, but the result is still posted.
                    if (result != null && result.isSupportGroup) {
                        val list = result.deviceList ?: emptyList()
                        mBatchOtaDevUIList = convertBatchOtaDevUIList(list)
                    }
                    resultSuccess(WHAT_REQUEST_BATCH_DEV_LIST_SUCCESS, result)
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    resultError(
                        WHAT_REQUEST_BATCH_DEV_LIST_FAILED,
                        errorCode,
                        errorMessage
                    )
                }
            })
        }
    }

    /**
     * Returns the model's own list, not a copy.
     */
    override fun getBatchOtaDevListByRoom(): List<BatchOtaListUIBean> = mBatchOtaDevUIList

    /**
     * ## Convert DpBean to UIBean
     * @param context a context can get resource string of UI
     */
    private fun convertUpgradeDevUIList(context: Context, list: List<UpgradeDeviceBean>): MutableList<UpgradeDevUIBean> {
        val env = Wgine.getEnv()
        // Outside the ONLINE environment every device is kept; in ONLINE only devices accepted by
        // DeviceUtils.isDevUnderOnlineEnv stay.
        val validList =
            list.filter { DeviceUtils.isDevUnderOnlineEnv(it.devId) || env != ApiConfig.EnvConfig.ONLINE }
        return validList.map { it.toBriefBean(context, this) }.toMutableList()
    }

    /**
     * ## Convert DpBean to UIBean
     */
    private fun convertBatchOtaDevUIList(list: List<GroupDeviceListBean>): MutableList<BatchOtaListUIBean> {
        val env = Wgine.getEnv()
        // Applies the same environment filter as convertUpgradeDevUIList.
        val validList =
            list.filter { DeviceUtils.isDevUnderOnlineEnv(it.devId) || env != ApiConfig.EnvConfig.ONLINE }
        return sortBatchOtaListByRoom(validList).toMutableList()
    }

    /**
     * Groups devices by room name: hashMap holds device names and hashMap2 device ids under the
     * same key, both in input order, so the two lists of a group stay index-aligned. Rooms that
     * share a name merge into one group.
     */
    private fun sortBatchOtaListByRoom(list: List<GroupDeviceListBean>): MutableList<BatchOtaListUIBean> {
        val hashMap = LinkedHashMap<String, ArrayList<String>>()
        val hashMap2 = LinkedHashMap<String, ArrayList<String>>()
        val string = context.getString(R.string.ota_batch_upgrade_alert_no_room)
        list.forEach {
            val roomName = getRoomName(it.devId)
            // A device with no room, or any device when the room service is missing, is filed
            // under the localized no-room label.
            val key = roomName?.name ?: string
            if (!hashMap.containsKey(key)) {
                hashMap[key] = ArrayList()
                hashMap2[key] = ArrayList()
            }
            hashMap[key]?.add(it.name)
            hashMap2[key]?.add(it.devId)
        }

        // Example: rooms Bedroom and Kitchen plus one roomless device give [no-room label,
        // Kitchen, Bedroom]. The true key sorts above false, and the remaining names then sort in
        // descending order.
        val arrayList = mutableListOf<BatchOtaListUIBean>()
        // "No Room" comes first, the other rooms follow in descending order
        hashMap.keys
            .sortedWith(
                compareByDescending<String> { it == string }
                    .thenByDescending { it }
            )
            .forEach { roomName ->
                hashMap2[roomName]?.let { ids ->
                    val names = hashMap[roomName] ?: arrayListOf()
                    arrayList.add(
                        BatchOtaListUIBean(
                            roomName,
                            names,
                            ids
                        )
                    )
                }
            }
        return arrayList
    }

    private fun getRoomName(devId: String): RoomBean? = deviceBaseService?.getRoomName(
        false,
        0L,
        devId
    )

    /**
     * start ota process, see receive method [onStatusChanged]
     */
    override fun startOta(devId: String) {
        // Creates the plugin if needed and shows the loading view. StartOtaCallback hides the view
        // and then either starts the upgrade or reports a failure status.
        val otaPlugin = getOrCreateOtaPlugin(devId)
        otaPlugin?.let {
            ProgressUtils.showLoadViewInPage(context)
            it.getFirmwareList(
                StartOtaCallback(it, this, devId)
            )
        }
    }

    private fun isFirmwareListChanged(
        oldList: List<UpgradeInfoBean>?,
        newList: List<UpgradeInfoBean>?
    ): Boolean {
        if (!oldList.isNullOrEmpty() && !newList.isNullOrEmpty() && oldList.size == newList.size) {
            val size = oldList.size
            for (i in 0 until size) {
                val firmwareInfoBean1 = oldList[i]
                val firmwareInfoBean2 = newList[i]
                if (firmwareInfoBean1.upgradeStatus == firmwareInfoBean2.upgradeStatus
                    && TextUtils.equals(
                        firmwareInfoBean1.version,
                        firmwareInfoBean2.version
                    )
                    && firmwareInfoBean1.type == firmwareInfoBean2.type
                    && TextUtils.equals(
                        firmwareInfoBean1.currentVersion,
                        firmwareInfoBean2.currentVersion
                    )
                ) {
                    return false
                }
            }
        }
        return true
    }

    override fun batchOta(devList: List<String>) {
        L.i(TAG, "batchOta devList:$devList")
        // devList must not be empty, because the first device's plugin drives the whole batch and
        // devList[0] throws on an empty list.
        getOrCreateOtaPlugin(devList[0])?.let {
            ProgressUtils.showLoadViewInPage(context)
            it.startBatchOta(
                devList,
                object : IThingResultCallback<BatchFirmwareConfirmInfo?> {
                    override fun onSuccess(result: BatchFirmwareConfirmInfo?) {
                        L.i(TAG, "startBatchOta onSuccess result：$result")
                        if (result != null && result.confirmSuccessDevIds != null) {
                            // Each confirmed device gets a plugin with the status listener
                            // attached, so it is tracked like a single upgrade.
                            createOtaPlugin(result.confirmSuccessDevIds)
                        }
                        resultSuccess(WHAT_BATCH_OTA_SUCCESS, result)
                    }

                    override fun onError(errorCode: String?, errorMessage: String?) {
                        L.i(TAG, "startBatchOta onError:$errorMessage")
                        resultError(
                            WHAT_BATCH_OTA_FAILED,
                            errorCode,
                            errorMessage
                        )
                    }
                })
        }
    }

    private fun createOtaPlugin(devIdList: List<String>) {
        devIdList.forEach { getOrCreateOtaPlugin(it) }
    }

    /**
     * Sends status 101 with error code "5000" through the normal path, so the device leaves the
     * list and its plugin is destroyed. This is skipped if 101 was already recorded for the device
     * or the list is already empty.
     */
    override fun removeLatestVersionFirmware(statusBean: DevOtaStatusUIBean) {
        // 101: all firmwares finished
        statusBean.status = 101
        statusBean.errorCode = "5000"
        dealWithDevOtaStatus(statusBean)
    }

    override fun getUpgradeClickChecker(devId: String): IUpgradeChecker? {
        // Returns null when the device is not in the cloud data or has no firmware left, counting
        // firmware removed by onStatusChanged, so a fully upgraded device gets no checker and the
        // existing checker is left as it was.
        return mOriginDataList.firstOrNull { it.devId == devId }?.upgradeList?.takeIf { it.isNotEmpty() }?.let { list ->
            if (upgradeClickChecker == null) {
                upgradeClickChecker =
                    MyUpgradeClickChecker(context, devId, list, 1)
            } else {
                upgradeClickChecker?.refreshData(devId, list)
            }
            return upgradeClickChecker
        }
    }

    override fun continueUpdate(devId: String, keepContinue: Boolean) {
        // Acts only on an existing plugin and never creates one.
        val client: IOtaLogicPlugin? = mOtaPluginCollection[devId]
        client?.continueUpgrade(keepContinue)
    }

    override fun cancelWaitingToWakeUp(devId: String) {
        // The type comes from StartOtaCallback or from the last valid type reported to
        // onStatusChanged; without one the request is dropped.
        val currentType = mCurrentOtaTypeMap[devId] ?: INVALID_OTA_TYPE
        if (currentType == INVALID_OTA_TYPE) {
            L.w(TAG, "cancelWaitingToWakeUp ignored, invalid firmware type. devId=$devId")
            return
        }
        val client: IOtaLogicPlugin? = mOtaPluginCollection[devId]
        client?.cancelWaking(
            currentType,
            CancelWaitingToWakeUpCallback(devId, currentType)
        )
    }

    /**
     * Plugins are destroyed before the use case that made them; once mOtaUseCase is null,
     * getOrCreateOtaPlugin can no longer create plugins.
     */
    override fun destroy() {
        destroyOtaClientList()
        mUpgradeDevUIList.clear()
        mOtaStatusMap.clear()
        mCurrentOtaTypeMap.clear()
        mOtaUseCase?.onDestroy()
        mOtaUseCase = null
    }

    private fun destroyOtaClientList() {
        mOtaPluginCollection.values.forEach { it?.onDestroy() }
        mOtaPluginCollection.clear()
    }

    override fun destroyOtaClient(devId: String) {
        mCurrentOtaTypeMap.remove(devId)
        removeOtaPlugin(devId)
    }

    /**
     * Returns -1 when no status has been handled for the device.
     */
    override fun getCurrentDevStatus(devId: String): Int = mOtaStatusMap[devId] ?: -1

    /**
     * Runs after each list fetch. Plugins for devices no longer listed are destroyed, and every
     * listed device gets a plugin, reusing existing ones, so a device listed twice still has only
     * one.
     */
    private fun registerDevListOtaStatusListeners() {
        // Remove plugins that already been upgraded.
        val localDevPlugins =
            mOtaPluginCollection.keys.filter { devId -> !mUpgradeDevUIList.map { it.devId }.toSet().contains(devId) }
        localDevPlugins.forEach { devId -> removeOtaPlugin(devId) }
        // register
        mUpgradeDevUIList
            .map { it.devId }
            .toSet()
            .forEach { devId -> getOrCreateOtaPlugin(devId) }
        L.i(TAG, "registerDevListOtaStatusListeners, all plugins: $mOtaPluginCollection")
    }

    private fun newOtaPlugin(devId: String) = mOtaUseCase?.obtainOtaLogicPlugin(devId)

    /**
     * Returns the cached plugin if there is one; otherwise asks the use case for a plugin,
     * attaches mOtaListener and caches it. It returns null, caching nothing, after destroy or when
     * the use case returns none.
     */
    private fun getOrCreateOtaPlugin(devId: String): IOtaLogicPlugin? =
        mOtaPluginCollection[devId] ?: newOtaPlugin(devId)?.also { plugin ->
            plugin.setOtaStatusListener(mOtaListener)
            mOtaPluginCollection[devId] = plugin
        }

    private fun removeOtaPlugin(devId: String) {
        // Also drops the recorded firmware type, so cancelWaitingToWakeUp ignores the device
        // afterwards.
        mCurrentOtaTypeMap.remove(devId)
        mOtaPluginCollection.remove(devId)?.onDestroy()
    }

    /**
     * When all firmwares of a device are upgraded, remove the device from [mUpgradeDevUIList]
     */
    private fun splitUpgradedDevice(devId: String) {
        // Both branches destroy the plugin; only the first list entry with the matching id is
        // removed.
        if (mUpgradeDevUIList.isEmpty()) {
            removeOtaPlugin(devId)
        } else {
            val iterator = mUpgradeDevUIList.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (TextUtils.equals(devId, next.devId)) {
                    iterator.remove()
                    break
                }
            }
            removeOtaPlugin(devId)
        }
    }

    /**
     * Synchronized, so concurrent status reports are applied one at a time to the shared lists and
     * maps.
     */
    @Synchronized
    override fun onStatusChanged(otaStatus: Int, otaType: Int, devId: String, obj: Any?) {
        L.i(
            TAG,
            "onStatusChanged, devId: $devId, otaStatus: $otaStatus, firmwareType: $otaType, left devices: $mUpgradeDevUIList."
        )
        // Map payloads carry BLE hotspot events and are handled before the type is recorded. A
        // start flag takes priority over parsed info, and either one ends the call; a map with
        // neither falls through and then returns at the status-bean cast.
        if (obj is Map<*, *>) {
            val hotspotInfo = BleHotspotInfoParser.parse(obj)
            if (isBleHotspotStart(obj)) {
                dispatchBleHotspotStart(devId)
                return
            }
            if (hotspotInfo != null) {
                dispatchBleHotspotInfo(devId, hotspotInfo)
                return
            }
        }
        // A type of -1 keeps the type recorded earlier for the device.
        if (otaType == INVALID_OTA_TYPE) {
            L.w(TAG, "invalid firmware type, ignore it.")
        } else {
            mCurrentOtaTypeMap[devId] = otaType
        }

        // Any other payload type ends processing here, after the firmware type has been recorded.
        val statusBean = (obj as? ThingDevUpgradeStatusBean) ?: return
        val statusUIBean = statusBean.toStatusUIBean()

        L.i(TAG, "onStatusChanged,statusUIBean:$statusUIBean")

        // 3: current firmware finished
        if (otaStatus == 3) {
            // Removes, in place, every firmware entry of the finished type from this device's raw
            // data; isDevFirmwaresAllUpgraded and getUpgradeClickChecker see the shortened list
            // later.
            mOriginDataList.forEach { data ->
                if (TextUtils.equals(statusBean.devId, data.devId)) {
                    val removeFirmwareSuccess = removeFirmwareIf(
                        data.upgradeList
                    ) { it.type == statusBean.firmwareType }
                    L.i(
                        TAG,
                        "remove firmware success from original data: $removeFirmwareSuccess, originData: $mOriginDataList"
                    )
                }
            }
            // When no new version remains, the status is raised to 101, so updateDevList removes
            // the device and its plugin.
            if (isDevFirmwaresAllUpgraded(devId)) {
                L.i(
                    TAG,
                    "Dev is already no new versions, change it status to #ALL_FINISHED."
                )
                statusUIBean.status = 101
            }
        }

        dealWithDevOtaStatus(statusUIBean)
    }

    /**
     * Example: if device A's recorded status is 2 and status 2 arrives again, the update is
     * ignored; if status 4 arrives, 4 is recorded and a new list is built and posted with the
     * bean. Every update is also ignored once the device list is empty.
     */
    override fun dealWithDevOtaStatus(statusUIBean: DevOtaStatusUIBean) {
        val devId = statusUIBean.devId
        val status = statusUIBean.status
        // Fills devName from the UI list; it stays null for a device that has already been
        // removed.
        val devName = mUpgradeDevUIList.firstOrNull { TextUtils.equals(devId, it.devId) }
        statusUIBean.devName = devName?.devName
        val devStatusInMap = mOtaStatusMap[devId]
        val onStatusChanged = mOtaStatusMap.containsKey(devId) && devStatusInMap == status
        if (!onStatusChanged && mUpgradeDevUIList.isNotEmpty()) {
            mOtaStatusMap[devId] = status
            // The list is built before mUpgradeDevUIList is replaced; for status 101,
            // updateDevList has already removed the device from the old list in place.
            val list = updateDevList(statusUIBean)
            resultSuccess(WHAT_GET_OTA_STATUS, Pair(statusUIBean, list))

            mUpgradeDevUIList = list.toMutableList()
            // Checked after the list is replaced, so removing the last device with status 101
            // triggers the all-finished result and clears the home flag.
            if (checkIfAllLatest()) {
                L.i(TAG, "All devices already latest version.")
                PreferencesUtil.set("home_dev_has_new_version", false)
                // Inform home page to update dp
                resultSuccess(WHAT_ALL_FINISHED, null)
            }
        } else {
            L.i(
                TAG,
                "onStatusChanged, has repeat or dirty status, ignore this: [devId: $devId,devName: ${statusUIBean.devName}, status: $status]."
            )
        }
    }

    override fun checkSupportUpgrade(
        devId: String,
        upgradeInfoBeans: List<UpgradeInfoBean>
    ): UpgradeInfoCheckResult {
        // Returns a default result when no plugin can be created.
        val client = getOrCreateOtaPlugin(devId) ?: return UpgradeInfoCheckResult()
        return client.checkSupportUpgrade(upgradeInfoBeans)
    }

    override fun notifyBleHotspotConnectResult(devId: String, connected: Boolean, error: Throwable?) {
        // Reaches only an existing plugin.
        mOtaPluginCollection[devId]?.notifyBleHotspotConnect(connected, error)
    }

    private fun checkIfAllLatest(): Boolean = mUpgradeDevUIList.isEmpty()

    /**
     * Returns false when the raw data is empty or lacks the device, so an unknown device is never
     * treated as finished.
     */
    private fun isDevFirmwaresAllUpgraded(devId: String): Boolean {
        if (mOriginDataList.isEmpty()) return false
        val currentDevData =
            mOriginDataList.firstOrNull { TextUtils.equals(it.devId, devId) } ?: return false
        return !OtaDataWrapper.hasNewVersion(currentDevData.upgradeList)
    }

    /**
     * @return True for has removed.
     */
    private fun removeFirmwareIf(
        list: MutableList<UpgradeInfoBean?>,
        filter: (UpgradeInfoBean) -> Boolean
    ): Boolean {
        var isRemoved = false
        val iterator = list.iterator()
        // Removes every matching entry, not just the first; null entries are skipped and kept.
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next != null && filter(next)) {
                iterator.remove()
                isRemoved = true
            }
        }
        return isRemoved
    }

    /**
     * Puts each element's copy() into the new list, so updateDev edits the copies and the beans in
     * mUpgradeDevUIList stay untouched until the list is reassigned.
     */
    private fun deepCopyOfOldList(sourceList: List<UpgradeDevUIBean>): List<UpgradeDevUIBean> {
        val newList = mutableListOf<UpgradeDevUIBean>()
        sourceList.forEach { newList.add(it.copy()) }
        return newList
    }

    /**
     * Applies a status change to a copy of [mUpgradeDevUIList].
     */
    private fun updateDevList(statusBean: DevOtaStatusUIBean): List<UpgradeDevUIBean> {
        // For status 101 the device is removed from the live list before copying, so the returned
        // list no longer contains it. Other statuses leave the live list untouched, and a device
        // not in the list yields an unchanged copy.
        return if (statusBean.status == 101) {
            // ===== DATA changes =====
            // no new versions, remove current dev which's already upgraded
            L.i(TAG, "Device all firmwares upgraded.")
            splitUpgradedDevice(statusBean.devId)
            deepCopyOfOldList(mUpgradeDevUIList)
        } else {
            // ===== UI changes =====
            val newList = deepCopyOfOldList(mUpgradeDevUIList)
            // status of current dev has changed, map it to UI bean data
            newList.firstOrNull { TextUtils.equals(statusBean.devId, it.devId) }?.let { bigBean ->
                updateDev(bigBean, statusBean)
            }
            newList
        }
    }

    /**
     * @param statusBean same dev statusBean.
     */
    private fun updateDev(dev: UpgradeDevUIBean, statusBean: DevOtaStatusUIBean) {
        val status = statusBean.status

        // Example: status 4 with code "5020" keeps a non-empty cloud text as the warning, sets
        // supportUpdate to false and sets otaStatus to 4. Status 7 with code "5013" and no cloud
        // text shows the timeout string, sets otaStatus to 1 and sets canUpgrade to false.
        when (status) {
            4, 7 -> {

                // customized warning info
                val cloudWarnInfo = statusBean.cloudStatusText
                dev.warningRemind = if (cloudWarnInfo.isNullOrEmpty()) {
                    getWarningText(status, statusBean)
                } else statusBean.cloudStatusText
                if (meetDpCondition(statusBean.errorCode)) {
                    if (statusBean.errorCode == "5020" ||
                        statusBean.errorCode == "5021"
                    ) {
                        dev.supportUpdate = false
                    }
                    dev.otaStatus = 4
                } else {
                    dev.otaStatus = 1
                    dev.canUpgrade = false
                }
            }
            // Statuses 2, 3 and 5 share display status 2; 100, 13 and 14 pass through unchanged,
            // and any other status becomes 1.
            2, 3, 5 -> dev.otaStatus = 2
            100, 13, 14 -> dev.otaStatus = status
            else -> dev.otaStatus = 1
        }
        // The firmware type is copied for every status.
        dev.firmwareType = statusBean.firmwareType
    }

    /**
     * Called only for statuses 4 and 7: status 7 gets the timeout string, and status 4 gets a tip
     * that OtaDataWrapper chooses from the device, code and message.
     */
    private fun getWarningText(upgradeStatus: Int, statusBean: DevOtaStatusUIBean): String {
        // 7: upgrade timeout
        return if (upgradeStatus == 7) {
            context.getString(R.string.ota_upgrade_timeout)
        } else {
            OtaDataWrapper.getErrorTipByCode(
                context,
                statusBean.devId,
                statusBean.errorCode,
                statusBean.errorMsg
            )
        }
    }

    /**
     * Returns false only for code "5013"; null and every other code count as met.
     */
    private fun meetDpCondition(code: String?): Boolean =
        !TextUtils.equals(code, "5013")

    private fun dispatchBleHotspotStart(devId: String) {
        resultSuccess(
            WHAT_BLE_HOTSPOT_OTA_START,
            devId
        )
    }

    private fun dispatchBleHotspotInfo(devId: String, hotspotInfo: Map<String, Any?>) {
        // An empty map posts nothing.
        if (hotspotInfo.isEmpty()) return
        resultSuccess(
            WHAT_BLE_HOTSPOT_INFO,
            Pair(devId, hotspotInfo)
        )
    }

    /**
     * Only a Boolean true counts; any other value, such as the string "true", does not.
     */
    private fun isBleHotspotStart(raw: Map<*, *>): Boolean =
        raw["ble_ap_ota_start"] == true

    /**
     * Lifecycle hook that runs the same cleanup as destroy.
     */
    override fun onDestroy() {
        destroy()
    }
}
