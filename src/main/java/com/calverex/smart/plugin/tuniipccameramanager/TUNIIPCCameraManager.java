/*
 * Bridges a script-side camera panel to native camera services. Most spec methods unpack their
 * params bean and forward the call to the ITTTCameraManager that TUNIFactory builds in the
 * constructor. That manager answers with a JSON string, which the wrapper parses into a typed
 * model and hands to TUNIResultUtil.success. Some calls never reach impl: they answer locally with
 * a fixed true result, from per-device SharedPreferencesUtil values, from the user-scoped secure
 * preference store, or from a static mobile-tips flag shared by all instances. Native-side
 * notifications reach the script layer through the on* methods, which post named events on
 * TUNIEventBus, while container lifecycle calls and activity results go straight to impl.
 */
package com.calverex.smart.plugin.tuniipccameramanager;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.android.camera.sdk.callback.CameraUploadLogListener;
import com.calverex.smart.android.sec.storage.ThingSecurityUserSharePreferenceUtil;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.camera.chaos.middleware.StateServiceUtil;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.SharedPreferencesUtil;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.ipc.camera.ttt.TUNIFactory;
import com.calverex.smart.ipc.camera.ttt.api.ITTTCameraManager;
import com.calverex.smart.ipc.camera.ttt.cameramanager.AIFrameFeatureConfigModel;
import com.calverex.smart.ipc.panel.api.bean.ImageUrlGetBean;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniipccameramanager.bean.AbilityKeyParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.AbilityListModel;
import com.calverex.smart.plugin.tuniipccameramanager.bean.AudioEffectModel;
import com.calverex.smart.plugin.tuniipccameramanager.bean.BizActionFinishResponseModel;
import com.calverex.smart.plugin.tuniipccameramanager.bean.CameraConfig;
import com.calverex.smart.plugin.tuniipccameramanager.bean.CameraConfigParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.CameraCrosslineFrameSettingParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.CameraCrosslineGetParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.CameraSmartFrameCommonParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.CameraSmartFrameGetParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.CameraSmartFrameSettingParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.CameraTalkModeParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.CancelBizActionParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.CancelBizActionResponseModel;
import com.calverex.smart.plugin.tuniipccameramanager.bean.CloudPlayBackDownloadSuccessModel;
import com.calverex.smart.plugin.tuniipccameramanager.bean.ConnectModel;
import com.calverex.smart.plugin.tuniipccameramanager.bean.ConnectedResultModel;
import com.calverex.smart.plugin.tuniipccameramanager.bean.ConnectingResultModel;
import com.calverex.smart.plugin.tuniipccameramanager.bean.CurrentSupportedTalkModel;
import com.calverex.smart.plugin.tuniipccameramanager.bean.CurrentSupportedTalkParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.DeleteImageParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.DeviceSupportUploadLogParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.DeviceUploadLogParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.DeviceUploadLogResultModel;
import com.calverex.smart.plugin.tuniipccameramanager.bean.DisConnectResultModel;
import com.calverex.smart.plugin.tuniipccameramanager.bean.DownloadCloudVideoParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.DownloadEncryptionImageParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.DownloadMessageVideoFinishedModel;
import com.calverex.smart.plugin.tuniipccameramanager.bean.DownloadMessageVideoProgressModel;
import com.calverex.smart.plugin.tuniipccameramanager.bean.DownloadResourceParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.DownloadVideoParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.DownloadVideoParamsV2;
import com.calverex.smart.plugin.tuniipccameramanager.bean.DownloadVideoSuccessModel;
import com.calverex.smart.plugin.tuniipccameramanager.bean.DpsPublish;
import com.calverex.smart.plugin.tuniipccameramanager.bean.EnableAudioAECParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.EnableAudioAGCParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.EnableAudioNSParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.EnableLowPowerOptParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.EnableVoiceEffectModel;
import com.calverex.smart.plugin.tuniipccameramanager.bean.GetAIFrameFeatureParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.GetAIFrameFeatureResult;
import com.calverex.smart.plugin.tuniipccameramanager.bean.GetSmartImageQualityStateParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.IPCLogModel;
import com.calverex.smart.plugin.tuniipccameramanager.bean.IdentifyBirdLoadingUIParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.IdentifyBirdViewActionTriggerEvent;
import com.calverex.smart.plugin.tuniipccameramanager.bean.IdentifyingBirdsParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.IsLowPhoneResult;
import com.calverex.smart.plugin.tuniipccameramanager.bean.IsLowPowerOptEnabledParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.IsLowPowerOptEnabledResult;
import com.calverex.smart.plugin.tuniipccameramanager.bean.IsSupportLowPowerOptParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.IsSupportLowPowerOptResult;
import com.calverex.smart.plugin.tuniipccameramanager.bean.LastAudioEffectModel;
import com.calverex.smart.plugin.tuniipccameramanager.bean.MediaDeviceModel;
import com.calverex.smart.plugin.tuniipccameramanager.bean.OpenFloatWindowParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.PanelDebugLogBody;
import com.calverex.smart.plugin.tuniipccameramanager.bean.ProtectSummaryDidReadParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.QueryBizSkillsParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.QueryBizSkillsResponseModel;
import com.calverex.smart.plugin.tuniipccameramanager.bean.RecognizeBirdSuccessModel;
import com.calverex.smart.plugin.tuniipccameramanager.bean.RemoveSnapshotParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.SetAIFrameFeatureParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.SetAIFrameFeatureResult;
import com.calverex.smart.plugin.tuniipccameramanager.bean.SetTrailFinishParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.SetTrailFinishResult;
import com.calverex.smart.plugin.tuniipccameramanager.bean.ShareResourceParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.ShouldShowMobileTipsResult;
import com.calverex.smart.plugin.tuniipccameramanager.bean.SmartImageQualityState;
import com.calverex.smart.plugin.tuniipccameramanager.bean.SnapshootToSandboxParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.SnapshootToSandboxResponse;
import com.calverex.smart.plugin.tuniipccameramanager.bean.StartBizActionParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.StartBizActionResponseModel;
import com.calverex.smart.plugin.tuniipccameramanager.bean.StringCallbackClass;
import com.calverex.smart.plugin.tuniipccameramanager.bean.SupportFloatWindowModel;
import com.calverex.smart.plugin.tuniipccameramanager.bean.SupportFloatWindowParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.SupportedTalkModel;
import com.calverex.smart.plugin.tuniipccameramanager.bean.SupportedTalkParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.UpdateMobileTipsShownStatusParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.UploadAIFeatureImageParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.UploadAIFeatureImageResponse;
import com.calverex.smart.plugin.tuniipccameramanager.bean.VideoBitRateModel;
import com.calverex.smart.plugin.tuniipccameramanager.bean.VideoBitrateParams;
import com.calverex.smart.plugin.tuniipccameramanager.bean.WakeUpDoorBellModel;
import com.calverex.smart.plugin.tuniipccameramanager.bean.cloudPlayBackDownloadProgressBody;
import com.calverex.smart.utils.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Callbacks carry JSON strings rather than objects: impl replies with a serialized
 * ThingPluginResult whose "data" field holds the payload. For that reason most wrappers parse the
 * string, pull out "data", copy the fields they need into a plugin bean and serialize the bean
 * again through TUNIResultUtil. Fields that are not copied never reach the caller.
 */
public class TUNIIPCCameraManager extends ThingBaseUniPlugin implements ITUNIIPCCameraManagerSpec{
    /**
     * Prefix of the secure-preference key for the protect-summary read marker. cacheKey appends
     * the current home id, so home 42 gives ai_protect_read_cache_42 and each home keeps exactly
     * one entry.
     */
    private static final String CACHE_KEY = "ai_protect_read_cache";
    /**
     * Assigned once in the constructor and not reassigned in this class. Methods test it for null
     * before use. Most of them then skip the call and invoke neither callback, while a few report
     * INTERNAL_ERROR to fail.
     */
    private ITTTCameraManager impl;
    /**
     * Found by interface name through the MicroContext service manager. Only
     * goNextStepWhenSmartPushProcessEnd uses it, and that method checks it for null first.
     */
    private AbsPanelCallerService panelCallerService;

    /**
     * Static, so the value is shared by every instance in the process and outlives any single
     * plugin instance. It starts as true, is read by shouldShowMobileTips and is changed only by
     * updateMobileTipsShownStatus.
     */
    private static boolean shouldMobileTipsShown = true;

    /**
     * The same context goes to the base class and to the factory, so the manager and this plugin
     * work against one script container.
     */
    public TUNIIPCCameraManager(TUNIContext mUniSdkInstance){
        super(mUniSdkInstance);
        impl = TUNIFactory.createCameraManager(mUniSdkInstance);
        // A missing registration leaves this null rather than failing construction, because the
        // cast of a null lookup result succeeds.
        panelCallerService = (AbsPanelCallerService) MicroContext.getServiceManager().findServiceByInterface(AbsPanelCallerService.class.getName());
    }

    /**
     * The three audio toggles (noise suppression, gain control, echo cancellation) all pass
     * deviceId and the enable flag through unchanged. impl alone decides which callback fires.
     */
    @Override
    public void enableAudioNS(EnableAudioNSParams params,
                              ITUNIChannelCallback<ThingPluginResult> success,
                              ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            impl.enableAudioNS(params.deviceId, params.enable, success, fail);
        }
    }

    @Override
    public void enableAudioAGC(EnableAudioAGCParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            impl.enableAudioAGC(params.deviceId, params.enable, success, fail);
        }
    }

    @Override
    public void enableAudioAEC(EnableAudioAECParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            impl.enableAudioAEC(params.deviceId, params.enable, success, fail);
        }
    }

    @Override
    public void obtainCameraConfig(CameraConfigParams params,
                                   ITUNIChannelCallback<ThingPluginResult<CameraConfig>> success,
                                   ITUNIChannelCallback<ThingPluginResult> fail) {
        // Answers without impl. The config is built only from the cached per-device call mode, and
        // fail is never invoked.
        final CameraConfig config = new CameraConfig();
        config.supportedAudioMode = supportedAudioMode(params.deviceId);
        TUNIResultUtil.success(success, config);
    }

    /**
     * Reads the "callmode" int from the device's own preference file. -1 marks a missing value,
     * and Math.max clamps it, or any other negative value, to 0. Example: a stored 2 gives 2, and
     * nothing stored gives max(-1, 0) = 0.
     */
    private int supportedAudioMode(String devId) {
        return Math.max(new SharedPreferencesUtil(getActivity(), devId)
                .getIntValue("callmode", -1), 0);
    }

    @Override
    public void startIdentifyingBirds(IdentifyingBirdsParams params, ITUNIChannelCallback<ThingPluginResult<RecognizeBirdSuccessModel>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // The reply string is not parsed. It is stored as-is in
            // RecognizeBirdSuccessModel.result, so the caller gets exactly the format impl
            // produces.
            impl.startIdentifyingBirds(params.identifier, params.deviceId, new ITUNIChannelCallback() {
                @Override
                public void invoke(String result) {
                    RecognizeBirdSuccessModel model = new RecognizeBirdSuccessModel();
                    model.result = result;
                    TUNIResultUtil.success(success, model);

                }
            }, fail);
        }
    }

    @Override
    public void cancelIdentifyingBirds(IdentifyingBirdsParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // identifier and deviceId are the same pair startIdentifyingBirds sends, which is what
            // lets impl match the cancel to a running recognition.
            impl.cancelIdentifyingBirds(params.identifier, params.deviceId, success, fail);
        }
    }

    /**
     * Reports success with no data and no device lookup, so every device gets the same answer and
     * fail is unused.
     */
    @Override
    public void isSupportAICloud(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        TUNIResultUtil.success(success);
    }

    /**
     * Same fixed success answer as isSupportAICloud.
     */
    @Override
    public void isSupportBirdFeeder(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        TUNIResultUtil.success(success);
    }

    @Override
    public void isSupportFullScreen(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Unlike the neighbouring isSupport* methods, this one asks impl, so its answer can differ
        // at runtime.
        if (impl != null) {
            impl.isSupportFullScreen(success,fail);
        }
    }

    @Override
    public void isSupportWonderfulMoment(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Same fixed success answer as isSupportAICloud.
        TUNIResultUtil.success(success);
    }

    @Override
    public void isShouldUseNMC(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Builds the result by hand so that data is the literal true, serializes it with fastjson
        // and invokes success directly. When success is null, nothing is reported at all.
        ThingPluginResult thingPluginResult = new ThingPluginResult();
        thingPluginResult.data = true;
        if (success != null) {
            success.invoke(JSON.toJSONString(thingPluginResult));
        }
    }

    @Override
    public void isSupportScreenIPCCustomWallpaper(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Same hand-built true result as isShouldUseNMC.
        ThingPluginResult thingPluginResult = new ThingPluginResult();
        thingPluginResult.data = true;
        if (success != null) {
            success.invoke(JSON.toJSONString(thingPluginResult));
        }
    }

    @Override
    public void downloadCloudPlayBack(DownloadCloudVideoParams params,
                                      ITUNIChannelCallback<ThingPluginResult<CloudPlayBackDownloadSuccessModel>> success,
                                      ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // The params bean is converted to a JSONObject so impl receives its fields as keys.
            // Only data.path is taken from the reply, and any other fields inside data are
            // dropped.
            impl.downloadCloudPlayBack((JSONObject) JSONObject.toJSON(params), new ITUNIChannelCallback<ThingPluginResult<JSONObject>>() {
                @Override
                public void invoke(String resultJsonObject) {
                    JSONObject result = JSONObject.parseObject(resultJsonObject, JSONObject.class);
                    String path = result.getJSONObject("data").getString("path");
                    CloudPlayBackDownloadSuccessModel model = new CloudPlayBackDownloadSuccessModel();
                    model.path = path;
                    TUNIResultUtil.success(success, model);
                }
            }, fail);
        }
    }

    @Override
    public void cancelDownloadCloudPlayBack(CameraConfigParams params,
                                            ITUNIChannelCallback<ThingPluginResult> success,
                                            ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // Only deviceId from CameraConfigParams is used, so the cancel targets whatever
            // download impl holds for that device.
            impl.cancelDownloadCloudPlayBack(params.deviceId, success, fail);
        }
    }

    @Override
    public void onCloudPlayBackDownloadProgress(cloudPlayBackDownloadProgressBody result) {
        // Events are posted only while a uni context exists, otherwise they are dropped silently.
        // The event name string is the key listeners match on.
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(),"TUNIIPCCameraManager.onCloudPlayBackDownloadProgress",result);
        }
    }

    @Override
    public void onIdentifyingBirdViewActionTrigger(IdentifyBirdViewActionTriggerEvent event) {
        // Checks the inherited context field rather than getUniContext(). This method is also
        // called from showIdentifyingBirdView's failure filter, not only from outside.
        if (context != null ) {
            TUNIEventBus.sendEvent(context, "TUNIIPCCameraManager.onIdentifyingBirdViewActionTrigger", event);
        }
    }

    @Override
    public void onDownloadMessageVideoFinished(DownloadMessageVideoFinishedModel model) {
        // Same guarded event posting as onCloudPlayBackDownloadProgress, under its own event name.
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(),"TUNIIPCCameraManager.onDownloadMessageVideoFinished",model);
        }
    }

    @Override
    public void onDownloadMessageVideoProgress(DownloadMessageVideoProgressModel model) {
        // Same guarded event posting, for download progress.
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(),"TUNIIPCCameraManager.onDownloadMessageVideoProgress",model);
        }
    }

    @Override
    public void onDebugLogHit(PanelDebugLogBody result) {
        // Same guarded event posting, for debug log hits.
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(),"TUNIIPCCameraManager.onDebugLogHit",result);
        }
    }

    @Override
    public void publishDps(DpsPublish dpPubliseModel, ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // All four DpsPublish fields pass through as given. impl answers with a Boolean result,
        // and the method adds no checks of its own.
        if (impl != null) {
            impl.publishDps(dpPubliseModel.deviceId,dpPubliseModel.dps,dpPubliseModel.mode,dpPubliseModel.options,success,fail);
        }

    }

    @Override
    public void isDeviceSupportUploadLog(DeviceSupportUploadLogParams params, ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // Unlike most wrappers, impl's reply goes to the caller untouched.
            impl.isDeviceSupportUploadLog(params.deviceId, success, fail);
        }
    }

    @Override
    public void uploadDeviceLog(DeviceUploadLogParams params, ITUNIChannelCallback<ThingPluginResult<DeviceUploadLogResultModel>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // timeout must be set, because intValue unboxes it before impl is called. The listener
            // replaces the callback pair: a true result wraps deviceId, result and the data map as
            // extInfo, while false is reported as DEVICEKIT_PUBLISH_MQTT_ERROR and the data map is
            // dropped.
            impl.deliverUploadLogCmd(params.deviceId, params.timeout.intValue(), new CameraUploadLogListener() {
                @Override
                public void onCameraUploadLogResult(String deviceId, boolean result, Map<String, Object> data) {
                    if (result) {
                        DeviceUploadLogResultModel model = new DeviceUploadLogResultModel();
                        model.deviceId = deviceId;
                        model.result = result;
                        model.extInfo = data;
                        TUNIResultUtil.success(success, model);
                    } else {
                        TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_PUBLISH_MQTT_ERROR);
                    }
                }
            });
        }
    }

    @Override
    public void downloadResourceToPhoneAlbum(DownloadResourceParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // impl's reply payload is discarded, and success is reported with no data. Failures
            // from impl reach fail unchanged.
            impl.downloadResourceToPhoneAlbum(params.deviceId, params.fileType, params.url, params.secretKey, result -> TUNIResultUtil.success(success), fail);
        }
    }

    @Override
    public void shareResourceBySystem(ShareResourceParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // Same as downloadResourceToPhoneAlbum, with filePath passed as well as url. The
            // success payload is again dropped.
            impl.shareResourceBySystem(params.deviceId, params.fileType, params.url, params.filePath, params.secretKey, result -> TUNIResultUtil.success(success), fail);
        }
    }

    @Override
    public void showIdentifyingBirdView(IdentifyBirdLoadingUIParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // success goes straight to impl, while every failure passes through the filter below
            // before reaching the caller.
            impl.showIdentifyingBirdView(params.deviceId, params.identifier, params.theme, params.scannerColor, success, json -> {
                // Parsed only to read errorCode. What reaches fail is the original JSON string,
                // not the parsed object.
                ThingPluginResult result = JSONObject.parseObject((String) json, ThingPluginResult.class);
                // A failure carrying error code -2910 is turned into a view-action event for this
                // device with index 0 and sent through onIdentifyingBirdViewActionTrigger. Failures
                // with any other code are forwarded to the caller's fail callback.
                if (result != null && result.errorCode == -2910) {
                    // The synthesized event carries the requesting deviceId, so listeners see the
                    // same device that asked for the view.
                    IdentifyBirdViewActionTriggerEvent event = new IdentifyBirdViewActionTriggerEvent();
                    event.deviceId = params.deviceId;
                    event.index = 0;
                    onIdentifyingBirdViewActionTrigger(event);
                } else if (fail != null) {
                    fail.invoke((String) json);
                }
            });
        }
    }

    @Override
    public void dismissIdentifyingBirdView(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // Takes no device id, so it closes whatever identifying view impl currently shows.
            impl.dismissIdentifyingBirdView(success, fail);
        }
    }

    @Override
    public void snapshootToSandbox(SnapshootToSandboxParams params, ITUNIChannelCallback<ThingPluginResult<SnapshootToSandboxResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // needSei is boxed and may be null, and Boolean.TRUE.equals turns null into false. The
            // same flag goes to impl and to buildSnapshotResponse, so both agree on whether SEI
            // data is expected.
            boolean needSei = Boolean.TRUE.equals(params.needSei);
            // impl calls back with either a plain path or a JSON object string.
            // buildSnapshotResponse handles both shapes.
            impl.snapshotToSandbox(params.deviceId, params.filePath, needSei, filePath -> {
                if (success != null) {
                    TUNIResultUtil.success(success, buildSnapshotResponse((String) filePath, needSei));
                }
            }, fail);
        }
    }

    /**
     * Normalizes impl's snapshot reply into path, Base64 image and SEI text. Defaults are set
     * first, so an empty reply yields empty strings and a null seiInfo instead of unset fields.
     */
    private SnapshootToSandboxResponse buildSnapshotResponse(String result, boolean needSei) {
        SnapshootToSandboxResponse response = new SnapshootToSandboxResponse();
        response.filePath = "";
        response.base64data = "";
        response.seiInfo = null;

        // A null or empty reply returns the defaults without touching the file system.
        if (TextUtils.isEmpty(result)) {
            return response;
        }

        // A reply counts as JSON only when it starts with { and ends with }. Example:
        // /data/snap.jpg is a path, and {"filePath":"/a.jpg"} is JSON.
        boolean looksLikeJson = result.startsWith("{") && result.endsWith("}");
        // Parsing is tried when SEI was requested or the text looks like JSON. A parse exception
        // is only logged, and the fallbacks below still run on the defaults.
        if (needSei || looksLikeJson) {
            try {
                JSONObject json = JSON.parseObject(result);
                if (json != null) {
                    // filePath and seiInfo overwrite the defaults even when the keys are absent,
                    // leaving null. base64data replaces its default only when non-empty.
                    response.filePath = json.getString("filePath");
                    response.seiInfo = json.getString("seiInfo");
                    String base64data = json.getString("base64data");
                    if (!TextUtils.isEmpty(base64data)) {
                        response.base64data = base64data;
                    }
                }
            } catch (Exception e) {
                L.e("TUNIIPCCameraManager", "snapshootToSandbox parse response error: " + e.getMessage());
            }
        }

        // The whole reply is used as the path only when parsing produced no path and the text is
        // not JSON-shaped. Example: a needSei call answered with /x.jpg ends with filePath /x.jpg,
        // while a JSON reply without filePath keeps an empty or null path rather than using the
        // JSON text as a path.
        if (TextUtils.isEmpty(response.filePath) && !looksLikeJson) {
            response.filePath = result;
        }

        // When no inline image came back, the file at filePath is read and encoded. The response
        // therefore carries image bytes whenever either the reply or the file supplies them.
        if (TextUtils.isEmpty(response.base64data)) {
            response.base64data = encodeFileToBase64(response.filePath);
        }
        return response;
    }

    /**
     * Returns "" for an empty path, a missing file, a directory or any read error, so the caller
     * can assign the result directly. The whole file is held in memory, and NO_WRAP keeps the
     * Base64 text free of line breaks.
     */
    private String encodeFileToBase64(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        File file = new File(filePath);
        if (!file.exists() || !file.isFile()) {
            L.e("TUNIIPCCameraManager", "snapshootToSandbox file not exist: " + filePath);
            return "";
        }

        FileInputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(file);
            outputStream = new ByteArrayOutputStream();
            // Reads in 4096-byte chunks, and len is what each read actually filled. A 9192-byte
            // file, for example, is copied as 4096 + 4096 + 1000 bytes with nothing extra.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            L.e("TUNIIPCCameraManager", "snapshootToSandbox encode base64 error: " + e.getMessage());
            return "";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public void uploadAIFeatureImage(UploadAIFeatureImageParams params, ITUNIChannelCallback<ThingPluginResult<UploadAIFeatureImageResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // An empty businessType defaults to aiBirdIdentify and an empty contentType to
            // image/jpeg. TextUtils.isEmpty also treats null as empty.
            String bizType = TextUtils.isEmpty(params.businessType) ? "aiBirdIdentify" : params.businessType;
            String contentType = TextUtils.isEmpty(params.contentType) ? "image/jpeg" : params.contentType;
            impl.uploadAIFeatureImage(params.deviceId, params.taskId, bizType, contentType, params.filePath,
                json ->{
                    // The reply's data is turned back into text with toString and parsed as
                    // ImageUrlGetBean, so data must be present in the reply. The five fields are
                    // copied one by one, and a bean field not listed here does not reach the
                    // caller.
                    ThingPluginResult result = JSON.parseObject((String) json, ThingPluginResult.class);
                    ImageUrlGetBean bean = JSON.parseObject(result.data.toString(), ImageUrlGetBean.class);
                    UploadAIFeatureImageResponse response = new UploadAIFeatureImageResponse();
                    response.filePath=bean.getFilePath();
                    response.bucket=bean.getBucket();
                    response.requestNo=bean.getRequestNo();
                    response.url=bean.getUrl();
                    response.secretKey=bean.getSecretKey();
                    TUNIResultUtil.success(success, response);
                    },
                fail);
        }
    }

    @Override
    public void setAIFrameFeature(SetAIFrameFeatureParams params, ITUNIChannelCallback<ThingPluginResult<SetAIFrameFeatureResult>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // The loosely typed aiFrameFeature is round-tripped through JSON text to become an
            // AIFrameFeatureConfigModel, with fields matched by name.
            AIFrameFeatureConfigModel config = JSON.parseObject(
                    JSON.toJSONString(params.aiFrameFeature),
                    AIFrameFeatureConfigModel.class);
            // A null enabled counts as false, so the feature is switched off unless true is sent
            // explicitly.
            boolean enabled = Boolean.TRUE.equals(params.enabled);
            impl.setAIFrameFeatureTTT(params.devId, enabled, params.scene, config,
                new ITUNIChannelCallback<ThingPluginResult<JSONObject>>() {
                    @Override
                    public void invoke(String jsonObj) {
                        // A missing data object and any parse exception both end in
                        // INTERNAL_ERROR, so the caller cannot tell them apart. The exception
                        // itself is only logged.
                        try {
                            JSONObject result = JSONObject.parseObject(jsonObj, JSONObject.class);
                            JSONObject data = result.getJSONObject("data");
                            if (data == null) {
                                TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
                                return;
                            }
                            SetAIFrameFeatureResult resultModel = JSON.parseObject(data.toJSONString(), SetAIFrameFeatureResult.class);
                            TUNIResultUtil.success(success, resultModel);
                        } catch (Exception e) {
                            L.e("TUNIIPCCameraManager", "setAIFrameFeature parse error: " + e);
                            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
                        }
                    }
                }
            , fail);
        }
    }

    @Override
    public void getAIFrameFeature(GetAIFrameFeatureParams params, ITUNIChannelCallback<ThingPluginResult<GetAIFrameFeatureResult>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // Unlike setAIFrameFeature, a missing data object is not an error here: an empty
            // GetAIFrameFeatureResult is returned as success. Only parse exceptions reach fail.
            impl.getAIFrameFeatureTTT(params.devId, new ITUNIChannelCallback<ThingPluginResult<JSONObject>>() {
                @Override
                public void invoke(String jsonObj) {
                    try {
                        JSONObject json = JSONObject.parseObject(jsonObj);
                        JSONObject data = json != null ? json.getJSONObject("data") : null;
                        GetAIFrameFeatureResult resultModel = data != null
                                ? JSON.parseObject(data.toJSONString(), GetAIFrameFeatureResult.class)
                                : new GetAIFrameFeatureResult();
                        TUNIResultUtil.success(success, resultModel);
                    } catch (Exception e) {
                        L.e("TUNIIPCCameraManager", "getAIFrameFeature parse error: " + e);
                        TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
                    }
                }
            }, fail);
        }
    }

    @Override
    public void getSmartImageQualityState(GetSmartImageQualityStateParams params, ITUNIChannelCallback<ThingPluginResult<SmartImageQualityState>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // The raw reply is logged before parsing. As in getAIFrameFeature, missing data yields
            // a default SmartImageQualityState reported as success.
            impl.getSmartImageQualityState(params.devId, params.scene, new ITUNIChannelCallback<ThingPluginResult<JSONObject>>() {
                @Override
                public void invoke(String jsonObj) {
                    L.e("TUNIIPCCameraManager", "jsonObj " + jsonObj);
                    try {
                        JSONObject json = JSONObject.parseObject(jsonObj);
                        JSONObject data = json != null ? json.getJSONObject("data") : null;
                        SmartImageQualityState resultModel = data != null
                                ? JSON.parseObject(data.toJSONString(), SmartImageQualityState.class)
                                : new SmartImageQualityState();
                        TUNIResultUtil.success(success, resultModel);
                    } catch (Exception e) {
                        L.e("TUNIIPCCameraManager", "getSmartImageQualityState parse error: " + e.getMessage());
                        TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
                    }
                }
            } , fail);
        }
    }

    @Override
    public void setTrailFinish(SetTrailFinishParams params, ITUNIChannelCallback<ThingPluginResult<SetTrailFinishResult>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Unlike most wrappers, a null impl is reported to fail as INTERNAL_ERROR instead of being
        // ignored.
        if (impl == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
            return;
        }
        impl.setTrailFinish(params.devId, new ITUNIChannelCallback<ThingPluginResult<JSONObject>>() {
            @Override
            public void invoke(String jsonObj) {
                try {
                    JSONObject result = JSONObject.parseObject(jsonObj, JSONObject.class);
                    JSONObject data = result.getJSONObject("data");
                    if (data == null) {
                        TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
                        return;
                    }
                    SetTrailFinishResult resultModel = JSON.parseObject(data.toJSONString(), SetTrailFinishResult.class);
                    // Success requires isSuccess to be present. A data object without it is
                    // reported as INTERNAL_ERROR even though it parsed.
                    if (resultModel == null || resultModel.isSuccess == null) {
                        TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
                        return;
                    }
                    TUNIResultUtil.success(success, resultModel);
                } catch (Exception e) {
                    L.e("TUNIIPCCameraManager", "setTrailFinish parse error: " + e);
                    TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
                }
            }
        }, fail);
    }

    @Override
    public void removeSnapshootFromSandbox(RemoveSnapshotParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // Only deviceId is passed, so impl alone decides which sandbox files for that device
            // are removed.
            impl.removeSnapshotFromSandbox(params.deviceId, success, fail);
        }
    }

    @Override
    public void downloadEncryptionImage(DownloadEncryptionImageParams params, ITUNIChannelCallback<ThingPluginResult<StringCallbackClass>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // impl's reply string is used verbatim as the local file path, with no JSON parsing.
            // When success is null, the reply is dropped.
            impl.downloadEncryptionImage(params.deviceId, params.url, params.encryptKey, params.fileName, new ITUNIChannelCallback<ThingPluginResult>() {
                @Override
                public void invoke(String result) {
                    if (success != null) {
                        StringCallbackClass scc=new StringCallbackClass();
                        scc.path=result;
                        TUNIResultUtil.success(success, scc);
                    }
                }
            }, fail);
        }
    }

    @Override
    public void deleteImages(DeleteImageParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // imagePath is passed through as given; the wrapper neither checks nor expands it.
            impl.deleteImages(params.deviceId, params.imagePath, success, fail);
        }
    }

    @Override
    public void createMediaDevice(MediaDeviceModel model, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // A null impl is reported as INTERNAL_ERROR, the same as in destroyMediaDevice.
        if (impl == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
            return;
        }
        impl.createMediaDevice(model.deviceId , success , fail);
    }

    @Override
    public void destroyMediaDevice(MediaDeviceModel model, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
            return;
        }
        // Mirrors createMediaDevice for the same deviceId, with the same null-impl error.
        impl.destroyMediaDevice(model.deviceId , success , fail);
    }

    @Override
    public void startDownloadMessageVideo(DownloadVideoParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // The params bean goes to impl twice, once whole as JSON and once as deviceId. The
            // reply only confirms the start, and its content is ignored.
            impl.startDownloadVideoMessage((JSONObject) JSONObject.toJSON(params),params.deviceId, new ITUNIChannelCallback<ThingPluginResult<JSONObject>>() {
                @Override
                public void invoke(String jsonObj) {
                    TUNIResultUtil.success(success);
                }
            }, fail);
        }
    }

    @Override
    public void startDownloadMessageVideoForComposition(DownloadVideoParamsV2 params, ITUNIChannelCallback<ThingPluginResult<DownloadVideoSuccessModel>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            impl.startDownloadVideoMessageV2((JSONObject) JSONObject.toJSON(params),params.deviceId, new ITUNIChannelCallback<ThingPluginResult<JSONObject>>() {
                @Override
                public void invoke(String jsonObj) {
                    L.i("startDownloadMessageVideoForComposition", "startDownloadMessageVideoForComposition" + jsonObj);
                    String path = JSONObject.parseObject(jsonObj, JSONObject.class).getJSONObject("data").getString("path");
                    File file = new File(path);
                    FileUtil.copyFile(path,new File(getUniContext().getExtraEnv().getTempDir(),file.getName()).getAbsolutePath());
                    DownloadVideoSuccessModel model = new DownloadVideoSuccessModel();
                    model.path = path;
                    model.thingfilePath = "thingfile://tmp/" + file.getName();
                    TUNIResultUtil.success(success, model);
                }
            }, fail);
        }
    }

    @Override
    public void cancelDownloadMessageVideo(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // Takes no device id, so it cancels whichever message-video download impl is tracking.
            impl.cancelDownloadVideoMessageAttachment(success, fail);
        }
    }

    @Override
    public void getVideoBitrateKbps(VideoBitrateParams params, ITUNIChannelCallback<ThingPluginResult<VideoBitRateModel>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            impl.getVideoBitrateKbps(params.deviceId, new ITUNIChannelCallback() {
                @Override
                public void invoke(String result) {
                    // data is read as a string. A decimal value is truncated toward zero, so
                    // "512.8" becomes "512", while "512" or an empty value pass through unchanged.
                    JSONObject jsonObject = JSONObject.parseObject(result, JSONObject.class);
                    String kbps = jsonObject.getString("data");
                    if (!TextUtils.isEmpty(kbps) && kbps.contains(".")) {
                        kbps = String.valueOf((int) Float.parseFloat(kbps));
                    }
                    VideoBitRateModel model = new VideoBitRateModel();
                    model.kbps = kbps;
                    TUNIResultUtil.success(success, model);
                }
            }, fail);
        }
    }

    @Override
    public void isSupportFloatWindow(SupportFloatWindowParams params, ITUNIChannelCallback<ThingPluginResult<SupportFloatWindowModel>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // params is not used. data is read as a Boolean and stays null when the reply lacks
            // it.
            impl.isSupportFloatWindow(new ITUNIChannelCallback() {
                @Override
                public void invoke(String result) {
                    JSONObject jsonObject = JSONObject.parseObject(result, JSONObject.class);
                    Boolean isSupport = jsonObject.getBoolean("data");
                    SupportFloatWindowModel model = new SupportFloatWindowModel();
                    model.isSupport = isSupport;
                    TUNIResultUtil.success(success, model);

                }
            }, fail);
        }
    }

    @Override
    public void openFloatWindow(OpenFloatWindowParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            impl.openFloatWindow(params.deviceId, success, fail);
        }
    }

    @Override
    public void isSupportedTalk(SupportedTalkParams params, ITUNIChannelCallback<ThingPluginResult<SupportedTalkModel>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // isSupport is copied as a boxed Boolean, so a reply without data yields null rather
            // than false.
            impl.isSupportedTalk(params.deviceId, new ITUNIChannelCallback() {
                @Override
                public void invoke(String result) {
                    JSONObject jsonObject = JSONObject.parseObject(result, JSONObject.class);
                    Boolean isSupport = jsonObject.getBoolean("data");
                    SupportedTalkModel model = new SupportedTalkModel();
                    model.isSupport = isSupport;
                    TUNIResultUtil.success(success, model);
                }
            }, fail);
        }
    }

    @Override
    public void getCurrentSupportedTalkMode(CurrentSupportedTalkParams params, ITUNIChannelCallback<ThingPluginResult<CurrentSupportedTalkModel>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // The talk mode is copied as a boxed Integer, so a missing data field gives a null
            // talkbackMode.
            impl.getCurrentSupportedTalkMode(params.deviceId, new ITUNIChannelCallback() {
                @Override
                public void invoke(String result) {
                    JSONObject jsonObject = JSONObject.parseObject(result, JSONObject.class);
                    Integer data = jsonObject.getInteger("data");
                    CurrentSupportedTalkModel model = new CurrentSupportedTalkModel();
                    model.talkbackMode = data;
                    TUNIResultUtil.success(success, model);
                }
            }, fail);
        }
    }

    @Override
    public void ipcTTTOperatorLog(IPCLogModel model, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Only a non-empty ipcLogString is accepted. It is logged locally with an IPC_RN_ prefix
        // and the current local time, and sent to the native state service with the same prefix
        // but no timestamp. The formatter is created per call, so no instance is shared across
        // threads.
        if (!TextUtils.isEmpty(model.ipcLogString)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            L.d("TRCTCameraManager", "IPC_RN_" + model.ipcLogString + "  （" + simpleDateFormat.format(new Date()) + ")");
            StateServiceUtil.sendNativeLog("IPC_RN_" + model.ipcLogString);
            TUNIResultUtil.success(success);
        } else {
            //调用接口时缺少参数
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM);
        }
    }

    @Override
    public void wakeUpDoorBell(WakeUpDoorBellModel model, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // Only deviceId is sent, and the wake result comes back through impl's callbacks
            // unchanged.
            impl.wakeUpDoorBell(model.deviceId, success, fail);
        }
    }

    @Override
    public void enableVoiceEffect(EnableVoiceEffectModel model, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // effectType passes through unvalidated. getLastAudioEffect later reports the value
            // impl keeps.
            impl.enableVoiceEffect(model.deviceId , model.effectType , success , fail);
        }
    }

    @Override
    public void getLastAudioEffect(AudioEffectModel model, ITUNIChannelCallback<ThingPluginResult<LastAudioEffectModel>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // The inner model shadows the method parameter of the same name. Inside invoke it
            // refers to the new LastAudioEffectModel, and a missing data field gives a null
            // effectType.
            impl.getLastAudioEffect(model.deviceId, new ITUNIChannelCallback() {
                @Override
                public void invoke(String result) {
                    JSONObject jsonObject = JSONObject.parseObject(result, JSONObject.class);
                    Integer data = jsonObject.getInteger("data");
                    LastAudioEffectModel model = new LastAudioEffectModel();
                    model.effectType = data;
                    TUNIResultUtil.success(success, model);
                }
            } , fail);
        }
    }

    @Override
    public void isConnected(ConnectModel model, ITUNIChannelCallback<ThingPluginResult<ConnectedResultModel>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // isConnected is copied as a boxed Boolean and stays null when the reply has no data.
            impl.isConnected(model.deviceId, new ITUNIChannelCallback() {
                @Override
                public void invoke(String result) {
                    JSONObject jsonObject = JSONObject.parseObject(result, JSONObject.class);
                    Boolean data = jsonObject.getBoolean("data");
                    ConnectedResultModel model = new ConnectedResultModel();
                    model.isConnected = data;
                    TUNIResultUtil.success(success, model);
                }
            } , fail);
        }
    }

    @Override
    public void isConnecting(ConnectModel model, ITUNIChannelCallback<ThingPluginResult<ConnectingResultModel>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // Same shape as isConnected, asking impl for the in-progress state instead.
            impl.isConnecting(model.deviceId, new ITUNIChannelCallback() {
                @Override
                public void invoke(String result) {
                    JSONObject jsonObject = JSONObject.parseObject(result, JSONObject.class);
                    Boolean data = jsonObject.getBoolean("data");
                    ConnectingResultModel model = new ConnectingResultModel();
                    model.isConnecting = data;
                    TUNIResultUtil.success(success, model);
                }
            } , fail);
        }
    }

    @Override
    public void isDisConnect(ConnectModel model, ITUNIChannelCallback<ThingPluginResult<DisConnectResultModel>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // Reuses impl.isConnected and inverts the answer. Data true gives false, and false,
            // absent or null data gives true.
            impl.isConnected(model.deviceId, new ITUNIChannelCallback() {
                @Override
                public void invoke(String result) {
                    DisConnectResultModel model = new DisConnectResultModel();
                    model.isDisConnect = !Boolean.TRUE.equals(JSONObject.parseObject(result).getBoolean("data"));
                    TUNIResultUtil.success(success, model);
                }
            } , fail);
        }
    }

    @Override
    public void connect(ConnectModel model, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // Connection attempts are started and settled by impl, and this wrapper adds no state
            // of its own.
            impl.connect(model.deviceId, success, fail);
        }
    }

    @Override
    public void disConnect(ConnectModel model, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // The spec's disConnect maps to impl.disconnect with the same deviceId and callbacks.
            impl.disconnect(model.deviceId, success, fail);
        }
    }

    @Override
    public void enableDebugLog(CameraConfigParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // Debug logging is switched per device by deviceId; disableDebugLog reverses it for
            // that device.
            impl.enableDebugLog(params.deviceId, success, fail);
        }
    }

    @Override
    public void disableDebugLog(CameraConfigParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            impl.disableDebugLog(params.deviceId, success, fail);
        }
    }

    @Override
    public void uploadAppLog(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // Takes no device id, and impl settles both callbacks.
            impl.uploadAppLog(success, fail);
        }
    }

    @Override
    public void isSupportPlaybackV2(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Same hand-built true result as isShouldUseNMC.
        ThingPluginResult thingPluginResult = new ThingPluginResult();
        thingPluginResult.data = true;
        if (success != null) {
            success.invoke(JSON.toJSONString(thingPluginResult));
        }
    }

    @Override
    public void isSupportDoorLockAOV(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Same hand-built true result as isShouldUseNMC.
        ThingPluginResult thingPluginResult = new ThingPluginResult();
        thingPluginResult.data = true;
        if (success != null) {
            success.invoke(JSON.toJSONString(thingPluginResult));
        }
    }

    @Override
    public void supportDetectionSetting(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Device-independent, so impl answers the same way for any panel that asks.
        if (impl != null) {
            impl.supportDetectionSetting(success, fail);
        }
    }

    @Override
    public void updateCameraSmartFrame(CameraSmartFrameSettingParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Fields are copied into a map under the fixed keys devId, frameType, value and openState.
        // Those key names are exactly what impl receives.
        if (impl != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("devId", params.devId);
            map.put("frameType", params.frameType);
            map.put("value", params.value);
            map.put("openState", params.openState);
            impl.updateCameraSmartFrame(map, success, fail);
        }
    }

    @Override
    public void getCameraSmartFrame(CameraSmartFrameCommonParams params, ITUNIChannelCallback<ThingPluginResult<CameraSmartFrameGetParams>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("devId", params.devId);
            // data is read as text and then parsed into CameraSmartFrameGetParams. Because
            // getString gives the JSON text of an object value, this works whether impl sends data
            // as an object or as a JSON string.
            impl.getCameraSmartFrame(map, new ITUNIChannelCallback<ThingPluginResult<JSONObject>>() {
                @Override
                public void invoke(String result) {
                    JSONObject dataJson = JSONObject.parseObject(result, JSONObject.class);
                    String str = dataJson.getString("data");
                    CameraSmartFrameGetParams model = JSONObject.parseObject(str, CameraSmartFrameGetParams.class);
                    TUNIResultUtil.success(success, model);
                }
            }, fail);
        }
    }

    @Override
    public void updateCameraCrosslineFrame(CameraCrosslineFrameSettingParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // Same map approach as updateCameraSmartFrame, with lineType in place of frameType.
            Map<String, Object> map = new HashMap<>();
            map.put("devId", params.devId);
            map.put("lineType", params.lineType);
            map.put("value", params.value);
            map.put("openState", params.openState);
            impl.updateCameraCrosslineFrame(map, success, fail);
        }
    }

    @Override
    public void getCameraCrosslineFrame(CameraSmartFrameCommonParams params, ITUNIChannelCallback<ThingPluginResult<CameraCrosslineGetParams>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("devId", params.devId);
            // Parses the reply the same way as getCameraSmartFrame, into CameraCrosslineGetParams.
            impl.getCameraCrosslineFrame(map, new ITUNIChannelCallback<ThingPluginResult<JSONObject>>() {
                @Override
                public void invoke(String result) {
                    JSONObject dataJson = JSONObject.parseObject(result, JSONObject.class);
                    String str = dataJson.getString("data");
                    CameraCrosslineGetParams model = JSONObject.parseObject(str, CameraCrosslineGetParams.class);
                    TUNIResultUtil.success(success, model);
                }
            }, fail);
        }
    }

    @Override
    public void updateCameraAudioMode(CameraTalkModeParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // Only devId and mode go into the map.
            Map<String, Object> map = new HashMap<>();
            map.put("devId", params.devId);
            map.put("mode", params.mode);
            impl.updateCameraAudioMode(map, success, fail);
        }
    }

    @Override
    public void allowShowDevicePermissionAlert(MediaDeviceModel model, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // Uses the deviceId from MediaDeviceModel, the same bean that createMediaDevice takes.
            impl.allowShowDevicePermissionAlert(model.deviceId, success, fail);
        }
    }

    @Override
    public void getTTTAbilityKeyList(AbilityKeyParams params, ITUNIChannelCallback<ThingPluginResult<AbilityListModel>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // abilityList is turned into a List<String> through a JSON round trip. A missing data
            // object or list, or any other parse error, ends in INTERNAL_ERROR with nothing
            // logged.
            impl.getTTTAbilityKeyList(params.key, json -> {
                List<String> arrList = new ArrayList<>();
                try {
                    JSONObject jsonObject = JSONObject.parseObject((String) json, JSONObject.class);
                    JSONObject dataJson = jsonObject.getJSONObject("data");
                    JSONArray array= dataJson.getJSONArray("abilityList");
                    arrList.addAll(JSON.parseArray(JSON.toJSONString(array), String.class));
                    AbilityListModel model = new AbilityListModel();
                    model.abilityList = arrList;
                    TUNIResultUtil.success(success, model);
                } catch (Exception e) {
                    TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
                }
            }, fail);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (impl != null) {
            impl.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void queryBizSkills(QueryBizSkillsParams params, ITUNIChannelCallback<ThingPluginResult<QueryBizSkillsResponseModel>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // With no impl, the method returns without answering either callback. An empty deviceId is
        // rejected with DEVICEKIT_DEVICE_ID_INVALID before impl is called.
        if (impl == null) {
            return;
        }
        if (TextUtils.isEmpty(params.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }
        impl.queryBizSkills(params.deviceId, json -> {
            try {
                // Errors here carry a message: the literal text when data is missing, or the
                // exception message. skills is read as a string even if the reply holds structured
                // data, so the caller receives its JSON text.
                JSONObject resp = JSONObject.parseObject((String) json, JSONObject.class);
                JSONObject data = resp != null ? resp.getJSONObject("data") : null;
                if (data == null) {
                    TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, "queryBizSkills data empty");
                    return;
                }
                QueryBizSkillsResponseModel model = new QueryBizSkillsResponseModel();
                model.deviceId = data.getString("deviceId");
                model.skills = data.getString("skills");
                TUNIResultUtil.success(success, model);
            } catch (Exception e) {
                L.e("TUNIIPCCameraManager", "queryBizSkills parse error: " + e);
                TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, e.getMessage());
            }
        }, fail);
    }

    @Override
    public void startBizAction(StartBizActionParams params, ITUNIChannelCallback<ThingPluginResult<StartBizActionResponseModel>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // The returned cmdId identifies the started action. cancelBizAction takes that same
            // cmdId together with deviceId.
            impl.startBizAction(params.deviceId, params.action, json -> {
                JSONObject cmdInfo = JSONObject.parseObject(json, JSONObject.class).getJSONObject("data");
                StartBizActionResponseModel model = new StartBizActionResponseModel();
                model.deviceId = cmdInfo.getString("deviceId");
                model.cmdId = cmdInfo.getInteger("cmdId");
                model.message = cmdInfo.getString("message");
                TUNIResultUtil.success(success, model);
            }, fail);
        }
    }

    @Override
    public void cancelBizAction(CancelBizActionParams params, ITUNIChannelCallback<ThingPluginResult<CancelBizActionResponseModel>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl != null) {
            // The reply has the same data shape as startBizAction's: deviceId, cmdId and message.
            impl.cancelBizAction(params.deviceId, params.cmdId, json -> {
                JSONObject cmdInfo = JSONObject.parseObject(json, JSONObject.class).getJSONObject("data");
                CancelBizActionResponseModel model = new CancelBizActionResponseModel();
                model.deviceId = cmdInfo.getString("deviceId");
                model.cmdId = cmdInfo.getInteger("cmdId");
                model.message = cmdInfo.getString("message");
                TUNIResultUtil.success(success, model);
            }, fail);
        }
    }

    @Override
    public void goNextStepWhenSmartPushProcessEnd(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Panel navigation runs first, then impl is told the mini app closed, and each step
        // depends only on its own null check. Neither success nor fail is invoked.
        if (panelCallerService != null){
            panelCallerService.goPanelWithTTT();
        }
        if (impl != null) {
            impl.onMiniAppClosed();
        }
    }

    @Override
    public void protectSummaryDidRead(ProtectSummaryDidReadParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Reports success even when saveReadCache skips the write because devId or eventTime is
        // missing.
        saveReadCache(params.devId, params.eventTime, params.defaultDesc);
        TUNIResultUtil.success(success);
    }

    /**
     * 缓存结构：
     * {
     *   "devId": "<devId>",
     *   "eventTime": "<eventTime>",
     *   "defaultDesc": "<defaultDesc>"
     * }
     * 存储示例：
     * ThingSecurityUserSharePreferenceUtil.set("ai_protect_read_cache_<homeId>", "{\"devId\":\"<devId>\",\"eventTime\":\"<eventTime>\",\"defaultDesc\":\"<defaultDesc>\"}");
     */
    private void saveReadCache(String devId, String eventTime, String defaultDesc) {
        // devId and eventTime are both required, while defaultDesc may be empty. Each save
        // overwrites the entry for the current home, so only the most recent read event per home
        // is kept.
        if (TextUtils.isEmpty(devId) || TextUtils.isEmpty(eventTime)) {
            return;
        }
        JSONObject cacheJson = new JSONObject();
        cacheJson.put("devId", devId);
        cacheJson.put("eventTime", eventTime);
        cacheJson.put("defaultDesc", defaultDesc);
        // The key is resolved at save time, so the entry lands under whichever home is current
        // when the call arrives.
        ThingSecurityUserSharePreferenceUtil.set(cacheKey(), cacheJson.toString());
    }

    private String cacheKey() {
        // The family service is looked up on every call rather than cached.
        AbsFamilyService familyService = (AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
        // Without a family service the home id falls back to 0, giving ai_protect_read_cache_0.
        long homeId = familyService != null ? familyService.getCurrentHomeId() : 0L;
        return CACHE_KEY + "_" + homeId;
    }

    @Override
    public void onBizActionFinished(BizActionFinishResponseModel model) {
        // Same guarded event posting as the other on* methods, under the onBizActionFinished name.
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIIPCCameraManager.onBizActionFinished", model);
        }
    }

    @Override
    public void isLowPowerOptEnabled(IsLowPowerOptEnabledParams params, ITUNIChannelCallback<ThingPluginResult<IsLowPowerOptEnabledResult>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // The device id is both the preference file scope and the key. An unset value reads as
        // true, so the optimization counts as enabled until enableLowPowerOpt stores false.
        boolean result = new SharedPreferencesUtil(getActivity(), params.deviceId).getBooleanValue(params.deviceId , true);
        IsLowPowerOptEnabledResult model = new IsLowPowerOptEnabledResult();
        model.isEnabled = result;
        TUNIResultUtil.success(success, model);
    }

    @Override
    public void enableLowPowerOpt(EnableLowPowerOptParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Writes to the same file and key that isLowPowerOptEnabled reads. It reports success
        // without checking the write or calling impl.
        new SharedPreferencesUtil(getActivity(), params.deviceId).putBooleanValue(params.deviceId , params.enable);
        TUNIResultUtil.success(success);

    }

    @Override
    public void shouldShowMobileTips(ITUNIChannelCallback<ThingPluginResult<ShouldShowMobileTipsResult>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        ShouldShowMobileTipsResult model = new ShouldShowMobileTipsResult();
        // Reads the process-wide static flag, so the answer matches what any instance last set.
        model.shown = shouldMobileTipsShown;
        TUNIResultUtil.success(success, model);
    }

    @Override
    public void isLowPhone(ITUNIChannelCallback<ThingPluginResult<IsLowPhoneResult>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (impl == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
            return;
        }
        // A missing or null data value counts as false, and only parse exceptions reach fail.
        impl.isLowPhone(new ITUNIChannelCallback<ThingPluginResult<Boolean>>() {
            @Override
            public void invoke(String json) {
                try {
                    JSONObject resp = JSONObject.parseObject(json);
                    Boolean data = resp != null ? resp.getBoolean("data") : null;
                    IsLowPhoneResult model = new IsLowPhoneResult();
                    model.isLow = Boolean.TRUE.equals(data);
                    TUNIResultUtil.success(success, model);
                } catch (Exception e) {
                    L.e("TUNIIPCCameraManager", "isLowPhone parse error: " + e);
                    TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
                }
            }
        }, fail);
    }

    @Override
    public void updateMobileTipsShownStatus(UpdateMobileTipsShownStatusParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Stores the inverse: hasShown true means the tips should not appear again, so
        // shouldShowMobileTips then reports false to every instance.
        shouldMobileTipsShown = !params.hasShown;
        TUNIResultUtil.success(success);
    }

    @Override
    public void isSupportLowPowerOpt(IsSupportLowPowerOptParams params, ITUNIChannelCallback<ThingPluginResult<IsSupportLowPowerOptResult>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Unlike the other impl calls, this one returns its answer synchronously instead of
        // through a callback.
        if (impl == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
            return;
        }
        IsSupportLowPowerOptResult model = new IsSupportLowPowerOptResult();
        // devId is passed as given; the returned value becomes isSupport directly.
        model.isSupport = impl.isSupportLowPowerOpt(params.devId);
        TUNIResultUtil.success(success, model);
    }

    @Override
    public void onContainerResume() {
        // Lifecycle events are forwarded only while impl exists, keeping its state in step with
        // the hosting container.
        if (impl != null) {
            impl.onContainerResume();
        }
    }

    @Override
    public void onContainerPause() {
        if (impl != null) {
            // Forwarded the same way as onContainerResume.
            impl.onContainerPause();
        }
    }

    @Override
    public void onContainerDestroy() {
        if (impl != null) {
            // Forwarded last in the container's life. This class keeps its impl reference
            // afterwards.
            impl.onContainerDestroy();
        }
    }
}
