/*
 * Declares the calls the mini-app container makes on the camera, most of them keyed by a device
 * id: connection and media device, audio and talk, snapshots and downloads, bird identification,
 * AI and smart-frame settings, logs, the float window and business actions. Instances come from
 * TUNIFactory.createCameraManager, which returns null when the container context is null, so a
 * caller must check before use. Replies go through the success and fail callbacks passed with each
 * call. deliverUploadLogCmd and isSupportLowPowerOpt are the exceptions, and the last five methods
 * are host events the container forwards with no reply.
 */
package com.calverex.smart.ipc.camera.ttt.api;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.smart.android.camera.sdk.callback.CameraUploadLogListener;
import com.calverex.smart.ipc.camera.ttt.cameramanager.AIFrameFeatureConfigModel;

import java.util.List;
import java.util.Map;

/**
 * The camera side of the IPC mini-app plugin. Each call answers once, through success or fail, with
 * a plugin result in JSON (its value under "data") unless the method says otherwise.
 */
public interface ITTTCameraManager {

    /**
     * The connection calls take only the device id. Any state that links connect to the later
     * media, talk and snapshot calls lives in the implementation, not in this signature.
     */
    void connect(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void disconnect(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void isConnected(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void isConnecting(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void createMediaDevice(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void destroyMediaDevice(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void wakeUpDoorBell(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    /**
     * enableAudioNS, enableAudioAGC and enableAudioAEC share one shape. The primitive boolean
     * means each call sets its switch explicitly on or off, rather than toggling it.
     */
    void enableAudioNS(String devId, boolean enable, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void enableAudioAGC(String devId, boolean enable, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void enableAudioAEC(String devId, boolean enable, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    /**
     * effectType is a boxed Integer, so a value missing on the caller's side arrives as null
     * rather than as zero.
     */
    void enableVoiceEffect(String devId, Integer effectType, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void getLastAudioEffect(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void isSupportedTalk(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void getCurrentSupportedTalkMode(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    /**
     * Unlike its neighbours, this takes a map of parameters instead of a device id. Any device
     * reference travels inside the map, and the keys are not fixed by this signature.
     */
    void updateCameraAudioMode(Map<String, Object> params, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void getVideoBitrateKbps(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    /**
     * dps maps string keys to values. mode and options are typed Object, so whatever value the
     * mini-app sends passes through here unchecked.
     */
    void publishDps(String devId, Map<String, Object> dps, Object mode, Object options,
                    ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    /** success gets the picture's path, or a JSON object with "filePath" (and "seiInfo") when needSei. */
    void snapshotToSandbox(String devId, String filePath, boolean needSei, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void removeSnapshotFromSandbox(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void deleteImages(String devId, List<String> imagePaths, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    /** success gets the saved picture's path. */
    void downloadEncryptionImage(String devId, String url, String encryptKey, String fileName,
                                 ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void downloadResourceToPhoneAlbum(String devId, String fileType, String url, String secretKey,
                                      ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void shareResourceBySystem(String devId, String fileType, String url, String filePath, String secretKey,
                               ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    /**
     * Everything for a cloud-playback download, including any device reference, comes in one
     * JSONObject. Cancelling, by contrast, takes only the device id.
     */
    void downloadCloudPlayBack(JSONObject params, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void cancelDownloadCloudPlayBack(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    /**
     * Both versions take the same arguments, params plus a separate device id, so switching a call
     * site from one to the other needs no other change.
     */
    void startDownloadVideoMessage(JSONObject params, String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void startDownloadVideoMessageV2(JSONObject params, String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    /**
     * Takes neither a device id nor params, so the caller cannot pick which attachment download to
     * stop.
     */
    void cancelDownloadVideoMessageAttachment(ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    /** success gets the recognition result as it is. */
    void startIdentifyingBirds(String identifier, String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    /**
     * Takes identifier before devId, as startIdentifyingBirds does. showIdentifyingBirdView takes
     * them the other way round, so swapped strings compile silently.
     */
    void cancelIdentifyingBirds(String identifier, String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void showIdentifyingBirdView(String devId, String identifier, String theme, String scannerColor,
                                 ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void dismissIdentifyingBirdView(ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void uploadAIFeatureImage(String devId, String taskId, String businessType, String contentType, String filePath,
                              ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    /**
     * The feature settings go in as a typed AIFrameFeatureConfigModel plus an enabled flag and a
     * scene. The matching getter takes only the device id.
     */
    void setAIFrameFeatureTTT(String devId, boolean enabled, String scene, AIFrameFeatureConfigModel config,
                              ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void getAIFrameFeatureTTT(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void getSmartImageQualityState(String devId, String scene, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void setTrailFinish(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void updateCameraSmartFrame(Map<String, Object> params, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void getCameraSmartFrame(Map<String, Object> params, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void updateCameraCrosslineFrame(Map<String, Object> params, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void getCameraCrosslineFrame(Map<String, Object> params, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void isDeviceSupportUploadLog(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    /**
     * Reports through CameraUploadLogListener instead of success and fail. The unit of timeout is
     * not fixed by this signature.
     */
    void deliverUploadLogCmd(String devId, int timeout, CameraUploadLogListener listener);

    void enableDebugLog(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void disableDebugLog(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void uploadAppLog(ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void isSupportFullScreen(ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void isSupportFloatWindow(ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void openFloatWindow(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void supportDetectionSetting(ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void allowShowDevicePermissionAlert(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void getTTTAbilityKeyList(String key, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void isLowPhone(ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    /**
     * The only method that answers by return value, so its caller gets the result synchronously on
     * its own thread.
     */
    boolean isSupportLowPowerOpt(String devId);

    void queryBizSkills(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void startBizAction(String devId, String action, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    /**
     * cmdId is a boxed Integer, so null can be passed through from the mini-app unchanged.
     */
    void cancelBizAction(String devId, Integer cmdId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail);

    void onMiniAppClosed();

    /**
     * Mirrors the three arguments of Activity.onActivityResult, so the container can forward them
     * exactly as it receives them.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * onContainerResume, onContainerPause and onContainerDestroy carry no arguments or callbacks;
     * they only tell the implementation where the container is in its lifecycle.
     */
    void onContainerResume();

    void onContainerPause();

    void onContainerDestroy();
}
