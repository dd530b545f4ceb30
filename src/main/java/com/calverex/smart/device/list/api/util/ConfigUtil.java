package com.calverex.smart.device.list.api.util;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.device.list.api.R;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

/**
 * 提供对于配置资源的访问
 * Provides access to configuration resources.
 *
 */
public final class ConfigUtil {

    /**
     * Static-only holder; the private constructor keeps it from being instantiated.
     */
    private ConfigUtil() {
    }

    /**
     * 获取项目是否集成蓝牙的设置
     * Gets the Bluetooth integration setting for the project.
     *
     * @param context 上下文环境对象
     *                Context object
     * @return 是否支持 Bluetooth 的标志
     *                 A boolean value indicating whether Bluetooth integration is supported.
     */
    public static boolean hasSupportBLE(Context context) {
        // 获取是否需要 Blemesh 支持的布尔资源
        // Retrieves whether the project requires Blemesh support.
        boolean is_need_blemesh_support = context.getResources().getBoolean((R.bool.is_need_blemesh_support));
        // 获取是否需要 Ble 支持的布尔资源
        // Retrieves whether the project requires Ble support.
        return context.getResources().getBoolean(R.bool.is_need_ble_support) || is_need_blemesh_support;
    }

    /**
     * 生成设备 UI 的设备标识
     * generate device UI id
     *
     * @param deviceBean 设备对象
     * @return 设备 UI 标识
     */
    public static String generateUIBeanID(DeviceBean deviceBean) {
        // A null bean gives "dev-" with nothing after it, because getClientId returns "" for null.
        return "dev-" + getClientId(deviceBean);
    }

    /**
     * 生成设备 UI ID
     * generate device UI ID
     *
     * @param devId 设备 ID
     * @return 设备 UI ID
     */
    public static String generateDeviceUIBeanID(String devId) {
        return "dev-" + devId;
    }

    /**
     * 生成设备组 UI ID
     * generate Group UI ID
     *
     * @param groupBean 设备组
     * @return 设备组 UI ID
     */
    public static String generateUIBeanID(GroupBean groupBean) {
        return "group-" + getClientId(groupBean);
    }

    /**
     * Never returns null for a null bean, so the UI id builders always get a string to append.
     */
    public static String getClientId(DeviceBean deviceBean) {
        return deviceBean != null ? deviceBean.getDevId() : "";
    }

    public static String getClientId(GroupBean groupBean) {
        // The numeric group id becomes text, e.g. id 42 gives "42" and a UI id of "group-42".
        return groupBean != null ? String.valueOf(groupBean.getId()) : "";
    }

    public static boolean isDevice(String uiId) {
        if (TextUtils.isEmpty(uiId)) {
            return false;
        }
        return uiId.startsWith("dev-");
    }

    public static boolean isGroup(String uiId) {
        if (TextUtils.isEmpty(uiId)) {
            return false;
        }
        return uiId.startsWith("group-");
    }

    public static String parseDevIdFromUIBeanId(String uiId) {
        if (TextUtils.isEmpty(uiId)) {
            return "";
        }
        // Drops the first four characters, the length of "dev-", with no check of the prefix; e.g.
        // "dev-abc" gives "abc".
        return uiId.substring("dev-".length());
    }

    public static long parseGroupIdFromUIBeanId(String uiId) {
        if (TextUtils.isEmpty(uiId)) {
            return -1;
        }
        // Empty or null input gives -1; "group-42" gives 42, and a non-numeric remainder makes
        // Long.parseLong throw NumberFormatException.
        return Long.parseLong(uiId.substring("group-".length()));
    }

}
