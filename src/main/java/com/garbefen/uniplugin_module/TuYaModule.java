/*
 * Exposes a native smart-home device SDK to uni-app JavaScript: each @UniJSMethod call forwards
 * its arguments to an SDK manager and returns the result through the UniJSCallback, wrapped by
 * BaseJson.SUCCESS or BaseJson.ERROR. init starts the SDK with the application context, so the
 * user, home, scan and activation calls follow it. Pairing runs from a scan to startActivator.
 * startBlueToothDeviceSearch and startLeScan push each found device to the script side as a JSON
 * payload. startActivator receives that payload back as a JSON string and picks one of three
 * activation paths. Two fields carry state between calls: the key of the running Bluetooth search
 * and the manager of an extension activation. Each is cleared when its work stops.
 */
package com.garbefen.uniplugin_module;

import android.app.Activity;
import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.garbefen.uniplugin_module.impl.BizBundleFamilyServiceImpl;
import com.garbefen.uniplugin_module.utils.BaseJson;
import com.garbefen.uniplugin_module.utils.L;
import com.garbefen.uniplugin_module.utils.NativeLogCollector;
import com.cyrifen.smart.miniappclient.ThingMiniAppClient;
import com.calverex.smart.activator.core.kit.ThingActivatorCoreKit;
import com.calverex.smart.activator.core.kit.active.inter.IThingActiveManager;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanFailureBean;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanKey;
import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean;
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean;
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean;
import com.calverex.smart.activator.core.kit.bean.WifiInfoRequestBean;
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder;
import com.calverex.smart.activator.core.kit.callback.ThingActivatorScanCallback;
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum;
import com.calverex.smart.activator.core.kit.listener.IResultResponse;
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener;
import com.calverex.smart.android.ble.api.LeScanSetting;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.android.ble.api.ScanType;
import com.calverex.smart.android.user.api.ILoginCallback;
import com.calverex.smart.android.user.api.ILogoutCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.service.RedirectService;
import com.calverex.smart.bizbundle.initializer.BizBundleInitializer;
import com.calverex.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.sdk.api.IExtMultiModeActivatorListener;
import com.calverex.smart.sdk.api.IMultiModeActivatorListener;
import com.calverex.smart.sdk.api.IThingActivatorGetToken;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.MultiModeActivatorBean;
import com.calverex.smart.sdk.bean.PauseStateData;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Scans and activations started through one module instance can only be stopped through that same
 * instance, because the search key and the active manager live in its fields.
 */
public class TuYaModule extends UniModule {

    /**
     * pluginVersion reports this value unchanged.
     */
    private static final String PLUGIN_VERSION = "1.0.3";
    /**
     * Set by startBlueToothDeviceSearch and read by stopBlueToothDeviceSearch; null means no
     * search started here is being tracked.
     */
    private ThingActivatorScanKey blueToothScanKey;
    /**
     * Manager of the extension activation in progress, or null. startExtensionActivator stops any
     * previous manager before storing a new one, and the listener and stopActivator reset it to
     * null, so at most one extension activation is tracked at a time.
     */
    private IThingActiveManager cat1ActiveManager;

    /**
     * Builds the reply by hand rather than through BaseJson: code "200", message "success" and
     * data {pluginVersion: "1.0.3"}. With a null callback nothing is sent.
     */
    @UniJSMethod(uiThread = true)
    public void pluginVersion(UniJSCallback uniJSCallback) {

        L.i("调用pluginVersion方法");

        if (uniJSCallback != null) {
            Map<String, String> map = new HashMap<>();
            map.put("pluginVersion", PLUGIN_VERSION);

            Map<String, Object> callbackMap = new HashMap<>();
            callbackMap.put("code", "200");
            callbackMap.put("message", "success");
            callbackMap.put("data", map);

            uniJSCallback.invoke(callbackMap);
        }
    }


    /**
     * SDK初始化
     */

    @UniJSMethod(uiThread = true)
    public void init(UniJSCallback uniJSCallback) {
        // Any exception from log collection or SDK start is caught and answered with initFail, so
        // a passed callback still gets a reply when startup fails.
        try {
            // The cast assumes the application context is an Application; a ClassCastException
            // lands in the catch below.
            Application context = (Application) mUniSDKInstance.getContext().getApplicationContext();
            L.i(context.getPackageName() + "=============");
            // Log collection starts, and the SDK log bridge is installed, before
            // ThingHomeSdk.init, so whatever they hook is already in place when the SDK starts.
            NativeLogCollector.start(context);
            NativeLogCollector.installTuyaSdkLogBridge();
            ThingHomeSdk.init(context);
            // Debug mode is switched on at every init; setDebugMode can change it afterwards.
            ThingHomeSdk.setDebugMode(true);
            L.i("SDK初始化成功, nativeLog=" + NativeLogCollector.getStatus());
            if (uniJSCallback != null) {
                uniJSCallback.invoke(BaseJson.SUCCESS("initSuccess"));
            }
        } catch (Exception e) {
            L.e("SDK初始化失败: " + e.getMessage());
            if (uniJSCallback != null) {
                uniJSCallback.invoke(BaseJson.ERROR("initFail"));
            }
        }
    }

    @UniJSMethod(uiThread = true)
    public void unInit() {
        // There is no callback, so failures are only logged and the script side cannot tell
        // whether teardown worked.
        L.i("SDK反初始化");
        try {
            ThingHomeSdk.onDestroy();
            L.i("SDK反初始化成功");
        } catch (Exception e) {
            L.e("SDK反初始化失败: " + e.getMessage());
        }
    }

    @UniJSMethod(uiThread = true)
    public void setDebugMode(boolean isDebug) {
        L.i("设置调试模式: " + isDebug);
        ThingHomeSdk.setDebugMode(isDebug);
        // The log bridge is installed again only when debug is turned on; turning debug off leaves
        // any installed bridge in place.
        if (isDebug) {
            NativeLogCollector.installTuyaSdkLogBridge();
        }
    }

    /**
     * 登录
     */
    @UniJSMethod(uiThread = true)
    public void loginWithPhonePassword(String countryCode, String phoneNumber, String password, UniJSCallback callback) {
        // The SDK answers asynchronously. The User bean becomes the data of a SUCCESS reply, and
        // the SDK's error code and message are passed through unchanged.
        ThingHomeSdk.getUserInstance().loginWithPhonePassword(countryCode, phoneNumber, password, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                if (callback != null) {
                    callback.invoke(BaseJson.SUCCESS(user));
                }
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) {
                    callback.invoke(BaseJson.ERROR(code, error));
                }
            }
        });
    }

    @UniJSMethod(uiThread = true)
    public void loginOrRegisterWithUid(String countryCode, String uid, String password, UniJSCallback callback) {
        // Same reply shape as loginWithPhonePassword, keyed by uid instead of a phone number.
        ThingHomeSdk.getUserInstance().loginOrRegisterWithUid(countryCode, uid, password, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                if (callback != null) {
                    callback.invoke(BaseJson.SUCCESS(user));
                }
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) {
                    callback.invoke(BaseJson.ERROR(code, error));
                }
            }
        });
    }

    /**
     * 登出
     */
    @UniJSMethod(uiThread = true)
    public void logout(UniJSCallback uniJSCallback) {
        // Success sends an empty string as data, so the script side still receives a SUCCESS
        // envelope.
        ThingHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
                if (uniJSCallback != null) {
                    uniJSCallback.invoke(BaseJson.SUCCESS(""));
                }
            }

            @Override
            public void onError(String code, String error) {
                if (uniJSCallback != null) {
                    uniJSCallback.invoke(BaseJson.ERROR(code, error));
                }
            }
        });
    }

    /**
     * 监听登录状态
     */
    @UniJSMethod(uiThread = true)
    public void setOnNeedLoginListener(UniJSCallback uniJSCallback) {
        // invokeAndKeepAlive keeps the JS callback usable after a call, so every later need-login
        // signal from the SDK reaches it. A plain invoke would release the callback after its
        // first use.
        ThingHomeSdk.setOnNeedLoginListener(context -> {
            if (uniJSCallback != null) {
                uniJSCallback.invokeAndKeepAlive(BaseJson.SUCCESS(null));
            }
        });
    }

    @UniJSMethod(uiThread = true)
    public void queryHomeList(UniJSCallback uniJSCallback) {
        L.i("调用queryHomeList方法");
        // The HomeBean list is handed to BaseJson.SUCCESS as it is; an empty list is still a
        // success, not an error.
        ThingHomeSdk.getHomeManagerInstance().queryHomeList(new IThingGetHomeListCallback() {
            @Override
            public void onSuccess(java.util.List<HomeBean> homeBeans) {
                if (uniJSCallback != null) {
                    uniJSCallback.invoke(BaseJson.SUCCESS(homeBeans));
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                if (uniJSCallback != null) {
                    uniJSCallback.invoke(BaseJson.ERROR(errorCode, error));
                }
            }
        });
    }

    @UniJSMethod(uiThread = true)
    public void getHomeDetail(long homeId, UniJSCallback uniJSCallback) {
        L.i("调用getHomeDetail方法");
        // A new home instance is created for the given id on each call, and the detail arrives in
        // the callback as a single HomeBean.
        ThingHomeSdk.newHomeInstance(homeId).getHomeDetail(new IThingHomeResultCallback() {

            @Override
            public void onSuccess(HomeBean bean) {
                if (uniJSCallback != null) {
                    uniJSCallback.invoke(BaseJson.SUCCESS(bean));
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                if (uniJSCallback != null) {
                    uniJSCallback.invoke(BaseJson.ERROR(errorCode, error));
                }
            }
        });
    }

    @UniJSMethod(uiThread = true)
    public void startBlueToothDeviceSearch(long homeId, UniJSCallback uniJSCallback) {
        // Only ScanType.SINGLE devices are searched for; copying into an ArrayList gives a
        // resizable list holding that one entry.
        ArrayList<ScanType> scanTypes = new ArrayList<>(Arrays.asList(ScanType.SINGLE));
        // The returned key is stored so that stopBlueToothDeviceSearch, also called from
        // startActivator, can end this search.
        blueToothScanKey = ThingActivatorCoreKit.INSTANCE.getScanDeviceManager().startBlueToothDeviceSearch(homeId, scanTypes, new ThingActivatorScanCallback() {
            @Override
            public void deviceFound(ThingActivatorScanDeviceBean deviceResultBean) {
                // Found, updated and repeated devices all go through the same helper, which keeps
                // the JS callback alive; the action text changes only the log line.
                invokeBlueToothScanCallback(deviceResultBean, uniJSCallback, "发现设备");
            }

            @Override
            public void deviceUpdate(ThingActivatorScanDeviceBean deviceResultBean) {
                invokeBlueToothScanCallback(deviceResultBean, uniJSCallback, "设备更新");
            }

            @Override
            public void deviceRepeat(ThingActivatorScanDeviceBean deviceResultBean) {
                invokeBlueToothScanCallback(deviceResultBean, uniJSCallback, "设备重试");
            }

            @Override
            public void scanFinish() {
                L.i("搜索结束");
                if (uniJSCallback != null) {
                    uniJSCallback.invoke(BaseJson.SUCCESS("scanFinish"));
                }
            }

            @Override
            public void scanFailure(ThingActivatorScanFailureBean failureBean) {
                L.e("搜索失败：" + JSON.toJSONString(failureBean));
                if (uniJSCallback != null) {
                    // The failure bean's error code and message are passed to the script side
                    // unchanged.
                    uniJSCallback.invoke(BaseJson.ERROR(failureBean.getErrorCode(), failureBean.getErrorMsg()));
                }
            }
        });
    }

    @UniJSMethod(uiThread = true)
    public void stopBlueToothDeviceSearch() {
        // Clearing the key makes a repeated stop, or a stop from startActivator when no search is
        // running, do nothing.
        if (blueToothScanKey != null) {
            ThingActivatorCoreKit.INSTANCE.getScanDeviceManager().stopScan(blueToothScanKey);
            blueToothScanKey = null;
        }
    }

    /**
     * Converts the scan bean to a fastjson JSONObject and adds a supportCat1 flag, so the script
     * side receives the SDK fields plus that flag. This payload is what startActivator later gets
     * back as uniJson. When the mode list is non-null, its supprotActivatorTypeList key sends that
     * payload down the extension path.
     */
    private void invokeBlueToothScanCallback(ThingActivatorScanDeviceBean deviceResultBean, UniJSCallback uniJSCallback, String action) {
        JSONObject payload = (JSONObject) JSON.toJSON(deviceResultBean);
        boolean supportCat1 = isBleCat1Device(deviceResultBean);
        payload.put("supportCat1", supportCat1);
        L.i(action + " supportCat1=" + supportCat1 + " raw=" + payload.toJSONString());
        if (uniJSCallback != null) {
            uniJSCallback.invokeAndKeepAlive(BaseJson.SUCCESS(payload));
        }
    }

    /**
     * Returns true only when the SDK's mode list exists and contains BLE_CAT1; a null list counts
     * as no Cat1 support.
     */
    private boolean isBleCat1Device(ThingActivatorScanDeviceBean deviceResultBean) {
        List<ThingDeviceActiveModeEnum> supportTypeList = deviceResultBean.getSupprotActivatorTypeList();
        return supportTypeList != null && supportTypeList.contains(ThingDeviceActiveModeEnum.BLE_CAT1);
    }

    @UniJSMethod(uiThread = true)
    public void requestWifiList(int size, long timeout, String uuid, long spaceId, String uniJson, UniJSCallback uniJSCallback) {
        // The request is always made in BLE_WIFI mode; size, timeout, uuid and spaceId are passed
        // through without checks.
        WifiInfoRequestBean wifiInfoRequestBean = new WifiInfoRequestBean();
        wifiInfoRequestBean.setSize(size);
        wifiInfoRequestBean.setTimeout(timeout);
        wifiInfoRequestBean.setUuid(uuid);
        wifiInfoRequestBean.setSpaceId(spaceId);
        wifiInfoRequestBean.setModeEnum(ThingDeviceActiveModeEnum.BLE_WIFI);
        Gson gson = new Gson();
        // Gson maps the JSON fields back onto a ThingActivatorScanDeviceBean; a null or empty
        // string yields a null bean.
        wifiInfoRequestBean.setScanDeviceBean(gson.fromJson(uniJson, ThingActivatorScanDeviceBean.class));


        // A fresh active manager is created for this request and is not stored, so it is separate
        // from cat1ActiveManager and stopActivator does not reach it.
        ThingActivatorCoreKit.INSTANCE.getActiveManager().newThingActiveManager().requestWifiList(wifiInfoRequestBean, new IResultResponse<List<ThingActiveWifiInfoBean>>() {

            @Override
            public void onSuccess(List<ThingActiveWifiInfoBean> result) {
                L.i("成功：" + JSON.toJSONString(result));
                if (uniJSCallback != null) {
                    uniJSCallback.invoke(BaseJson.SUCCESS(result));
                }
            }

            @Override
            public void onError(String code, String error) {
                L.e("失败：" + code + " " + error);
                if (uniJSCallback != null) {
                    uniJSCallback.invoke(BaseJson.ERROR(code, error));
                }
            }
        });
    }

    @UniJSMethod(uiThread = true)
    public void startLeScan(UniJSCallback uniJSCallback) {
        L.i("调用startLeScan方法");
        // The scan uses a timeout of 60 * 1000 = 60000 and covers single, SIG mesh and mesh
        // devices.
        LeScanSetting setting = new LeScanSetting.Builder()
                .setTimeout(60 * 1000)
                .addScanType(ScanType.SINGLE)
                .addScanType(ScanType.SIG_MESH)
                .addScanType(ScanType.MESH)
                .build();
        // Each result is pushed with invokeAndKeepAlive, so the callback receives every device
        // until stopLeScan or the timeout; no end-of-scan reply is ever sent.
        ThingHomeSdk.getBleOperator().startLeScan(setting, scanDeviceBean -> {
            JSONObject payload = (JSONObject) JSON.toJSON(scanDeviceBean);
            // Two capability bits are tested. Bit 13 (1 << 13 = 8192) is reported as supportCat1
            // and bit 8 (1 << 8 = 256) as supportPreWifiList. startActivator tests bit 13 again
            // when the payload comes back.
            boolean supportCat1 = scanDeviceBean.capabilityEnable(1 << 13);
            boolean supportPreWifiList = scanDeviceBean.capabilityEnable(1 << 8);
            payload.put("supportCat1", supportCat1);
            payload.put("supportPreWifiList", supportPreWifiList);
            L.i("扫描设备 uuid=" + scanDeviceBean.getUuid() + " flag=" + scanDeviceBean.getFlag()
                    + " supportCat1=" + supportCat1 + " supportPreWifiList=" + supportPreWifiList
                    + " raw=" + payload.toJSONString());
            if (uniJSCallback != null) {
                uniJSCallback.invokeAndKeepAlive(BaseJson.SUCCESS(payload));
            }
        });
    }

    @UniJSMethod(uiThread = true)
    public void getActivatorDeviceInfo(String pid, String uuid, String token, UniJSCallback uniJSCallback) {
        L.i("调用getActivatorDeviceInfo方法");
        // pid, uuid and token go straight to the SDK, and the returned product info bean becomes
        // the reply data.
        ThingHomeSdk.getActivatorInstance().getActivatorDeviceInfo(pid, uuid, token, new IThingDataCallback<ConfigProductInfoBean>() {
            @Override
            public void onSuccess(ConfigProductInfoBean result) {
                L.i("成功：" + JSON.toJSONString(result));
                if (uniJSCallback != null) {
                    uniJSCallback.invoke(BaseJson.SUCCESS(result));
                }
            }

            @Override
            public void onError(String code, String error) {
                if (uniJSCallback != null) {
                    uniJSCallback.invoke(BaseJson.ERROR(code, error));
                }
            }
        });
    }

    @UniJSMethod(uiThread = true)
    public void stopLeScan() {
        L.i("调用stopLeScan方法");
        // Stops the SDK's BLE scan as a whole; it does not clear blueToothScanKey.
        ThingHomeSdk.getBleOperator().stopLeScan();
    }

    @UniJSMethod(uiThread = true)
    public void getToken(int homeId, UniJSCallback uniJSCallback) {
        L.i("调用getToken方法");
        // The token is masked in the log, but it is sent to the script side in full as the reply
        // data.
        ThingHomeSdk.getActivatorInstance().getActivatorToken(homeId, new IThingActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                // 配网 token 不写入日志
                L.i("成功：" + (token == null ? "null" : "***"));
                if (uniJSCallback != null) {
                    uniJSCallback.invoke(BaseJson.SUCCESS(token));
                }
            }

            @Override
            public void onFailure(String code, String error) {
                if (uniJSCallback != null) {
                    uniJSCallback.invoke(BaseJson.ERROR(code, error));
                }
            }
        });
    }

    @UniJSMethod(uiThread = true)
    public void startActivator(String uniJson, String token, long homeId, String ssid, String pwd, UniJSCallback uniJSCallback) {
        // Only whether ssid is empty is logged, never the ssid or the password.
        L.i("调用startActivator方法 homeId=" + homeId + " ssidEmpty=" + (ssid == null || ssid.isEmpty()));
        // Both kinds of scan are stopped before activation begins. Any Throwable from stopLeScan
        // is swallowed, so it cannot stop pairing from going ahead.
        try {
            ThingHomeSdk.getBleOperator().stopLeScan();
        } catch (Throwable ignored) {
        }
        stopBlueToothDeviceSearch();
        // fastjson parses the payload sent back by the script side; null or empty input gives
        // null, which is answered with an error.
        JSONObject scanPayload = JSON.parseObject(uniJson);
        if (scanPayload == null) {
            uniJSCallback.invoke(BaseJson.ERROR("mScanDeviceBean is null"));
            return;
        }

        // A payload without a usable uuid, such as an extension scan result keyed by uniqueId,
        // gets one copied from uniqueId or else from UID. If neither has a value, uuid stays as it
        // was. Example: {uniqueId:"abc"} becomes {uniqueId:"abc", uuid:"abc"}.
        if (!scanPayload.containsKey("uuid")
                || scanPayload.getString("uuid") == null
                || scanPayload.getString("uuid").isEmpty()) {
            String mappedUuid = scanPayload.getString("uniqueId");
            if (mappedUuid == null || mappedUuid.isEmpty()) {
                mappedUuid = scanPayload.getString("UID");
            }
            if (mappedUuid != null && !mappedUuid.isEmpty()) {
                scanPayload.put("uuid", mappedUuid);
            }
        }
        // Cat1 is chosen if any of four hints is set: the supportCat1 flag added by the scan
        // helpers, a skipWifi flag, or a mode list under either spelling that names CAT1. Missing
        // keys read as false. Example: {supportCat1:false, supprotActivatorTypeList:["BLE_CAT1"]}
        // gives true.
        boolean supportCat1 = scanPayload.getBooleanValue("supportCat1")
                || scanPayload.getBooleanValue("skipWifi")
                || isBleCat1ModeList(scanPayload.get("supprotActivatorTypeList"))
                || isBleCat1ModeList(scanPayload.get("supportActivatorTypeList"));
        // Extension payloads take the core-kit activation path and never reach the ScanDeviceBean
        // flow below.
        if (isExtensionScanPayload(scanPayload)) {
            startExtensionActivator(scanPayload, token, homeId, ssid, pwd, supportCat1, uniJSCallback);
            return;
        }

        // Every other payload, such as one from startLeScan, is mapped onto ScanDeviceBean.
        ScanDeviceBean mScanDeviceBean = scanPayload.toJavaObject(ScanDeviceBean.class);
        if (mScanDeviceBean == null) {
            uniJSCallback.invoke(BaseJson.ERROR("mScanDeviceBean is null"));
            return;
        }
        // 广播能力位 1 << 13 表示设备支持 Cat1
        if (!supportCat1 && mScanDeviceBean.capabilityEnable(1 << 13)) {
            supportCat1 = true;
        }
        // Cat1 devices are activated over BLE alone, without ssid and pwd; all other devices take
        // the dual-mode path, which carries the Wi-Fi credentials.
        if (supportCat1) {
            startCat1BleActivator(mScanDeviceBean, token, homeId, uniJSCallback);
            return;
        }
        // buildMultiModeBean leaves ssid and pwd unset, so they are added only here, on the
        // dual-mode path.
        MultiModeActivatorBean multiModeActivatorBean = buildMultiModeBean(mScanDeviceBean, token, homeId);
        multiModeActivatorBean.ssid = ssid;
        multiModeActivatorBean.pwd = pwd;
        //初始化双模配网
        ThingHomeSdk.getActivator().newMultiModeActivator().startActivator(multiModeActivatorBean, new IExtMultiModeActivatorListener() {
            // Pause notifications are only logged; the script side hears only success or failure.
            @Override
            public void onActivatorStatePauseCallback(PauseStateData pauseStateData) {
                L.i("onActivatorStatePauseCallback:" + JSON.toJSONString(pauseStateData));
            }

            @Override
            public void onSuccess(DeviceBean devResp) {
                L.i("双模配网成功：" + JSON.toJSONString(devResp));
                if (uniJSCallback != null) {
                    uniJSCallback.invoke(BaseJson.SUCCESS(devResp));
                }
            }

            @Override
            public void onFailure(int errorCode, String err, Object obj) {
                L.i("双模配网失败 code=" + errorCode + " msg=" + err);
                if (uniJSCallback != null) {
                    uniJSCallback.invoke(BaseJson.ERROR(String.valueOf(errorCode), err));
                }
            }
        });
    }

    /**
     * A payload counts as an extension scan result if it carries a mode list under either
     * spelling. It also counts if it has a non-empty uniqueId and neither deviceType nor address.
     * Example: {uniqueId:"x"} counts; {uniqueId:"x", address:"a"} does not.
     */
    private boolean isExtensionScanPayload(JSONObject scanPayload) {
        boolean hasUniqueId = scanPayload.getString("uniqueId") != null && !scanPayload.getString("uniqueId").isEmpty();
        boolean hasNativeDeviceFields = scanPayload.containsKey("supprotActivatorTypeList")
                || scanPayload.containsKey("supportActivatorTypeList");
        boolean hasExtensionOnlyFields = !scanPayload.containsKey("deviceType")
                && !scanPayload.containsKey("address");
        return hasNativeDeviceFields || (hasUniqueId && hasExtensionOnlyFields);
    }

    /**
     * Matches on text, so enum constants and their names as JSON strings both count, as does any
     * value whose text contains CAT1. A parsed JSONArray is a Collection and is accepted. Null
     * entries become empty strings and do not match. A non-collection, including null, gives
     * false.
     */
    private boolean isBleCat1ModeList(Object modeList) {
        if (!(modeList instanceof java.util.Collection)) {
            return false;
        }
        java.util.Collection<?> modes = (java.util.Collection<?>) modeList;
        for (Object mode : modes) {
            String value = mode == null ? "" : String.valueOf(mode);
            if (value.contains("BLE_CAT1") || value.contains("CAT1")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Used by both the dual-mode path and the Cat1 BLE path. It copies the scan identity fields,
     * attaches the token and home, and fixes the timeout at 120000; Wi-Fi credentials are left to
     * the caller.
     */
    private MultiModeActivatorBean buildMultiModeBean(ScanDeviceBean scanDeviceBean, String token, long homeId) {
        MultiModeActivatorBean multiModeActivatorBean = new MultiModeActivatorBean(scanDeviceBean);
        multiModeActivatorBean.deviceType = scanDeviceBean.getDeviceType();
        multiModeActivatorBean.uuid = scanDeviceBean.getUuid();
        multiModeActivatorBean.address = scanDeviceBean.getAddress();
        multiModeActivatorBean.mac = scanDeviceBean.getMac();
        multiModeActivatorBean.flag = scanDeviceBean.getFlag();
        multiModeActivatorBean.token = token;
        multiModeActivatorBean.homeId = homeId;
        multiModeActivatorBean.timeout = 120000L;
        return multiModeActivatorBean;
    }

    /**
     * Nothing is stored in fields here; cat1ActiveManager belongs to the extension path, not to
     * this one.
     */
    private void startCat1BleActivator(ScanDeviceBean mScanDeviceBean, String token, long homeId, UniJSCallback uniJSCallback) {
        L.i("Cat1 startBleActivator uuid=" + mScanDeviceBean.getUuid()
                + " mac=" + mScanDeviceBean.getMac()
                + " deviceType=" + mScanDeviceBean.getDeviceType()
                + " flag=" + mScanDeviceBean.getFlag()
                + " homeId=" + homeId);
        MultiModeActivatorBean multiModeActivatorBean = buildMultiModeBean(mScanDeviceBean, token, homeId);
        ThingHomeSdk.getActivator().newMultiModeActivator().startBleActivator(multiModeActivatorBean, new IMultiModeActivatorListener() {
            @Override
            public void onSuccess(DeviceBean devResp) {
                L.i("Cat1 startBleActivator 成功：" + JSON.toJSONString(devResp));
                if (uniJSCallback != null) {
                    uniJSCallback.invoke(BaseJson.SUCCESS(devResp));
                }
            }

            @Override
            public void onFailure(int errorCode, String err, Object obj) {
                L.i("Cat1 startBleActivator 失败 code=" + errorCode + " msg=" + err);
                if (uniJSCallback != null) {
                    uniJSCallback.invoke(BaseJson.ERROR(String.valueOf(errorCode), err));
                }
            }
        });
    }

    /**
     * The payload becomes a ThingActivatorScanDeviceBean and a mode is chosen. A builder then
     * carries the bean, home, token, uniqueId and a timeout of 120 into startActive. Results
     * arrive on the listener, where each final event clears cat1ActiveManager and answers the JS
     * callback once.
     */
    private void startExtensionActivator(JSONObject scanPayload, String token, long homeId, String ssid, String pwd, boolean supportCat1, UniJSCallback uniJSCallback) {
        ThingActivatorScanDeviceBean scanDeviceBean = scanPayload.toJavaObject(ThingActivatorScanDeviceBean.class);
        if (scanDeviceBean == null) {
            uniJSCallback.invoke(BaseJson.ERROR("ThingActivatorScanDeviceBean is null"));
            return;
        }
        // A missing pid is filled from the payload's pid key or, if that is empty, from productId;
        // when both are empty, the bean keeps no pid.
        if (scanDeviceBean.getPid() == null || scanDeviceBean.getPid().isEmpty()) {
            String pid = scanPayload.getString("pid");
            if (pid == null || pid.isEmpty()) {
                pid = scanPayload.getString("productId");
            }
            if (pid != null && !pid.isEmpty()) {
                scanDeviceBean.setPid(pid);
            }
        }
        ThingDeviceActiveModeEnum activeMode = resolveExtensionActiveMode(scanDeviceBean, supportCat1);
        L.i("扩展配网 mode=" + activeMode
                + " uniqueId=" + scanDeviceBean.getUniqueId()
                + " pid=" + scanDeviceBean.getPid()
                + " homeId=" + homeId
                + " supportCat1=" + supportCat1);
        // Any earlier extension activation is stopped first, so only one manager is active and
        // tracked.
        if (cat1ActiveManager != null) {
            cat1ActiveManager.stopActive();
            cat1ActiveManager = null;
        }
        ThingDeviceActiveBuilder activeBuilder = new ThingDeviceActiveBuilder();
        activeBuilder.setActivatorScanDeviceBean(scanDeviceBean);
        activeBuilder.setRelationId(homeId);
        activeBuilder.setToken(token);
        activeBuilder.setUuid(scanDeviceBean.getUniqueId());
        activeBuilder.setTimeOut(120L);
        activeBuilder.setActiveModel(activeMode);
        // Wi-Fi credentials are sent only for BLE_WIFI and MULT_MODE; BLE_CAT1 and SINGLE_BLE
        // activate without them.
        if (activeMode == ThingDeviceActiveModeEnum.BLE_WIFI || activeMode == ThingDeviceActiveModeEnum.MULT_MODE) {
            activeBuilder.setSsid(ssid);
            activeBuilder.setPassword(pwd);
        }
        activeBuilder.setListener(new IThingDeviceActiveListener() {
            @Override
            public void onFind(String bizStage) {
                L.i("扩展配网 onFind:" + bizStage);
            }

            @Override
            public void onBind(String bizStage) {
                L.i("扩展配网 onBind:" + bizStage);
            }

            @Override
            public void onActiveSuccess(DeviceBean devResp) {
                L.i("扩展配网成功：" + JSON.toJSONString(devResp));
                // Clearing the field before replying means a later stopActivator will not try to
                // stop an activation that has already finished.
                cat1ActiveManager = null;
                if (uniJSCallback != null) {
                    uniJSCallback.invoke(BaseJson.SUCCESS(devResp));
                }
            }

            @Override
            public void onActiveError(ThingDeviceActiveErrorBean errorBean) {
                // A null error bean still produces a reply, with code -1 and a fixed message.
                String code = errorBean != null ? errorBean.getErrCode() : "-1";
                String msg = errorBean != null ? errorBean.getErrMsg() : "extension active error";
                L.i("扩展配网失败 code=" + code + " msg=" + msg);
                cat1ActiveManager = null;
                if (uniJSCallback != null) {
                    uniJSCallback.invoke(BaseJson.ERROR(code, msg));
                }
            }

            @Override
            public void onActiveLimited(ThingDeviceActiveLimitBean limitBean) {
                L.i("扩展配网 limited:" + JSON.toJSONString(limitBean));
                cat1ActiveManager = null;
                if (uniJSCallback != null) {
                    uniJSCallback.invoke(BaseJson.ERROR("limited", "extension active limited"));
                }
            }
        });
        // The manager is stored before startActive, so stopActivator can reach it as soon as
        // activation begins; the listener clears it again on a final event.
        cat1ActiveManager = ThingActivatorCoreKit.INSTANCE.getActiveManager().newThingActiveManager();
        cat1ActiveManager.startActive(activeBuilder);
    }

    /**
     * Any Cat1 hint gives BLE_CAT1, whatever the list holds. Otherwise the first of BLE_WIFI,
     * MULT_MODE and SINGLE_BLE found in the list wins, in that order. A null list, or one holding
     * none of these, gives BLE_WIFI. Example: [SINGLE_BLE, MULT_MODE] without a Cat1 hint gives
     * MULT_MODE.
     */
    private ThingDeviceActiveModeEnum resolveExtensionActiveMode(ThingActivatorScanDeviceBean scanDeviceBean, boolean supportCat1) {
        List<ThingDeviceActiveModeEnum> supportTypeList = scanDeviceBean.getSupprotActivatorTypeList();
        if (supportCat1) {
            if (supportTypeList != null && supportTypeList.contains(ThingDeviceActiveModeEnum.BLE_CAT1)) {
                return ThingDeviceActiveModeEnum.BLE_CAT1;
            }
            return ThingDeviceActiveModeEnum.BLE_CAT1;
        }
        if (supportTypeList != null) {
            if (supportTypeList.contains(ThingDeviceActiveModeEnum.BLE_WIFI)) {
                return ThingDeviceActiveModeEnum.BLE_WIFI;
            }
            if (supportTypeList.contains(ThingDeviceActiveModeEnum.MULT_MODE)) {
                return ThingDeviceActiveModeEnum.MULT_MODE;
            }
            if (supportTypeList.contains(ThingDeviceActiveModeEnum.SINGLE_BLE)) {
                return ThingDeviceActiveModeEnum.SINGLE_BLE;
            }
        }
        return ThingDeviceActiveModeEnum.BLE_WIFI;
    }

    /**
     * 停止配网
     */
    @UniJSMethod(uiThread = true)
    public void stopActivator(String token) {
        // Stops the tracked extension manager first, then asks a dual-mode activator to stop the
        // activation for this token.
        L.i("调用stopActivator方法:" + token);
        if (cat1ActiveManager != null) {
            cat1ActiveManager.stopActive();
            cat1ActiveManager = null;
        }
        ThingHomeSdk.getActivator().newMultiModeActivator().stopActivator(token);
    }

    //--------------------------------------------- 家庭服务---------------------------------------------

    @UniJSMethod(uiThread = true)
    public void registerService() {
        L.i("调用registerService方法");
        // Registers the family service implementation with the biz-bundle initializer, then hooks
        // the router below.
        BizBundleInitializer.registerService(AbsBizBundleFamilyService.class,
                new BizBundleFamilyServiceImpl());
        RedirectService mRedirectService = (RedirectService) MicroContext.getServiceManager()
                .findServiceByInterface(RedirectService.class.getName());
        // The interceptor lets every route continue unchanged and only logs its target and params.
        mRedirectService.registerUrlInterceptor((builder, iRedirect) -> {
            iRedirect.onContinue(builder);
            L.i("拦截已存在的路由:" + builder.target + builder.params.toString());
        });
    }

    @UniJSMethod(uiThread = true)
    public void loginFamily() {
        L.i("调用loginFamily方法");
        // loginFamily and logoutFamily tell the biz bundles about session changes; they do not
        // call the user login or logout methods above.
        BizBundleInitializer.onLogin();
    }

    @UniJSMethod(uiThread = true)
    public void logoutFamily() {
        L.i("调用logoutFamily方法");
        BizBundleInitializer.onLogout(mUniSDKInstance.getContext());
    }

    @UniJSMethod(uiThread = true)
    public void shiftCurrentFamily(long homeId, String name) {
        L.i("调用shiftCurrentFamily方法:" + homeId + " " + name);
        try {
            // Any exception here, including a null service, is only logged, and the script side
            // gets no reply either way.
            AbsBizBundleFamilyService mFamilyService = (AbsBizBundleFamilyService) MicroServiceManager.getInstance()
                    .findServiceByInterface(AbsBizBundleFamilyService.class.getName());
            mFamilyService.shiftCurrentFamily(homeId, name);
        } catch (Exception e) {
            L.e("shiftCurrentFamily error:" + e.getMessage());
        }
    }

    /**
     * 打开设备面板
     */
    @UniJSMethod(uiThread = true)
    public void goPanelWithCheckAndTip(String deviceId) {
        L.i("调用goPanelWithCheckAndTip方法:" + deviceId);
        try {
            AbsPanelCallerService mPanelCallerService = (AbsPanelCallerService) MicroContext.getServiceManager()
                    .findServiceByInterface(AbsPanelCallerService.class.getName());
            // A context that is not an Activity makes the cast throw, and the exception is only
            // logged.
            mPanelCallerService.goPanelWithCheckAndTip((Activity) mUniSDKInstance.getContext(), deviceId);
        } catch (Exception e) {
            L.e("goPanelWithCheckAndTip error:" + e.getMessage());
        }
    }

    //--------------------------------------------- 小程序服务---------------------------------------------
    /**
     * 初始化小程序
     */
    @UniJSMethod(uiThread = true)
    public void initMiniApp(UniJSCallback uniJSCallback) {
        L.i("调用initMiniApp方法");
        try {
            // On failure, the exception message is the only text in the error reply.
            ThingMiniAppClient.initialClient().initialize();
            L.i("小程序初始化成功");
            if (uniJSCallback != null) {
                uniJSCallback.invoke(BaseJson.SUCCESS("initSuccess"));
            }
        } catch (Exception e) {
            L.e("小程序初始化失败: " + e.getMessage());
            if (uniJSCallback != null) {
                uniJSCallback.invoke(BaseJson.ERROR(e.getMessage()));
            }
        }
    }

    /**
     * 启动小程序
     */
    @UniJSMethod(uiThread = true)
    public void openMiniAppByAppId(String appId) {
        L.i("调用openMiniAppByAppId方法:" + appId);

        // Opens the mini app from the uni instance's context. Nothing is reported back, and
        // exceptions are not caught here, unlike in init and initMiniApp.
        ThingMiniAppClient.coreClient().openMiniAppByAppId(mUniSDKInstance.getContext(), appId, null, null);
    }

    @UniJSMethod(uiThread = true)
    public void openMiniAppByUrl(String url) {
        L.i("调用openMiniAppByUrl方法:" + url);
        // Works like openMiniAppByAppId, but the mini app is addressed by URL.
        ThingMiniAppClient.coreClient().openMiniAppByUrl(mUniSDKInstance.getContext(), url, null);
    }


    /**
     * 预加载小程序
     */
    @UniJSMethod(uiThread = true)
    public void preloadMiniApp(String appId) {
        L.i("调用preloadMiniApp方法:" + appId);
        // There is no callback, so preloading has no visible result on the script side.
        ThingMiniAppClient.coreClient().preloadMiniApp(appId);
    }

    /**
     * 启用控制台调试
     */
    @UniJSMethod(uiThread = true)
    public void vConsoleDebugEnable(boolean enable) {
        L.i("调用vConsoleDebugEnable方法:" + enable);
        ThingMiniAppClient.debugClient().vConsoleDebugEnable(enable);
    }

    /**
     * 清除小程序缓存
     */
    @UniJSMethod(uiThread = true)
    public void clearCacheMiniApp() {
        L.i("调用clearCacheMiniApp方法");
        // Clears the mini-app client's cache; no reply is sent and no error is handled.
        ThingMiniAppClient.coreClient().clearCache();
    }
}
