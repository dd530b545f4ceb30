/*
 * Holds process-wide pairing state as a singleton: the target third-level category and scan bean
 * set by callers, a lazily resolved current room id, an EZ failure counter and the last tracked
 * event map. Feature switches read PackConfig first and fall back to boolean or integer resources.
 * The hotspot list and the tracking payload are both derived from targetActivatorCategory, so it
 * must be set before those calls.
 */
package com.calverex.smart.activator.ui.kit.constant

import android.app.Application
import android.text.TextUtils
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.activator.ui.kit.ThingDataTrackManager
import com.calverex.smart.activator.ui.kit.bean.ThingActivatorSubRelationBean
import com.calverex.smart.activator.ui.kit.utils.SDKOperateManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.thingpackconfig.PackConfig

object ActivatorContext {

    private const val TAG_CONTEXT = "ActivatorContext"

    /**
     * 当前所要添加的设备的三级品类信息
     */
    var targetActivatorCategory: CategoryLevelThirdBean? = null

    /**
     * 目标 PID 扫描设备信息
     */
    var targetReplacePidScanBean: ThingActivatorScanDeviceBean? = null

    /**
     * Zero means unset; the getter resolves it from the first sub-relation id and caches that
     * result.
     */
    var mCurrentRoomId: Long = 0
        get() {
            if (field == 0L) {
                // A null or empty list yields 0, so the field stays 0 and the lookup is repeated
                // on the next read.
                var data = SDKOperateManager.getSubRelationList()?.let {list : List<ThingActivatorSubRelationBean>? ->
                    list?.let { listData ->
                        listData.firstOrNull()?.id
                    } ?: 0L
                }
                field = data ?: 0L
            }
            L.d(TAG_CONTEXT, "get mCurrentRoomId:$field")
            return field
        }
        set(value) {
            field = value
            L.d(TAG_CONTEXT, "set mCurrentRoomId:$field")
        }

    /**
     * ezpairing 配网失败次数
     */
    var ezConfigFailureCount = 0

    /**
     * 是否支持蓝牙
     */
    fun isSupportBluetooth(): Boolean {
        //Mesh
        val suppertMesh =
            PackConfig.getBoolean(
                "is_need_blemesh_support",
                ThingSdk.getApplication().resources.getBoolean(R.bool.is_need_blemesh_support)
            )
        //蓝牙
        val isSupportBlueTooth =
            PackConfig.getBoolean(
                "is_need_ble_support",
                ThingSdk.getApplication().resources.getBoolean(R.bool.is_need_ble_support)
            )
        // Either the mesh switch or the plain BLE switch is enough; each uses its resource value
        // only when PackConfig has no entry.
        return (suppertMesh || isSupportBlueTooth)
    }

    /**
     * 获取三级品类热点信息
     */
    fun getThirdCategoryDetailHotSpotListByPid() : List<String> {
        val hotSpotList = ArrayList<String>()
        var hotSpotStr = targetActivatorCategory?.display?.hotspotName
        if (!TextUtils.isEmpty(hotSpotStr)) {
            // Splits on a literal pipe and drops trailing empty pieces, so "A|B|" gives "A-XXXX"
            // and "B-XXXX"; a null category or empty name gives an empty list.
            var hotSpotArray = hotSpotStr?.split("\\|".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
            hotSpotArray?.forEach {
                hotSpotList.add("$it-XXXX")
            }
        }
        return hotSpotList
    }

    /**
     * 打印用户行为埋点
     */
    fun trackData(configModeType: Int) {
        val dataMap = HashMap<String, Any>()
        // Nothing is uploaded without a target category, and a blank category with mode 0 leaves
        // the map empty and skips the upload.
        if (targetActivatorCategory != null) {
            if (!TextUtils.isEmpty(targetActivatorCategory!!.category)) {
                dataMap["category"] = targetActivatorCategory!!.category
            }

            if (configModeType != 0) {
                dataMap["linkmode"] = configModeType
            }

            if (dataMap.isNotEmpty()) {
                ThingDataTrackManager.uploadTrackData(dataMap)
                com.calverex.smart.android.common.utils.L.d("autoTrackData", dataMap.toString())
                // Keeps the last uploaded payload; calls that skip the upload leave the previous
                // map in place.
                trackMap = dataMap
            }
        }
    }

    var trackMap: Map<String, Any>? = null
    /**
     * 是否支持 AP EZ 配网 dialog
     */
    fun isApEzDialogEnable () : Boolean {
        return PackConfig.getBoolean(
            "is_ap_ez_dialog_enable",
            ThingSdk.getApplication().resources.getBoolean(R.bool.is_ap_ez_dialog_enable))
    }

    fun isSupportIBeaconDevice(): Boolean {
        // Both LOCATION and CDM count as supported.
        return getIBeaconSupportType() != IBeaconSupportType.NOT_SUPPORTED
    }

    /**
     * Config mode value first, then the boolean iBeacon switch, then the resource default.
     */
    fun getIBeaconSupportType(): IBeaconSupportType {
        val app = ThingSdk.getApplication()
        val res = app.resources

        fun readResInt(resId: Int): Int? {
            return try {
                res.getInteger(resId)
            } catch (t: Throwable) {
                null
            }
        }

        // Evaluated before the config check: the integer resource is read, and a missing or
        // unknown value falls back to CDM.
        val defaultByResInt = fun(): Int {
            return IBeaconSupportType.CDM.rawValue
        }.let { fallback ->
            val rawValue = readResInt(R.integer.support_ibeacon_mode)
                ?: fallback()
            IBeaconSupportType.fromRaw(rawValue)?.rawValue ?: fallback()
        }

        val typeFromConfig = run {
            val raw = PackConfig.staticValueString("support_ibeacon_mode", null)
                ?: PackConfig.getString("support_ibeacon_mode", null)
            // The static config value wins over the regular one, and the text is trimmed, so " 1 "
            // maps to LOCATION; non-numeric text or an unknown number such as "7" gives null and
            // falls through.
            raw?.trim()?.toIntOrNull()?.let { IBeaconSupportType.fromRaw(it) }
        }

        if (typeFromConfig != null) return typeFromConfig

        val isSupport = try {
            PackConfig.getBoolean(
                "is_support_ibeacon",
                res.getBoolean(R.bool.is_support_ibeacon)
            )
        } catch (t: Throwable) {
            // A failed resource or config read is treated as not supported.
            false
        }

        // The boolean switch can only select LOCATION; when it is off, the resource default
        // decides.
        if (isSupport) {
            return IBeaconSupportType.LOCATION
        }

        // defaultByResInt is always a valid raw value here, so the CDM fallback only guards the
        // fromRaw call.
        return IBeaconSupportType.fromRaw(defaultByResInt) ?: IBeaconSupportType.CDM
    }
}
