/*
 * Routes doorbell calls from the camera SDK to a screen, a popup or a notification, and keeps
 * image-quality AI models loaded in the native layer. The observer reports each call's type, then
 * hands ac_doorbell and doorbell calls to separate handlers that build a Bundle of device id,
 * message id, title and content. On Android 10 and later with the app in the background, the
 * handlers pass a router Intent to the camera push service; otherwise they execute the route
 * directly. Models are requested once per enum constant at login and on each return to the
 * foreground, and every received buffer goes to LibInitialUtil.
 */
package com.calverex.smart.camera;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppPreService;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.bean.ThingDoorBellCallModel;
import com.calverex.smart.android.camera.sdk.callback.ThingSmartDoorBellObserver;
import com.calverex.smart.android.device.event.ForeGroundStatusModel;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.PushCenterService;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.bluet.api.BlueCommonService;
import com.calverex.smart.bluet.api.ThingCombineDeviceUpdateListener;
import com.calverex.smart.camera.base.bean.RecommendMiniAppIdBean;
import com.calverex.smart.camera.base.business.HBusiness;
import com.calverex.smart.camera.base.utils.DeviceInfoUtils;
import com.calverex.smart.camera.biz.impl.IPCEventBusListener;
import com.calverex.smart.camera.chaos.middleware.LibInitialUtil;
import com.calverex.smart.camera.ipccamerasdk.dp.DpStaticHelper;
import com.calverex.smart.camera.optimize.api.IOptimizeTimeCallback;
import com.calverex.smart.camera.optimize.lowpower.LowPowerOptimizeTime;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.AbsCameraBizService;
import com.calverex.smart.ipc.panel.api.AbsCameraEventReportService;
import com.calverex.smart.ipc.panel.api.AbsCameraPushService;
import com.calverex.smart.ipc.panel.api.IPCEventCallback;
import com.calverex.smart.model.manager.api.AiModelManagerService;
import com.calverex.smart.model.manager.api.bean.ModelInfoCallback;
import com.calverex.smart.model.manager.api.bean.ModelResponseBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.stencil.app.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton that ties camera features to login. afterLogin registers the doorbell
 * hooks and starts the watermark, mini-app and AI model work; the low-power pre-connect hears the
 * home's devices from then on. afterLogout detaches doorbell observers and ends the pre-connect.
 */
public class CameraApplication {


    /**
     * Lazy holder idiom: the JVM creates INSTANCE on the first call to INSTANCE(), and class
     * initialization makes that thread-safe without explicit locking.
     */
    private static class Holder {
        private static final CameraApplication INSTANCE = new CameraApplication();
    }

    public static CameraApplication INSTANCE() {
        return Holder.INSTANCE;
    }

    /**
     * Copied into getFilesDir() under the same name on each login; later logins find the file
     * there and skip the copy.
     */
    private static final String SMART_QUALITY_WATERMARK_ASSET_NAME =
            "ipc_smart_quality_watermark.png";

    private CameraApplication() {}



    private static final String TAG = "CameraApplication";


    /**
     * Public and overwritten by every getTrace_id call, so it holds the last id generated, or an
     * empty string when no model manager was found.
     */
    public String trace_id;
    /**
     * Looked up once, when the singleton is built; if the service is not registered by then it
     * stays null, and screen wake-ups and popups are skipped for the life of the process.
     */
    private final PushCenterService pushCenterService = (PushCenterService) MicroContext.getServiceManager()
    .findServiceByInterface(PushCenterService.class.getName());

    /** Pre-connects the current home's low-power cameras (see LowPowerOptimizeTime). */
    private final IOptimizeTimeCallback optimizeTime = new LowPowerOptimizeTime();

    /** The home's devices loaded (a home became current) and a device's removal. */
    private final ThingCombineDeviceUpdateListener homeDevicesListener = new ThingCombineDeviceUpdateListener() {
        @Override
        public void onFamilyDeviceListUpdate(long homeId, List<DeviceBean> list) {
            // homeId and the list are ignored; only the signal that the home's devices are loaded
            // reaches the pre-connect.
            optimizeTime.onHomeDevicesReady();
        }

        // Additions are not forwarded to the pre-connect.
        @Override
        public void onDeviceAdd(DeviceBean bean) {
        }

        @Override
        public void onDeviceDelete(String devId) {
            optimizeTime.onDeviceRemoved(devId);
        }
    };

    /** Hears the camera screens open and close (ActivityUtils). */
    public IOptimizeTimeCallback getOptimizeTimeCallback() {
        return optimizeTime;
    }

    /**
     * Order matters: the watermark copy runs synchronously on the calling thread, the mini-app and
     * AI model requests report back through callbacks, and the doorbell hooks are attached only
     * when the SDK exposes a doorbell. The biz SDK is initialized before initIpcSdk runs on the
     * biz service.
     */
    public void afterLogin() {
        L.i(TAG, "afterLogin");
        copyWatermarkIfNeeded(SMART_QUALITY_WATERMARK_ASSET_NAME);
        fetchRecommendMiniAppId();
        fetchAIFrameFeature();
        if (ThingIPCSdk.getDoorbell() != null) {
            ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().addObserver(observer);
            // Only a WeakReference is registered; the strong reference in the callback field keeps
            // the listener alive for as long as this singleton lives.
            IPCEventBusListener.getInstance().addWeakCallback(new WeakReference<>(callback));

            // Supplies per-device config to the doorbell manager: the ring timeout from
            // DeviceInfoUtils when the device supports the call_miss_timeout dp, otherwise the
            // default value the SDK passed in.
            ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().setConfigDataSource((deivceId, defaultValue) -> {
                if (DpStaticHelper.isDPSupport(deivceId, "call_miss_timeout")) {
                    return DeviceInfoUtils.getDoorbellRingOutTime(deivceId);
                }
                return defaultValue;

            });
            // a doorbell push delivered twice rings once
            ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().setDoorBellMsgIntercept(new ThingDoorbellDoorBellMsgIntercept());
        }
        // Without this service, home-device events never reach the pre-connect, although
        // foreground, background and logout events still do.
        BlueCommonService blueCommonService = (BlueCommonService) MicroContext.findServiceByInterface(BlueCommonService.class.getName());
        if (blueCommonService != null) {
            blueCommonService.registerCombineDeviceListener(homeDevicesListener);
        }
        //bizSdk
        CameraBizSdkInitial.init();
        AbsCameraBizService bizService = (AbsCameraBizService) MicroContext.findServiceByInterface(AbsCameraBizService.class
        .getName());
        if (bizService != null) {
            bizService.initIpcSdk();
        }
    }

    /**
     * Generates a new id on every call rather than caching one. modelManagerService is set only by
     * fetchAIFrameFeature, so before the first fetch, or when the service is missing, the result
     * is an empty string.
     */
    public String getTrace_id(){
        if (modelManagerService != null)
        trace_id = modelManagerService.generateTraceId();
        else
        trace_id = "";
        return trace_id;
    }

    /**
     * Copies the bundled asset into the app files dir once. An existing file with that name is
     * never overwritten, and IO errors are logged and any partial file is removed.
     */
    private void copyWatermarkIfNeeded(String assetName) {
        File dst = new File(
                MicroContext.getApplication().getFilesDir(), assetName);
        // Only existence is checked, not size or content.
        if (dst.exists()) {
            return;
        }
        // try-with-resources closes both streams before the catch block runs, so the partial file
        // is no longer open when it is deleted there.
        try (InputStream in = MicroContext.getApplication().getAssets().open(assetName);
             OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            L.e(TAG, "copyWatermarkIfNeeded failed: " + e.getMessage());
            // If opening the asset failed, the output stream was never created, so no file exists
            // and nothing is deleted.
            if (dst.exists() && !dst.delete()) {
                L.e(TAG, "copyWatermarkIfNeeded could not remove partial file");
            }
        }
    }

    /**
     * Only the doorbell observers and the pre-connect are torn down here; the home-devices
     * listener and the foreground callback stay registered.
     */
    public void afterLogout() {
        L.i(TAG, "afterLogout");
        optimizeTime.onLogout();
        if (ThingIPCSdk.getDoorbell() != null) {
            ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().removeAllObservers();
        }
    }

    /**
     * Receives doorbell calls from the SDK (logged as message 43). Every non-null call is reported
     * with its type before dispatch; types other than ac_doorbell and doorbell are reported but
     * otherwise dropped. deviceBean is not used.
     */
    private final ThingSmartDoorBellObserver observer = new ThingSmartDoorBellObserver() {
        @Override
        public void doorBellCallDidReceivedFromDevice(ThingDoorBellCallModel doorBellCallModel, DeviceBean deviceBean) {
            L.i(TAG,"onMqtt_43_Result on callback");
            if (doorBellCallModel == null) {
                return;
            }

            String type = doorBellCallModel.getType();
            AbsCameraEventReportService service = (AbsCameraEventReportService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraEventReportService.class.getName());
            if (service != null) {
                Map<String, Object> params = new HashMap<>();
                params.put("type", type);
                service.send43ReceiveStatEvent(params);
            }

            if ("ac_doorbell".equals(type)) {
                handleAcDoorbellCall(doorBellCallModel);
            }else if ("doorbell".equals(type)) {
                handleNormalDoorbellCall(doorBellCallModel);
            }
        }

    };


    /**
     * Builds the Bundle read by the camera_action_doorbell route. devId is stored twice, as devId
     * and as extra_camera_uuid, and is_from_mqtt is set to 1.
     */
    private void handleAcDoorbellCall(ThingDoorBellCallModel doorBellCallModel) {
        String devId = doorBellCallModel.getDevId();
        L.i(TAG,"onMqtt_43_Result type " + doorBellCallModel.getType());
        Bundle bundle = new Bundle();
        bundle.putString("devId", devId);
        bundle.putString("extra_camera_uuid", devId);
        bundle.putString("extra_camera_type", doorBellCallModel.getType());
        bundle.putString("msgid", doorBellCallModel.getMessageId());
        // The title falls back to the ringing string when the device is unknown or its name is
        // empty (see getDeviceName).
        String invalidTips = getDeviceName(devId, AppUtils.getContext().getString(R.string.ipc_video_call_doorbell_ringing));
        bundle.putString("title", invalidTips);
        bundle.putString("content", AppUtils.getContext().getString(R.string.ipc_doorbell_call_txt));
        bundle.putLong("doorbell_start_time", doorBellCallModel.getTime());
        bundle.putInt("is_from_mqtt", 1);

        if (pushCenterService != null) {
            pushCenterService.wakeUpScreen(AppUtils.getContext());
        }
        // Android 10 and later restrict starting activities from the background, so in that case
        // the call goes to the camera push service as an Intent; otherwise the route is executed
        // directly. If the push service is missing, nothing is shown beyond the screen wake-up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && AppUtils.isAppOnBackground()) {
            L.i(TAG,"onMqtt_43_Result ac_doorbell android 10 app onBackground, devId " + devId);
            AbsCameraPushService service = getCameraPushService();
            if (service != null) {
                Intent intent = new Intent();
                intent.setAction("com.calverex.smart.action.router");
                intent.setPackage(AppUtils.getPackageName());
                intent.putExtra("url", UrlRouter.getScheme() + "://camera_action_doorbell?extra_camera_uuid=" + devId + "&doorbell_start_time=" + doorBellCallModel.getTime());
                intent.putExtra("params", bundle);
                service.starThingCameraService(intent);
            }
        }
        else {
            UrlBuilder intent = new UrlBuilder(AppUtils.getContext(), "camera_action_doorbell").putExtras(bundle);
            UrlRouter.execute(intent);
        }
    }

    /**
     * Three outcomes: with the attach activity or a doorbell screen open, the camera_door_bell
     * route is taken; otherwise, if getForeActivity returns an activity, a popup is shown; if not,
     * a notification opens the device panel.
     */
    private void handleNormalDoorbellCall(ThingDoorBellCallModel doorBellCallModel) {
        L.i(TAG,"onMqtt_43_Result type other");
        String devId = doorBellCallModel.getDevId();
        String messageId = doorBellCallModel.getMessageId();
        if (ActivityUtils.isAttachActivity() || ActivityUtils.isInDoorbellActivity()) {
            L.i(TAG,"onMqtt_43_Result other not in camera module");
            Bundle bundle = new Bundle();
            bundle.putString("devId", devId);
            bundle.putString("extra_camera_type", doorBellCallModel.getType());
            bundle.putString("msgid", messageId);
            String invalidTips = getDeviceName(devId, AppUtils.getContext().getString(R.string.ipc_video_call_doorbell_ringing));
            bundle.putString("title", invalidTips);
            bundle.putString("content", AppUtils.getContext().getString(R.string.ipc_doorbell_call_txt));

            if (pushCenterService != null) {
                pushCenterService.wakeUpScreen(AppUtils.getContext());
            }
            // Same background rule as the ac_doorbell path, with devId, msgid and type placed in
            // the query.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && AppUtils.isAppOnBackground()) {
                L.i(TAG,"onMqtt_43_Result other android 10 app onBackground");
                AbsCameraPushService service = getCameraPushService();
                if (service != null) {
                    Intent intent = new Intent();
                    intent.setAction("com.calverex.smart.action.router");
                    intent.setPackage(AppUtils.getPackageName());
                    intent.putExtra("url",UrlRouter.getScheme()+"://camera_door_bell?devId="+devId+"&msgid="+messageId+"&extra_camera_type="+doorBellCallModel.getType());
                    intent.putExtra("params", bundle);
                    service.starThingCameraService(intent);
                }
            }else{
                L.i(TAG,"onMqtt_43_Result other open doorbell");
                UrlBuilder intent = new UrlBuilder(AppUtils.getContext(), "camera_door_bell").putExtras(bundle);
                UrlRouter.execute(intent);
            }
        } else if (Constant.getForeActivity() != null) {
            L.i(TAG,"onMqtt_43_Result show dialog");
            if (pushCenterService != null) {
                pushCenterService.showPopWindow(getDeviceName(devId, AppUtils.getContext().getString(R.string.ipc_doorbell_active)), AppUtils.getContext().getString(R.string.ipc_doorbell_active));
            }
        } else {
            // app is in background, send a notification that opens the panel
            L.i(TAG,"onMqtt_43_Result other app is background in camera module, devId " + devId);
            // This path sends a notification instead of starting a route, and it does not wake the
            // screen.
            AbsCameraPushService service = getCameraPushService();
            if (service != null) {
                Intent intent = new Intent();
                intent.setAction("com.calverex.smart.action.router");
                String url = UrlRouter.getScheme() + "://panel?devId=" + devId;
                intent.putExtra("url", url);
                intent.putExtra("msgid", messageId);
                intent.putExtra("content", AppUtils.getContext().getString(R.string.ipc_doorbell_active));
                intent.putExtra("title",getDeviceName(devId, AppUtils.getContext().getString(R.string.ipc_doorbell_active)));
                intent.setPackage(AppUtils.getContext().getPackageName());
                service.sendNotification(intent, AppUtils.getContext().getApplicationContext(), devId);
            }
        }
    }

    /**
     * Foreground changes arrive through IPCEventBusListener. Each return to the foreground fetches
     * every AI model again; the low-power pre-connect hears both changes.
     */
    private IPCEventCallback callback = new IPCEventCallback() {
        @Override
        public void onResult(Object result) {
            // Other result types arriving on the bus are ignored.
            if (result instanceof ForeGroundStatusModel) {
                boolean isForeground = ((ForeGroundStatusModel) result).isForeground();
                L.d(TAG, "isForeground="+isForeground);
                // APP 到前台时重新拉取 AI 画质模型
                if (isForeground) {
                    fetchAIFrameFeature();
                    optimizeTime.onForeground();
                } else {
                    optimizeTime.onBackground();
                }
            }
        }
    };

    /**
     * Assigned on each fetchAIFrameFeature call and read by fetchModelInfo and getTrace_id; it is
     * null until then, or when the service is not registered.
     */
    private AiModelManagerService modelManagerService;

    /**
     * The service is looked up again on every call, so a service registered later is picked up.
     * LibInitialUtil.init runs before any model request, and only when the service exists.
     */
    private void fetchAIFrameFeature() {
        modelManagerService = (AiModelManagerService) MicroContext.findServiceByInterface(
                AiModelManagerService.class.getName());
        if (null == modelManagerService) {
            return;
        }
        LibInitialUtil.init();

        // One request per enum constant; each response is pushed with its own model index,
        // independent of the others.
        for (SmartImageQualityModelType value : SmartImageQualityModelType.values()) {
            fetchModelInfo(value);
        }
    }

    private void fetchModelInfo(final SmartImageQualityModelType type) {
        modelManagerService.fetchModelInfo(type.getModelType(), new ModelInfoCallback() {

            @Override
            public void onProgress(String s, int i) {
                L.i(TAG, type.name() +" onProgress, path=" + s + ", progress=" + i);
            }

            @Override
            public void onSuccess(ModelResponseBean modelResponseBean) {
                L.i(TAG, type.name() +" onSuccess, result=" + modelResponseBean.toString());
                // A null buffer is only logged. The buffer's whole capacity is passed as the
                // length, so its position and limit are not consulted.
                ByteBuffer buffer = modelResponseBean.getModel();
                if (buffer != null) {
                    LibInitialUtil.setAIModelBuffer(buffer, buffer.capacity(), type.getModelIndex(),
                            modelResponseBean.getAgentKey(), modelResponseBean.getVersion());
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.i(TAG, type.name() +" onError, errorCode=" + errorCode + ", errorMessage="
                        + errorMessage);
            }
        });
    }

    // 推荐拉取小程序Id
    private void fetchRecommendMiniAppId() {
        // The result is used only to pre-download the recommended mini app; a failure is logged
        // and not retried.
        new HBusiness().getRecommendMiniAppId(new Business.ResultListener<RecommendMiniAppIdBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, RecommendMiniAppIdBean bean, String apiName) {
                L.e(TAG, "fetchRecommendMiniAppId onFailure, errorCode=" + businessResponse.getErrorCode() + ", errorMsg=" + businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, RecommendMiniAppIdBean result, String apiName) {
                L.i(TAG, "fetchRecommendMiniAppId onSuccess, result=" + result);
                // 调用小程序的进程预热服务并预下载推荐小程序
                try {
                    // Any exception from the lookup or the pre-download is caught here so it does
                    // not leave the network callback.
                    AbsMiniAppPreService absMiniAppPreService = (AbsMiniAppPreService) MicroServiceManager.getInstance().findServiceByInterface(AbsMiniAppPreService.class.getName());
                    if (result != null && absMiniAppPreService != null) {
                        absMiniAppPreService.preDownloadMiniApp(result.getMiniAppId(), null, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Looks up the device bean in the home data; a missing proxy, an unknown device or an empty
     * name all yield invalidTips. Example: a device named Front Door gives Front Door, and an
     * empty name gives the fallback string passed in.
     */
    private String getDeviceName(String deviceId,String invalidTips) {
        String deviceName = invalidTips;
        if (ThingIPCSdk.getHomeProxy() != null && ThingIPCSdk.getHomeProxy().getDataInstance() != null && ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(deviceId)!=null) {
            deviceName = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(deviceId).getName();
        }
        if (TextUtils.isEmpty(deviceName))
            deviceName = invalidTips;
        return deviceName;
    }

    /**
     * Looked up on every call rather than cached; a null result is logged, and callers then skip
     * the send.
     */
    private static AbsCameraPushService getCameraPushService() {
        AbsCameraPushService service = (AbsCameraPushService) MicroServiceManager.getInstance()
        .findServiceByInterface(
        AbsCameraPushService.class.getName());
        if (service == null) {
            L.e(TAG, "impl of AbsCameraPushService not found");
        }
        return service;
    }
}
