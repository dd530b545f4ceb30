/*
 * Answers the activation UI's feature-switch questions. ezBleFirstEnable reads one flag from the
 * remote config service, which is looked up once when the object is first used. Every other getter
 * goes through getBooleanConfigByKey. That method asks PackConfig for the named key and passes the
 * app's bundled boolean resource as the fallback. Nothing is cached: each call reads the config
 * again, and every getter except isAutoScanSupportMultGateway logs the value it got.
 */
package com.calverex.smart.activator.ui.kit.utils

import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.thingpackconfig.PackConfig
import com.calverex.smart.thingtangramapi.TangramApiService

object DynmicConfigManager {
    private const val TAG = "DynmicConfigManager"

    /**
     * 蓝牙配网优化开关
     */
    private const val EZ_BLE_FIRST_ENABLE = "EZBleFirstEnable"

    /**
     * Resolved once, when the object is initialised. If no implementation is registered, it stays
     * null and ezBleFirstEnable returns false on every call.
     */
    private var mTangramService: TangramApiService? =
        MicroServiceManager.getInstance()
            .findServiceByInterface(TangramApiService::class.java.name)

    /**
     * 获取蓝牙配网优化开关值
     * 注意！默认是false，仅在明确配置的情况下为true。
     */
    fun ezBleFirstEnable(): Boolean {
        // Returns early, so that a missing service produces no log line, as well as no value.
        if (mTangramService == null) return false
        // The path is the "activator:" prefix plus the key, and the same key is then read as a
        // boolean inside that path with false as the default. If path returns null, the whole
        // chain is null.
        val ezBleFirstEnable = mTangramService?.path("activator:$EZ_BLE_FIRST_ENABLE")?.valueBoolean(
            EZ_BLE_FIRST_ENABLE,
            false
        )
        logi(message = "EZBleFirstEnable = $ezBleFirstEnable", tag = TAG)
        // Turns a null from the safe-call chain into false, so the result is true only when the
        // service explicitly yields true.
        return ezBleFirstEnable ?: false
    }

    /**
     * 是否启用5g支持
     */
    fun enable5GWifiBand(): Boolean {
        // Example of the lookup order: if PackConfig holds an entry for
        // "enable_5g_wifi_band_detect", that value wins; otherwise the R.bool resource value is
        // returned.
        val enable5GWifiBand = getBooleanConfigByKey(
            R.bool.enable_5g_wifi_band_detect,
            "enable_5g_wifi_band_detect"
        )
        logi("enable5GWifiBand = $enable5GWifiBand")
        return enable5GWifiBand
    }

    /**
     *是否启用配网前获取wifi
     */
    fun enableWifiQueryBeforeActivator(): Boolean {
        val enableWifiQueryBeforeActivator = getBooleanConfigByKey(
            R.bool.enable_device_wifirecommend_v2,
            "enable_device_wifirecommend_v2"
        )
        logi("enableWifiQueryBeforeActivator = $enableWifiQueryBeforeActivator")
        return enableWifiQueryBeforeActivator
    }

    /**
     * 是否启用wifiList弹框
     */
    fun enableWifiListDialog(): Boolean {
        val enableWifiListDialog = getBooleanConfigByKey(
            R.bool.enable_wifi_list_dialog,
            "enable_wifi_list_dialog"
        )
        logi("enableWifiListDialog = $enableWifiListDialog")
        return enableWifiListDialog
    }

    /**
     * 是否支持网关子设备多添加
     */
    fun isAutoScanSupportMultGateway(): Boolean {
        // Unlike its neighbours, this getter returns the value without logging it.
        return getBooleanConfigByKey(
            R.bool.enable_gate_way_subdevice,
            "enable_gate_way_subdevice"
        )
    }

    /**
     * 是否启用AP热点前缀自动检测
     */
    fun enableApHotspotPrefix(): Boolean {
        val enableApHotspotPrefix = getBooleanConfigByKey(
            R.bool.enable_ap_auto_detect,
            "enable_ap_auto_detect"
        )
        logi("enableApHotspotPrefix = $enableApHotspotPrefix")
        return enableApHotspotPrefix
    }

    /**
     * 是否启用apdetect
     */
    fun enableApDetect(): Boolean {
        val enableApDetect = getBooleanConfigByKey(
            R.bool.Enable_APDetect,
            "Enable_APDetect")
        logi("Enable_APDetect = $enableApDetect")
        return enableApDetect
    }

    /**
     * 是否启用自动扫描下的蓝牙页面的模版开关
     */
    fun getBlueTemplateInAutoScan(): Boolean {
        val isActivatorBleTemplateSupportV2 = getBooleanConfigByKey(
            R.bool.is_activator_ble_template_support_v2,
            "is_activator_ble_template_support_v2"
        )
        logi("getBlueTemplateInAutoScan = $isActivatorBleTemplateSupportV2")
        return isActivatorBleTemplateSupportV2
    }

    /**
     * 获取是否启用自动扫描自动开始的开关
     */
    fun getPairAutoStart(): Boolean {
        val pairAutoStart =
            getBooleanConfigByKey(R.bool.pair_auto_start_v2, "pair_auto_start_v2")
        logi("getPairAutoStart = $pairAutoStart")
        return pairAutoStart
    }

    /**
     * 是否启用IPC自动开始的开关
     */
    fun getPairAutoStartIpc(): Boolean {
        val pairAutoStartIpc =
            getBooleanConfigByKey(R.bool.pair_auto_start_ipc_v2, "pair_auto_start_ipc_v2")
        logi("getPairAutoStartIpc = $pairAutoStartIpc")
        return pairAutoStartIpc
    }

    /*
     * 是否启用自动扫描下访客账号添加设备权限问题
     */
    fun getGustUsePairDevice(): Boolean {
        // Returns the disable_guest_user_pair_device_v2 value as read, so true here means that key
        // or its resource is true.
        val disableGuestUserPairDevice =
            getBooleanConfigByKey(R.bool.disable_guest_user_pair_device_v2, "disable_guest_user_pair_device_v2")
        logi("getGustUsePairDevice = $disableGuestUserPairDevice")
        return disableGuestUserPairDevice
    }

    /**
     *  是否手动扫码后校验蓝牙网关类型
     */
    fun isManualQrCheckBle(): Boolean {
        val isManualQrCheckBle =
            getBooleanConfigByKey(R.bool.is_activator_manual_qr_check_ble, "is_activator_manual_qr_check_ble")
        logi(message = "isManualQrCheckBle = $isManualQrCheckBle", tag = TAG)
        return isManualQrCheckBle
    }

    /**
     * 网关开关选择模式的配置
     */

    fun isZigbeeManualActiveMode(): Boolean {
        // The resource id and the PackConfig key have different names here: the default comes from
        // active_zigbee_sub_mode, and the override is read under
        // "is_zigbee_sub_need_manual_active".
        val isManualActive=getBooleanConfigByKey(R.bool.active_zigbee_sub_mode,"is_zigbee_sub_need_manual_active")
        logi("isActiveZigbeeSubActiveMode = $isManualActive")
        return isManualActive
    }

    /**
     * An empty key returns false before any resource is read.
     */
    private fun getBooleanConfigByKey(resId: Int, keyName: String): Boolean {
        if (keyName.isEmpty()) return false
        // The resource is read eagerly as the default argument, so resId must exist; otherwise
        // Resources.getBoolean throws NotFoundException. The application object from ThingSdk must
        // also be available before any getter runs.
        return PackConfig.getBoolean(keyName, ThingSdk.getApplication().resources.getBoolean(resId))
    }
}
