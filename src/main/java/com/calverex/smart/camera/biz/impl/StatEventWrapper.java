/*
 * Forwards camera and P2P statistic calls to a stat service, a log uploader or a device log
 * reporter. The public send methods parse or wrap their payloads and pass them to eventObjectMap,
 * eventStringMap or event. Those three check the enabled state and queue the report on one static
 * single-thread executor, so reports leave the caller's thread and run in the order they were
 * submitted. Map reports are tagged with a foreground flag that a callback registered with the
 * camera UI service keeps current. Events are dropped before queuing while the flag is off or the
 * stat service is missing.
 */
package com.calverex.smart.camera.biz.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.loguploader.api.LogUploaderService;
import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.android.camera.sdk.api.ICameraStatEvent;
import com.calverex.smart.android.camera.sdk.bean.CameraLinkLogBean;
import com.calverex.smart.android.device.event.ForeGroundStatusModel;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.camera.chaos.middleware.log.CameraLinkLogUtil;
import com.calverex.smart.camera.panelimpl.R;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.chaos.SdkAppUtils;
import com.calverex.smart.ipc.panel.api.AbsCameraUiService;
import com.calverex.smart.ipc.panel.api.IPCEventCallback;
import com.calverex.smart.p2p.toolkit.api.IStatEvent;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.statapi.StatService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StatEventWrapper implements IStatEvent, com.calverex.smart.camera.toolkit.api.IStatEvent, ICameraStatEvent {

    public static final String TAG = "StatEventImpl";

    private static final String TYPE_EVENT_NOTE = "Event";


    /**
     * Static, so every instance shares one worker thread; a single thread keeps queued reports and
     * native logs in submission order.
     */
    private static final ExecutorService executorService;

    static {
        executorService = Executors.newSingleThreadExecutor(r -> new Thread(r, "IPCCameraLog"));
    }

    /**
     * Looked up once per instance and may be null; isEnabled() checks it so queued tasks never
     * call a missing stat service.
     */
    protected final StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    protected final LogUploaderService logUploaderService = (LogUploaderService) MicroContext.getServiceManager().findServiceByInterface(LogUploaderService.class.getName());
    /**
     * Read when a report is submitted, not when it runs, so tasks already queued still run after a
     * later setEnabled(false).
     */
    private boolean isEnabled = true;

    protected final AbsCameraUiService cameraUiService = (AbsCameraUiService) MicroContext.getServiceManager().findServiceByInterface(AbsCameraUiService.class.getName());

    /**
     * Stays true until the UI service first delivers a ForeGroundStatusModel.
     */
    private boolean isForeground = true;
    /**
     * Kept as a field because the UI service receives it only through a WeakReference; this strong
     * reference keeps the callback alive as long as the wrapper.
     */
    private IPCEventCallback callback = new IPCEventCallback<Object>() {
        @Override
        public void onResult(Object object) {
            if (object instanceof ForeGroundStatusModel) {
                isForeground = ((ForeGroundStatusModel) object).isForeground();
                L.d(TAG,"isForeground=" + isForeground);
            }
        }
    };


    public StatEventWrapper() {
        if (cameraUiService != null) {
            cameraUiService.addWeakCallback(new WeakReference(callback));
        }
    }

    /**
     * If the parse throws, map keeps its empty HashMap and gets the raw text under "apmLog". For
     * example, "[1,2]" parses to an array, the Map cast throws before assignment, and the result
     * is {"apmLog":"[1,2]"}.
     */
    public void sendAPMLog(String pageId, String content) {
        Map<String, Object> map = new HashMap<>();
        try {
            map = (Map<String, Object>) JSON.parse(content);
        } catch (Exception e) {
            L.e(TAG, "sdk log parse error: " + content);
            map.put("apmLog", content);
        }
        // empty content parses to null
        if (map == null) {
            map = new HashMap<>();
            map.put("apmLog", content);
        }

        eventObjectMap(pageId, map);
    }

    /**
     * The try covers only the enabled check and submission; an exception inside the queued task is
     * not caught here.
     */
    public void sendAPMLog(String pageId, Map map) {
        try {
            eventStringMap(pageId, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a "type" whose string form is "p2p" is reported: {"type":"p2p"} is sent, while a
     * missing or different type is silently dropped.
     */
    public void sendIPCExtraDataLog(Map<String, Object> map) {
        Object object = map.get("type");
        if (object != null) {
            if (TextUtils.equals("p2p", object.toString())) {
                sendCameraLog("thing_ntjpssabmawpn9h303am9ke2x84o9n", map);
            }
        }
    }

    private static void sendIPCSDKVisionLog() {
    }

    @Override
    public void sendCameraLog(String pageId, Map<String, Object> map) {
        try {
            eventObjectMap(pageId, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void sendLog(String pageId) {
        try {
            event(pageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queued on the same executor as stat events but not gated by isEnabled(); skipped only when
     * no log uploader was found.
     */
    public void sendNativeLog(String log) {
        execute(new Runnable() {
            @Override
            public void run() {
                if (logUploaderService != null) {
                    logUploaderService.customLog(getContext(), log);
                }
            }
        });
    }


    /**
     * The millisecond suffix makes repeated calls differ for the same traceId, e.g. "abc" becomes
     * "ipc_p2p_android_abc_" followed by the current time.
     */
    public String getClientTraceId(String traceId) {
        return "ipc_p2p_android_" + traceId + "_" + System.currentTimeMillis();
    }


    @Deprecated
    public void sendFullLinkStartLog(String subEventName, Object requestID) {
        if (isEnabled()) {
            L.d(TAG, "sendFullLinkStartLog clientTraceId: " + requestID);
        }
    }

    @Deprecated
    public void sendFullLinkLog(String eventNameID, String subEventName, Object clientTraceId, String step, String err, long duration) {
        if (isEnabled()) {
            L.d(TAG, "sendFullLinkLog eventName: " + eventNameID + " eventName: " + subEventName + " traceId:" + clientTraceId);
        }
    }

    private Context getContext() {
        return ThingSdk.getApplication();
    }

    public void uploadCameraLog(int areaType, String openUrl) {

    }

    /**
     * Sends app identity plus a one-element "sdks" list holding this SDK's version; any failure
     * while reading the app info is printed and the report is skipped.
     */
    public void sendIPCSDKVisionLog(String sdkVersion) {
        try {
            Map<String, Object> param = new HashMap<>(4);
            param.put("app", SdkAppUtils.getAppName(getContext()));
            param.put("bundleId", SdkAppUtils.getPackageName(getContext()));
            param.put("version", SdkAppUtils.getVersionName(getContext()));


            Map subParam = new HashMap<>(2);
            subParam.put("sdk", "ipc-camera-v2");
            subParam.put("version", sdkVersion);

            List sdks = new ArrayList();
            sdks.add(subParam);
            param.put("sdks", sdks);
            sendCameraLog("06b261b59a72651eea56b25ad8750a96", param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides building the id, each call switches the stat service into debug mode when it is
     * present.
     */
    public String getConnectTraceId(String tag) {
        if (statService != null) {
            statService.setDebug(true);
        }
        return "ipc_connect_android_" + tag + "_" + System.currentTimeMillis();
    }

    @Deprecated
    public void sendConnectFullLinkLog(String eventNameId, String subEventName, Object eventResult, String error, String traceId) {
        L.d(TAG, "ConnectFullLinkLog trackType: " + subEventName + " step :" + error + " sessionTraceId:" + traceId);
        isEnabled();
    }

    @Override
    public void setEnabled(boolean enabled) {
        L.i(TAG, "StatEventWrapper setEnabled=" + enabled);
        this.isEnabled = enabled;
    }

    private static void execute(Runnable runnable) {
        executorService.execute(runnable);
    }

    /**
     * Runs on the worker thread and writes into the caller's map, so the map must be mutable and
     * should not be reused by the caller. Names containing either of the two ids below go to the
     * device operator; all others go to the stat service.
     */
    private void eventObjectMap(String eventName, Map<String, Object> map) {
        if (isEnabled()) {
            execute(() -> {
                map.put("isForeground", isForeground ? 1 : 0);
                if (eventName.contains("thing_bkvt8nlhqt3xya1fevtv7mfkbejgivie")) {
                    if (ActivityUtils.getTopActivity() != null
                            && map.containsKey("device_id")
                            && ActivityUtils.getTopActivity().getComponentName().getShortClassName().contains("TRCTSmartCameraPanelActivity")) {
                        L.d(TAG, "ActivityUtils.getTopActivity(): " + ActivityUtils.getTopActivity().getComponentName().getShortClassName());
                        // The leading "" makes this string concatenation, e.g. hash 12345 and
                        // device_id "d1" give "12345d1".
                        map.put("pageId", "" + ActivityUtils.getTopActivity().hashCode() + map.get("device_id"));
                    }
                }
                L.d(TAG, "reportEventSync: " + eventName + " " + map.toString());
                if (eventName.contains("thing_bkvt8nlhqt3xya1fevtv7mfkbejgivie") || eventName.contains("6f5484a86408e681e932511b52e5ba95")) {
                    ThingOSDevice.getDeviceOperator().reportLog(eventName, map);
                } else {
                    statService.reportEventSync(eventName, TYPE_EVENT_NOTE, map);
                }
            });
        }
    }

    private void eventStringMap(String eventName, Map<String, String> map) {
        if (isEnabled()) {
            execute(() -> {
                // Uses "1"/"0" strings because this map is typed String to String, then
                // transformMap copies it into the Object-valued map the stat service takes.
                map.put("isForeground", isForeground ? "1" : "0");
                L.d(TAG, "reportEventSync: " + eventName + " " + map.toString());
                statService.reportEventSync(eventName, TYPE_EVENT_NOTE, transformMap(map));
            });
        }
    }

    private void event(String eventName) {
        if (isEnabled()) {
            execute(() -> {
                L.d(TAG, "reportEventSync: " + eventName);
                // Name-only event, so no parameters and no foreground tag.
                statService.reportEventSync(eventName, TYPE_EVENT_NOTE, null);
            });
        }
    }

    /**
     * 转换格式
     */
    private static Map<String, Object> transformMap(Map<String, String> map) {
        Map<String, Object> hashMap = new HashMap<>(8);
        // A null or empty input yields an empty map rather than null.
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                hashMap.put(entry.getKey(), entry.getValue());
            }
        }
        return hashMap;
    }

    /**
     * Both the service lookup and the switch must hold.
     */
    private boolean isEnabled() {
        return statService != null && isEnabled;
    }

    public void sendCameraLinkLog(CameraLinkLogBean cameraLinkLogBean) {
        // Gated only by the string resource equal to "true"; it runs on the caller's thread and
        // ignores setEnabled.
        if (TextUtils.equals("true", getContext().getString(R.string.camera_link_log_switch))) {
            CameraLinkLogUtil.sendCameraLinkLog(cameraLinkLogBean);
        }
    }
}
