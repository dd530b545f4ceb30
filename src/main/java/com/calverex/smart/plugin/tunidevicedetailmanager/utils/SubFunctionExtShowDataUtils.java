/*
 * Answers requests for extra display data of device-detail sub-functions, chosen by the request's
 * id. The public entry point first resolves the device-plugin services and, when a payload map is
 * present, checks that the target device or group exists, then dispatches to a handler for cloud
 * activation, infrared gateway sub-devices or location management. Handlers build a new
 * SubFunctionExtShowData with the same id and a small result map and report it through the success
 * callback, while failures go to the separate error callback and some also record a stat event.
 * The cloud-activation path can instead register a BLE listener that later pushes changes over the
 * event bus.
 */
package com.calverex.smart.plugin.tunidevicedetailmanager.utils;

import android.text.TextUtils;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.infraredsubdev_storage_api.IInfraredSubDevDisplayManager;
import com.calverex.smart.infraredsubdev_storage_manager.InfraredSubDevDisplayManagerImpl;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.SubFunctionExtShowData;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.SubFunctionParams;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

public class SubFunctionExtShowDataUtils {


    /**
     * data and data.id must be non-null, since switching on a null String throws
     * NullPointerException; the payload map data.data may be null.
     */
    public static void getSubFunctionExtShowData(TUNIContext context, SubFunctionExtShowData data,
                                                 ITUNIChannelCallback<ThingPluginResult<SubFunctionExtShowData>> callback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {

        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingDevicePlugin is null");
            return;
        }

        DeviceBean deviceBean = null;
        IThingDeviceListManager deviceListManager = iThingDevicePlugin.getThingSmartDeviceInstance();
        if (deviceListManager == null) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingDeviceListManager is null");
            return;
        }

        // When the map is null no device or group check runs and deviceBean stays null, so each
        // handler must cope with a null device and map.
        Map<String, Object> statusMap = data.data;
        if (statusMap != null) {
            // The cast means a non-String deviceId throws ClassCastException.
            String devId = (String) statusMap.get("deviceId");
            String groupId = null;
            if ((statusMap.get("groupId") != null)) {
                // String.valueOf accepts numeric or string IDs, e.g. Integer 42 becomes "42" and
                // then 42L; a value such as "4.2" makes Long.parseLong below throw
                // NumberFormatException, which is not caught here.
                groupId = String.valueOf(statusMap.get("groupId"));
            }
            long longGroupId = android.text.TextUtils.isEmpty(groupId) ? 0 : Long.parseLong(groupId);
            // An absent, zero or negative group ID selects the device path; a positive one only
            // verifies the group exists and leaves deviceBean null, so handlers that need a device
            // then report DEVICEKIT_DEVICE_MODEL_NULL.
            if (longGroupId <= 0) {
                deviceBean = deviceListManager.getDev(devId);
                if (deviceBean == null) {
                    TUNIResultUtil.error(errorCallback, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
                    return;
                }
            } else {
                if (deviceListManager.getGroupBean(longGroupId) == null) {
                    TUNIResultUtil.error(errorCallback, TUNIPluginError.DEVICEKIT_GROUP_MODEL_NULL);
                    return;
                }
            }
        }

        // An unrecognised id matches no case and neither callback is invoked.
        switch (data.id) {
            case "connect_cloud_activation":
                getDeviceCloudConnectData(context, data, deviceBean, statusMap, callback, errorCallback);
                break;
            case "show_infrared_gateway_sub_device":
                getDeviceInfraredData(context, data, deviceBean, statusMap, callback, errorCallback);
                break;
            case "location_manage":
                if (deviceBean == null) {
                    TUNIResultUtil.error(errorCallback, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
                    break;
                }
                // Falling through into default is harmless because default only breaks.
                getDeviceLocationExtData(data, deviceBean, callback);
            default:
                break;
        }
    }

    private static void getDeviceCloudConnectData(TUNIContext context, SubFunctionExtShowData data, DeviceBean deviceBean, Map<String, Object> statusMap,
                                                  ITUNIChannelCallback<ThingPluginResult<SubFunctionExtShowData>> callback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {

        // queryType must be a Number, e.g. Double 2.0 gives intValue 2; any other type, value or a
        // null map ends the call with no callback.
        Object queryType = statusMap != null ? statusMap.get("queryType") : null;
        if (queryType instanceof Number) {
            switch (((Number) queryType).intValue()) {
                case 1:
                    // 1 -- 注册扩展模块状态监听
                    registerExtModuleStatusListener(context, data, deviceBean, statusMap, callback);
                    break;
                case 2:
                    // 2 -- 查询扩展模块类型
                    getDeviceExtModuleType(data, deviceBean, callback, errorCallback);
                    break;
            }
        }
    }

    /**
     * Replies with the BLE manager's extension-module type for the device; a missing BLE service
     * is recorded as a failed stat event before the device null check runs.
     */
    private static void getDeviceExtModuleType(SubFunctionExtShowData data, DeviceBean deviceBean,
                                               ITUNIChannelCallback<ThingPluginResult<SubFunctionExtShowData>> callback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {

        IThingBlePlugin iThingBlePlugin = PluginManager.service(IThingBlePlugin.class);
        if (iThingBlePlugin == null || iThingBlePlugin.getThingBleManager() == null) {
            StatUtil.setSubFunctionEvent("connect_cloud_activation", deviceBean, null, false);
            TUNIResultUtil.error(errorCallback, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingBlePlugin is null");
            return;
        }
        if (deviceBean == null) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
            return;
        }

        SubFunctionExtShowData subFunctionExtShowData = new SubFunctionExtShowData();
        subFunctionExtShowData.id = data.id;
        HashMap<String, Object> map = new HashMap<>();
        map.put("extModuleType", iThingBlePlugin.getThingBleManager().getExtModuleType(deviceBean.getDevId()));
        subFunctionExtShowData.data = map;
        TUNIResultUtil.success(callback, subFunctionExtShowData);
    }

    private static void registerExtModuleStatusListener(TUNIContext context, SubFunctionExtShowData data, DeviceBean deviceBean,
                                                        Map<String, Object> statusMap, ITUNIChannelCallback<ThingPluginResult<SubFunctionExtShowData>> callback) {
        IThingBlePlugin iThingBlePlugin = PluginManager.service(IThingBlePlugin.class);
        // Without the BLE service this returns silently, so the caller gets no callback at all.
        if (iThingBlePlugin == null || iThingBlePlugin.getThingBleManager() == null) return;

        // Each call passes a new listener; it ignores other devices and, for this device, emits a
        // change event on every status report without forwarding the status value itself.
        iThingBlePlugin.getThingBleManager().registerExtModuleStatus((devId, status) -> {
            if (deviceBean != null && TextUtils.equals(deviceBean.getDevId(), devId)) {
                SubFunctionParams subFunctionParams = new SubFunctionParams();
                subFunctionParams.id = data.id;
                HashMap<String, Object> subMap = new HashMap<>();
                subFunctionParams.isHide = false;
                // The emitted type is always 2, whatever status the listener received.
                subMap.put("type", 2);

                subFunctionParams.data = subMap;
                onSubFunctionDataChange(context, subFunctionParams);
            }
        });

        // Success is reported right after registration with a null payload, before any status
        // change arrives.
        TUNIResultUtil.success(callback, null);
    }

    private static void getDeviceLocationExtData(SubFunctionExtShowData data, DeviceBean deviceBean,
                                                 ITUNIChannelCallback<ThingPluginResult<SubFunctionExtShowData>> callback) {
        SubFunctionExtShowData subFunctionExtShowData = new SubFunctionExtShowData();
        subFunctionExtShowData.id = data.id;
        HashMap<String, Object> map = new HashMap<>();
        // deviceBean is non-null here because the dispatcher checks it before calling.
        int ret = isSupportDeviceLocationManage(deviceBean.getDevId());
        map.put("deviceLocation", ret);
        subFunctionExtShowData.data = map;
        TUNIResultUtil.success(callback, subFunctionExtShowData);
    }

    /**
     * Reads the preference "location-dimensionKey-" plus the device ID, e.g.
     * "location-dimensionKey-abc" for devId "abc"; the stored string "true" gives 1, "false" gives
     * 2, and any other value, including a missing one, gives 0.
     */
    public static int isSupportDeviceLocationManage(String devId) {
        String locationManagerKey = "location-dimensionKey-" + devId;
        String ret = PreferencesUtil.getString(locationManagerKey);
        if (TextUtils.equals(ret, "true")) {
            return 1;
        } else if (TextUtils.equals(ret, "false")) {
            return 2;
        }
        return 0;
    }

    private static void getDeviceInfraredData(TUNIContext context, SubFunctionExtShowData data, DeviceBean deviceBean, Map<String, Object> statusMap,
                                              ITUNIChannelCallback<ThingPluginResult<SubFunctionExtShowData>> callback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {

        IInfraredSubDevDisplayManager infraredSubDevDisplayManager = InfraredSubDevDisplayManagerImpl.getInstance();
        if (infraredSubDevDisplayManager == null) {
            StatUtil.setSubFunctionEvent("show_infrared_gateway_sub_device", deviceBean, null, false);
            TUNIResultUtil.error(errorCallback, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IInfraredSubDevDisplayManager is null");
            return;
        }

        // With a null map nothing is reported, neither success nor error.
        if (statusMap != null) {
            long homeId = 0;
            try {
                // A missing homeId becomes "null" and a Double 12.0 becomes "12.0"; both fail to
                // parse, the exception is caught and homeId stays 0.
                homeId = Long.parseLong(String.valueOf(statusMap.get("homeId")));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The home check runs before the device check, so a bad homeId is reported as
            // INCORRECT_PARAM even when the device is also missing.
            if (homeId == 0) {
                StatUtil.setSubFunctionEvent("show_infrared_gateway_sub_device", deviceBean, null, false);
                TUNIResultUtil.error(errorCallback, TUNIPluginError.INCORRECT_PARAM, "homeId == 0");
                return;
            }
            if (deviceBean == null) {
                TUNIResultUtil.error(errorCallback, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
                return;
            }
            // The Boolean setting is stored under isOpen as returned, so a null result is passed
            // through unchanged.
            Boolean showSubInfraredDeviceSetting = infraredSubDevDisplayManager.getInfraredDevDisplaySettings(homeId, deviceBean.getDevId());
            SubFunctionExtShowData subFunctionExtShowData = new SubFunctionExtShowData();
            subFunctionExtShowData.id = data.id;
            HashMap<String, Object> map = new HashMap<>();
            map.put("isOpen", showSubInfraredDeviceSetting);
            subFunctionExtShowData.data = map;
            TUNIResultUtil.success(callback, subFunctionExtShowData);
        }
    }

    /**
     * Without a context the event is dropped silently.
     */
    private static void onSubFunctionDataChange(TUNIContext context, SubFunctionParams data) {
        if (context != null) {
            TUNIEventBus.sendEvent(context, "TUNIDeviceDetailManager.onSubFunctionDataChange", data);
        }
    }
}
