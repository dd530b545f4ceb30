/*
 * Builds the motion and sound detection settings list for a camera panel and sends user actions
 * and device updates to the entries in it. Construction registers a PTZ listener and starts two
 * async requests, cloud timer status and package detection ability. Their callbacks set flags and
 * post MSG_UPDATE_LIST through mHandler. getListShowData rebuilds mFuncList and mData from scratch
 * on every call, so flags are read at rebuild time. Each func reports its own support, and section
 * title entries get a support flag worked out from their group. onDestroy undoes the PTZ
 * registration and tears down both business objects.
 */
package com.calverex.smart.ipc.panelmore.model

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.camera.sdk.callback.IThingIPCPTZListener
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.camera.base.business.PanelBusiness
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem
import com.calverex.smart.camera.utils.L
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.panel.api.bean.ProductAbilityVO
import com.calverex.smart.ipc.panel.api.recognition.AbsCameraBirdIdentityService
import com.calverex.smart.ipc.panelmore.business.PanelMoreBusiness
import com.calverex.smart.ipc.panelmore.func.FuncAlarmInterVal
import com.calverex.smart.ipc.panelmore.func.FuncBaseSoundCheck
import com.calverex.smart.ipc.panelmore.func.FuncBaseSoundSensitivity
import com.calverex.smart.ipc.panelmore.func.FuncCommonEnumItem
import com.calverex.smart.ipc.panelmore.func.FuncCommonSwitchItem
import com.calverex.smart.ipc.panelmore.func.FuncCrySoundSwitch
import com.calverex.smart.ipc.panelmore.func.FuncDesignatedScreenswitch
import com.calverex.smart.ipc.panelmore.func.FuncDynamicTitle
import com.calverex.smart.ipc.panelmore.func.FuncFaceDetection
import com.calverex.smart.ipc.panelmore.func.FuncHumanFliter
import com.calverex.smart.ipc.panelmore.func.FuncLocalOpenTime
import com.calverex.smart.ipc.panelmore.func.FuncMotionMonitorAlarmInterval
import com.calverex.smart.ipc.panelmore.func.FuncMotionMonitorOpenTime
import com.calverex.smart.ipc.panelmore.func.FuncMotionMonitorRecordingTime
import com.calverex.smart.ipc.panelmore.func.FuncMotionMonitorSensitivity
import com.calverex.smart.ipc.panelmore.func.FuncMotionMonitorSwitch
import com.calverex.smart.ipc.panelmore.func.FuncMotionTracking
import com.calverex.smart.ipc.panelmore.func.FuncOutOffBounds
import com.calverex.smart.ipc.panelmore.func.FuncPackageDetection
import com.calverex.smart.ipc.panelmore.func.FuncPetFliter
import com.calverex.smart.ipc.panelmore.func.FuncSirenLinkage
import com.calverex.smart.ipc.panelmore.func.FuncVehicleDetection
import com.calverex.smart.ipc.panelmore.utils.DynamicSettingItemName

/**
 * Uses the inherited mMQTTCamera, mContext, mDeviceBean and mHandler, and also receives PTZ data
 * point callbacks through IThingIPCPTZListener.
 */
class MotionMonitorModel(
    ctx: Context,
    handler: SafeHandler,
    devId: String
) : BasePanelMoreModel(ctx, devId, handler), IMotionMonitorModel, IThingIPCPTZListener {

    private val TAG = "MotionMonitorModel"

    /**
     * Ordered list of every func, display order included. onOperate and getFuncById return the
     * first match, so a func placed earlier wins when several ids match by prefix.
     */
    private val mFuncList = ArrayList<ICameraFunc>()

    /**
     * The same list instance is cleared and refilled on each getListShowData, so a caller holding
     * an earlier result sees its contents change.
     */
    private val mData = mutableListOf<IDisplayableItem<*>>()

    /**
     * Message codes posted to mHandler or handed to funcs as their click, success or failure
     * codes. The seventeen values are distinct and fall in the range 1677 to 1693.
     * FuncBaseSoundSensitivity below is given the literal 1218 instead.
     */
    companion object {
        const val MSG_OPERATE_SUCC = 1679
        const val MSG_OPERATE_FAIL = 1680
        const val MSG_GOTO_TIME_PIECE_CONFIG = 1681
        const val MSG_MOTION_SCREEN_SETTING_SUCC = 1677
        const val MSG_GOTO_SENSITIVITY = 1682
        const val MSG_UPDATE_LIST = 1678
        const val MSG_DESIGNATED_SCREEN_SETTING = 1683
        const val MSG_GOTO_LOCAL_OPEN_TIME = 1684
        const val MSG_GOTO_ALARM_INTERVAL = 1685
        const val MSG_RECORDING_TIME_CLICK = 1687
        const val MSG_OPERATE_OBJECT_OUTLINE_SUCCESS = 1686
        const val MSG_OPERATE_SUCC_UPDATE = 1690
        const val MSG_OPERATE_FAIL_UPDATE = 1691
        const val MSG_OUT_OFF_BOUNDS_CLICK = 1689
        const val MSG_CLICK_SMART_FRAME = 1692
        const val MSG_ALARM_INTERVAL = 1688
        const val MSG_CLICK_PACKAGE_DETECTION = 1693
    }

    /**
     * Set only by the initBirdIdentity callbacks. It is copied into FuncMotionMonitorSwitch only
     * when the list is rebuilt, so a new value shows after the next initList.
     */
    private var hasBirdIdentityCapacity: Boolean = false

    /**
     * Starts false. It is passed into FuncMotionMonitorOpenTime when that func is built, and
     * refreshUI also forces it onto that func's isSupport.
     */
    private var isShowCloudTimer = false

    private val panelMoreBusiness: PanelMoreBusiness by lazy {
        PanelMoreBusiness()
    }

    private val panelBusiness: PanelBusiness by lazy {
        PanelBusiness()
    }

    /**
     * A single lazy instance reused across rebuilds, unlike the other funcs, which are recreated
     * on each initList. This lets the isSuuport and isOpen values set by async callbacks survive
     * mFuncList being cleared.
     */
    private val funcPackageDetection by lazy {
        FuncPackageDetection(MSG_CLICK_PACKAGE_DETECTION, mMQTTCamera)
    }

    private val absCameraBirdIdentityService: AbsCameraBirdIdentityService

    /**
     * The two requests run async. If a callback arrives before the list was ever built, refreshUI
     * finds no open-time func and posts nothing. The flags are still stored and get used on the
     * first rebuild.
     */
    init {
        absCameraBirdIdentityService = MicroServiceManager.getInstance().findServiceByInterface(AbsCameraBirdIdentityService::class.java.name)
        absCameraBirdIdentityService.initPresenter(devId, null)

        // Paired with removePTZListener in onDestroy. Without that removal, the camera would keep
        // a reference to this model.
        mMQTTCamera.ptzManager.addPTZListener(this)

        requestCloudTimerBusiness()
        requestPackageDetectionBusiness()
    }

    /**
     * Expects mFuncList to be empty on entry, and initList clears it first. If mMQTTCamera is
     * null, the method returns early and the list stays empty.
     */
    private fun initAllFuncList() {
        if (null == mMQTTCamera) {
            return
        }
        mFuncList.add(
            FuncMotionMonitorSwitch(
                MSG_OPERATE_SUCC_UPDATE,
                MSG_OPERATE_FAIL_UPDATE,
                mMQTTCamera
            ).apply {
                // Copies the capacity as it stands right now. A later change to the capacity needs
                // another rebuild to take effect.
                this@apply.hasBirdIdentityCapacity = this@MotionMonitorModel.hasBirdIdentityCapacity
            }
        )
        mFuncList.add(FuncMotionMonitorRecordingTime(mMQTTCamera))
        mFuncList.add(FuncMotionMonitorAlarmInterval(mMQTTCamera))
        mFuncList.add(FuncMotionMonitorSensitivity(mMQTTCamera))
        mFuncList.add(FuncDesignatedScreenswitch(mMQTTCamera))
        mFuncList.add(FuncHumanFliter(MSG_OPERATE_SUCC_UPDATE, MSG_OPERATE_FAIL_UPDATE, mMQTTCamera))
        mFuncList.add(FuncFaceDetection(MSG_OPERATE_SUCC_UPDATE, MSG_OPERATE_FAIL_UPDATE, mMQTTCamera))
        mFuncList.add(FuncMotionTracking(MSG_OPERATE_SUCC_UPDATE, MSG_OPERATE_FAIL_UPDATE, mMQTTCamera))
        mFuncList.add(FuncPetFliter(MSG_OPERATE_SUCC_UPDATE, MSG_OPERATE_FAIL_UPDATE, mMQTTCamera))
        mFuncList.add(FuncVehicleDetection(MSG_OPERATE_SUCC_UPDATE, MSG_OPERATE_FAIL_UPDATE, mMQTTCamera))
        mFuncList.add(funcPackageDetection)
        mFuncList.add(
            FuncCommonEnumItem(
                MSG_CLICK_SMART_FRAME, mMQTTCamera,
                R.string.ipc_settings_object_outline, "ipc_object_outline",
                null, "camerasetting_smart_frame"
            )
        )
        mFuncList.add(FuncSirenLinkage(mMQTTCamera))
        mFuncList.add(FuncOutOffBounds(mMQTTCamera))
        mFuncList.add(FuncCommonSwitchItem(
            mMQTTCamera, R.string.ipc_settings_trigger_siren,
            "ipc_auto_siren", DynamicSettingItemName.IPC_AUTO_SIREN.getName())
        )
        mFuncList.add(FuncCommonSwitchItem(
            mMQTTCamera,
            R.string.ipc_settings_trigger_light,
            "ipc_local_link_light",
            DynamicSettingItemName.IPC_LOCAL_LINK_LIGHT.getName()
        ))

        // Worked out before the title goes in at index 0 and before the sound and timer groups are
        // appended. It therefore covers only the motion group above. For example, if
        // FuncSirenLinkage alone is supported, the motion title still gets true.
        val supportAlarm = mFuncList.any {
            it.isSupport()
        }
        mFuncList.add(0, FuncDynamicTitle("camerasetting_header_alarm_type_motion_detected", R.string.ipc_alarm_type_motion_detected_txt, supportAlarm))

        // The sound section flag comes straight from three DP codes, not from the sound funcs
        // appended below.
        val mySupportSoundCheck = mMQTTCamera.querySupportByDPCode("decibel_switch") ||
                mMQTTCamera.querySupportByDPCode("decibel_sensitivity") ||
                mMQTTCamera.querySupportByDPCode("cry_detection_switch")
        mFuncList.add(FuncDynamicTitle("camerasetting_header_sound_detected_switch_settings", R.string.ipc_sound_detected_switch_settings, mySupportSoundCheck))
        mFuncList.add(FuncBaseSoundCheck(MSG_OPERATE_SUCC_UPDATE, MSG_OPERATE_FAIL_UPDATE, mMQTTCamera))
        mFuncList.add(FuncBaseSoundSensitivity(1218, mMQTTCamera))
        mFuncList.add(FuncCrySoundSwitch(MSG_OPERATE_SUCC_UPDATE, MSG_OPERATE_FAIL_UPDATE, mMQTTCamera))

        // The timer group is built in its own list. This lets its support be checked before its
        // title is appended ahead of it, and then the group follows.
        val myString = mutableListOf<ICameraFunc>(
            FuncMotionMonitorOpenTime(MSG_OPERATE_SUCC_UPDATE, MSG_OPERATE_FAIL_UPDATE, mMQTTCamera, MSG_GOTO_TIME_PIECE_CONFIG, isShowCloudTimer),
            FuncLocalOpenTime(MSG_GOTO_LOCAL_OPEN_TIME, mMQTTCamera),
            FuncAlarmInterVal(MSG_GOTO_ALARM_INTERVAL, mMQTTCamera)
        )
        val support = myString.any {
            it.isSupport()
        }
        mFuncList.add(FuncDynamicTitle("camerasetting_header_alarm_timer_settings", R.string.ipc_alarm_timer_settings_txt, support))
        mFuncList.addAll(myString)
    }

    /**
     * The funcs must be rebuilt before mData, because only funcs reporting isSupport add items.
     * Each func may add several items, or none.
     */
    private fun initList() {
        mFuncList.clear()
        initAllFuncList()
        mData.clear()
        for (func in mFuncList) {
            if (func.isSupport()) {
                mData.addAll(func.getDisplayableItemClassType(mContext))
            }
        }
    }

    /**
     * If the service or its presenter is null, no request is made and the flag stays unchanged. On
     * failure the flag is reset to false but no update is posted.
     */
    override fun initBirdIdentity() {
        absCameraBirdIdentityService?.presenter?.getBirdIdentityCapacity(getDevId(), object : Business.ResultListener<Boolean> {
            override fun onSuccess(businessResponse: BusinessResponse?, result: Boolean?, apiName: String?) {
                hasBirdIdentityCapacity = result ?: false
                mHandler.sendEmptyMessage(MSG_UPDATE_LIST)
            }

            override fun onFailure(businessResponse: BusinessResponse?, exception: Boolean?, apiName: String?) {
                L.e(TAG, "getBirdIdentityCapacity error ${businessResponse?.errorCode}")
                hasBirdIdentityCapacity = false
            }
        })
    }

    /**
     * Both a failure and a missing businessResult count as shown. For example, a response with
     * businessResult false hides the open-time entry, and a response with no JSON body shows it.
     */
    private fun requestCloudTimerBusiness() {
        panelMoreBusiness.getCloudTimerStatus(
            getDevId(),
            object : Business.ResultListener<JSONObject> {
                override fun onFailure(businessResponse: BusinessResponse?, jsonObject: JSONObject?, s: String?) {
                    //默认显示为true
                    isShowCloudTimer = true
                    refreshUI()
                }

                override fun onSuccess(businessResponse: BusinessResponse?, jsonObject: JSONObject?, s: String?) {
                    //默认显示为true
                    isShowCloudTimer = jsonObject?.getBoolean("businessResult") ?: true
                    refreshUI()
                }
            })
    }

    /**
     * Works in two stages. The ability's extConfig must contain both "IPC Settings" and
     * "parcel_cloud_ai"; if either is missing, or extConfig is null, the entry is marked
     * unsupported. Only then is the service config fetched, and its result becomes the open state.
     */
    private fun requestPackageDetectionBusiness() {
        panelBusiness.getIPCSettingAbility(getDevId(),
            object : Business.ResultListener<ProductAbilityVO> {
                override fun onSuccess(bizResponse: BusinessResponse?, result: ProductAbilityVO?, apiName: String?) {
                    if (result?.extConfig == null ||
                        !result.extConfig.contains("IPC Settings") ||
                        !result.extConfig.contains("parcel_cloud_ai")) {
                        funcPackageDetection.isSuuport = false
                        refreshUI()
                        return
                    }
                    panelBusiness.getPackageDetectionServiceConfig(getDevId(),
                        object : Business.ResultListener<Boolean> {
                            override fun onSuccess(bizResponse: BusinessResponse?, result: Boolean?, apiName: String?) {
                                funcPackageDetection.isSuuport = true
                                funcPackageDetection.isOpen = result ?: false
                                refreshUI()
                            }

                            override fun onFailure(bizResponse: BusinessResponse?, result: Boolean?, apiName: String?) {
                                funcPackageDetection.isSuuport = false
                                refreshUI()
                            }
                        })
                }

                // If the ability request fails, the func's flags are left as they were and
                // refreshUI is not called.
                override fun onFailure(bizResponse: BusinessResponse?, result: ProductAbilityVO?, apiName: String?) {
                    L.d(TAG, "getIPCSettingAbility errorcode -1301")
                }
            })
    }

    /**
     * isOpen is changed only once the server confirms. The UI is not flipped ahead of time.
     */
    override fun switchPackageDetection(isOpen: Boolean) {
        panelBusiness.updatePackageDetectionServiceConfig(getDevId(),
            isOpen, object : Business.ResultListener<Boolean> {
                override fun onSuccess(bizResponse: BusinessResponse?, result: Boolean?, apiName: String?) {
                    funcPackageDetection.isOpen = isOpen
                    refreshUI()
                }

                override fun onFailure(bizResponse: BusinessResponse?, result: Boolean?, apiName: String?) {
                    L.d(TAG, "switchPackageDetection errorcode-1301")

                    // restore the previous state on failure
                    funcPackageDetection.isOpen = !isOpen
                    refreshUI()
                }
            })
    }

    /**
     * Posts MSG_UPDATE_LIST only when the open-time func is in mFuncList, which means the list has
     * been built at least once. The package detection callbacks also depend on this to trigger a
     * redraw.
     */
    internal fun refreshUI() {
        val funcMotion = mFuncList.find {
            it is FuncMotionMonitorOpenTime
        } as FuncMotionMonitorOpenTime?
        if (funcMotion != null) {
            funcMotion.isSupport = isShowCloudTimer
            mHandler.sendEmptyMessage(MSG_UPDATE_LIST)
        }
    }

    /**
     * Falls back to an empty string when mDeviceBean or its devId is null.
     */
    override fun getDevId(): String {
        return mDeviceBean?.devId ?: ""
    }

    /**
     * Comparing with true maps both a null and a false DP value to false. The same pattern is used
     * by the other is...Open checks below.
     */
    override fun isSupportMotionMonitor(): Boolean = mMQTTCamera.querySupportByDPCode("motion_switch")
    override fun isMotionMonitorOpen(): Boolean = (mMQTTCamera.queryValueByDPCode("motion_switch", Boolean::class.java) == true)


    override fun isSupportSoundCheck(): Boolean = mMQTTCamera.querySupportByDPCode("decibel_switch")
    override fun isSoundOpen(): Boolean = (mMQTTCamera.queryValueByDPCode("decibel_switch", Boolean::class.java) == true)

    override fun isSupportMotionScreen(): Boolean = mMQTTCamera.querySupportByDPCode("motion_area_switch")
    /**
     * Polygon area support is claimed if either of the two DP codes is supported.
     */
    override fun isSupportDetectionPolygonArea(): Boolean = mMQTTCamera.querySupportByDPCode("ipc_polygon_switch")
            || mMQTTCamera.querySupportByDPCode("ipc_detection_area")
    override fun isMotionScreenOpen(): Boolean = (mMQTTCamera.queryValueByDPCode("motion_area_switch", Boolean::class.java) == true)
    override fun isHumanoidFilter(): Boolean = (mMQTTCamera.queryValueByDPCode("humanoid_filter", Boolean::class.java) == true)
    override fun isPetDetection(): Boolean = (mMQTTCamera.queryValueByDPCode("pet_detection", Boolean::class.java) == true)

    override fun isSupportHumanoidFilter(): Boolean = mMQTTCamera.querySupportByDPCode("humanoid_filter")
    override fun isSupportPetDetection(): Boolean = mMQTTCamera.querySupportByDPCode("pet_detection")

    /**
     * Reports whether a detection area is set up. With polygon support, it checks whether
     * multi_motion_area is non-empty. Otherwise, a device lacking motion_area counts as true, and
     * one that has it needs a non-empty value.
     */
    override fun getScreenNapShot(): Boolean {
        return if (isSupportDetectionPolygonArea()) {
            !TextUtils.isEmpty(mMQTTCamera.queryValueByDPCode("multi_motion_area", String::class.java))
        } else {
            if (!mMQTTCamera.querySupportByDPCode("motion_area")) {
                true
            } else {
                !TextUtils.isEmpty(mMQTTCamera.queryValueByDPCode("motion_area", String::class.java))
            }
        }
    }

    /**
     * The result is inverted: it returns true only when the device does not support ipc_alarm_ind.
     */
    override fun isSupportMotionLinked(): Boolean {
        val isLowPower = !mMQTTCamera.querySupportByDPCode("ipc_alarm_ind")
        return isLowPower
    }

    /**
     * Matches the first func whose id equals the given id or is a prefix of it. For example, an id
     * "ipc_object_outline_on" would go to a func with id "ipc_object_outline". Unmatched ids are
     * ignored.
     */
    override fun onOperate(id: String, type: ICameraFunc.OPERATE_TYPE, status: Boolean) {
        val func = mFuncList.find {
            it.id == id || id.startsWith(it.id)
        }
        if (null != func) {
            func.onOperate(id, type, status, mHandler)
        }
    }

    /**
     * Rebuilds every func on each call, so state lives only in fields that are read during the
     * rebuild.
     */
    override fun getListShowData(): List<IDisplayableItem<*>> {
        initList()
        return mData
    }

    override fun getFuncById(id: String): ICameraFunc? {
        return mFuncList.find {
            it.id == id || id.startsWith(it.id)
        }
    }

    /**
     * Only the listed DP codes trigger a list refresh. Any other code, and null, is ignored.
     */
    override fun onDeviceDpUpdate(dpCode: String?) {
        if (TextUtils.equals(dpCode, "motion_area_switch")
            || TextUtils.equals(dpCode, "ipc_face_detection")
            || TextUtils.equals(dpCode, "motion_switch")
            || TextUtils.equals(dpCode, "motion_sensitivity")
            || TextUtils.equals(dpCode, "humanoid_filter")
            || TextUtils.equals(dpCode, "pet_detection")
            || TextUtils.equals(dpCode, "ipc_object_outline")
            || TextUtils.equals(dpCode, "ipc_alarm_ind")
            || TextUtils.equals(dpCode, "decibel_switch")
            || TextUtils.equals(dpCode, "decibel_sensitivity")
            || TextUtils.equals(dpCode, "cry_detection_switch")
            || TextUtils.equals(dpCode, "motion_interval")
            || TextUtils.equals(dpCode, "motion_timer_switch")
            || TextUtils.equals(dpCode, "ipc_auto_siren")
            || TextUtils.equals(dpCode, "ipc_alarm_vehicle")
            || TextUtils.equals(dpCode, "onvif_auth_method")) {
            mHandler.sendEmptyMessage(MSG_UPDATE_LIST)
        }
    }

    /**
     * PTZ updates refresh the list only for motion_tracking.
     */
    override fun onPTZDeviceDpUpdate(dpCode: String?) {
        if (TextUtils.equals(dpCode, "motion_tracking")) {
            mHandler.sendEmptyMessage(MSG_UPDATE_LIST)
        }
    }

    /**
     * The PTZ listener is removed before the business objects are torn down, so no late PTZ
     * callback posts to a model that is being destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mMQTTCamera.ptzManager.removePTZListener(this)
        panelMoreBusiness.onDestroy()
        panelBusiness.onDestroy()
    }
}
