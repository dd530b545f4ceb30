/*
 * Declares the camera plugin's native entry points. Each request method returns void and takes an
 * optional parameter bean followed by success and fail callbacks, so any result travels through
 * those callbacks. fail is always an untyped ThingPluginResult, while success is either untyped or
 * parameterized with the model it carries. Six methods instead take a single payload and no
 * callbacks. Related calls share parameter types, such as ConnectModel across the connection calls
 * and MediaDeviceModel across the media-device ones.
 */
package com.calverex.smart.plugin.tuniipccameramanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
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

/**
 * The IPC camera plugin's calls and events, as mini-apps reach them.
 */
public interface ITUNIIPCCameraManagerSpec {

    /**
     * Success is an untyped ThingPluginResult, so the signature declares no payload type for the
     * answer.
     */
    void enableAudioNS(EnableAudioNSParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Has the same shape as enableAudioNS but its own bean type, so its fields may differ.
     */
    void enableAudioAGC(EnableAudioAGCParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The third enableAudio call, again with a separate bean type and untyped answers.
     */
    void enableAudioAEC(EnableAudioAECParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The only method whose success declares CameraConfig. CameraConfigParams is also the input of
     * cancelDownloadCloudPlayBack, enableDebugLog and disableDebugLog.
     */
    void obtainCameraConfig(CameraConfigParams params, ITUNIChannelCallback<ThingPluginResult<CameraConfig>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success declares RecognizeBirdSuccessModel. cancelIdentifyingBirds takes the same
     * IdentifyingBirdsParams type, so a cancel can be built from the same values as the start.
     */
    void startIdentifyingBirds(IdentifyingBirdsParams params, ITUNIChannelCallback<ThingPluginResult<RecognizeBirdSuccessModel>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes the start call's bean type but answers with an untyped result.
     */
    void cancelIdentifyingBirds(IdentifyingBirdsParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes no parameters. Its answer is untyped, unlike isDeviceSupportUploadLog, whose success
     * declares Boolean.
     */
    void isSupportAICloud(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * A parameterless query with an untyped answer, like isSupportAICloud.
     */
    void isSupportBirdFeeder(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Has the same no-input, untyped-answer shape as the queries around it.
     */
    void isSupportFullScreen(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes no input, and the answer's type is left open.
     */
    void isSupportWonderfulMoment(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes no input; success declares no payload type.
     */
    void isShouldUseNMC(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The last of this run of parameterless queries, also answered untyped.
     */
    void isSupportScreenIPCCustomWallpaper(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success declares CloudPlayBackDownloadSuccessModel. Its DownloadCloudVideoParams input is
     * not reused by the cancel call below.
     */
    void downloadCloudPlayBack(DownloadCloudVideoParams params, ITUNIChannelCallback<ThingPluginResult<CloudPlayBackDownloadSuccessModel>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes CameraConfigParams rather than the download call's DownloadCloudVideoParams.
     */
    void cancelDownloadCloudPlayBack(CameraConfigParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The first of six methods that take one payload and no callbacks. Because they return void,
     * they give the sender no answer.
     */
    void onCloudPlayBackDownloadProgress(cloudPlayBackDownloadProgressBody result);

    /**
     * A payload-only method that takes an IdentifyBirdViewActionTriggerEvent.
     */
    void onIdentifyingBirdViewActionTrigger(IdentifyBirdViewActionTriggerEvent event);

    /**
     * A payload-only method whose model type is distinct from the progress model below.
     */
    void onDownloadMessageVideoFinished(DownloadMessageVideoFinishedModel model);

    /**
     * A payload-only method; DownloadMessageVideoProgressModel is separate from the finished model
     * above.
     */
    void onDownloadMessageVideoProgress(DownloadMessageVideoProgressModel model);

    /**
     * A payload-only method that takes a PanelDebugLogBody.
     */
    void onDebugLogHit(PanelDebugLogBody result);

    /**
     * Success declares Boolean, and the input is a DpsPublish.
     */
    void publishDps(DpsPublish dpPubliseModel, ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success declares Boolean, unlike the parameterless isSupport queries, whose answers are
     * untyped.
     */
    void isDeviceSupportUploadLog(DeviceSupportUploadLogParams params, ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success declares DeviceUploadLogResultModel; this call and the support check use different
     * bean types.
     */
    void uploadDeviceLog(DeviceUploadLogParams params, ITUNIChannelCallback<ThingPluginResult<DeviceUploadLogResultModel>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes a DownloadResourceParams and answers untyped.
     */
    void downloadResourceToPhoneAlbum(DownloadResourceParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes a ShareResourceParams and answers untyped.
     */
    void shareResourceBySystem(ShareResourceParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes an IdentifyBirdLoadingUIParams, while its counterpart dismissIdentifyingBirdView takes
     * none.
     */
    void showIdentifyingBirdView(IdentifyBirdLoadingUIParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes no input and answers untyped.
     */
    void dismissIdentifyingBirdView(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success declares SnapshootToSandboxResponse. removeSnapshootFromSandbox takes a separate
     * RemoveSnapshotParams.
     */
    void snapshootToSandbox(SnapshootToSandboxParams params, ITUNIChannelCallback<ThingPluginResult<SnapshootToSandboxResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success declares UploadAIFeatureImageResponse.
     */
    void uploadAIFeatureImage(UploadAIFeatureImageParams params, ITUNIChannelCallback<ThingPluginResult<UploadAIFeatureImageResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Set and get for the AI frame feature each use their own params and result types.
     */
    void setAIFrameFeature(SetAIFrameFeatureParams params, ITUNIChannelCallback<ThingPluginResult<SetAIFrameFeatureResult>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The counterpart of setAIFrameFeature, with GetAIFrameFeatureResult as its typed answer.
     */
    void getAIFrameFeature(GetAIFrameFeatureParams params, ITUNIChannelCallback<ThingPluginResult<GetAIFrameFeatureResult>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success declares SmartImageQualityState directly rather than a Result type.
     */
    void getSmartImageQualityState(GetSmartImageQualityStateParams params, ITUNIChannelCallback<ThingPluginResult<SmartImageQualityState>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success declares SetTrailFinishResult.
     */
    void setTrailFinish(SetTrailFinishParams params, ITUNIChannelCallback<ThingPluginResult<SetTrailFinishResult>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Answers untyped. It takes RemoveSnapshotParams, not the snapshot call's params type.
     */
    void removeSnapshootFromSandbox(RemoveSnapshotParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success declares StringCallbackClass.
     */
    void downloadEncryptionImage(DownloadEncryptionImageParams params, ITUNIChannelCallback<ThingPluginResult<StringCallbackClass>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes a DeleteImageParams and answers untyped.
     */
    void deleteImages(DeleteImageParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * MediaDeviceModel is the input here, in destroyMediaDevice and in
     * allowShowDevicePermissionAlert; all three answer untyped.
     */
    void createMediaDevice(MediaDeviceModel model, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes the same MediaDeviceModel type as createMediaDevice.
     */
    void destroyMediaDevice(MediaDeviceModel model, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Answers untyped. Its bean differs from the DownloadVideoParamsV2 taken by
     * startDownloadMessageVideoForComposition.
     */
    void startDownloadMessageVideo(DownloadVideoParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Unlike startDownloadMessageVideo, success declares DownloadVideoSuccessModel.
     */
    void startDownloadMessageVideoForComposition(DownloadVideoParamsV2 params, ITUNIChannelCallback<ThingPluginResult<DownloadVideoSuccessModel>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes no parameters and answers untyped.
     */
    void cancelDownloadMessageVideo(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success declares VideoBitRateModel for the VideoBitrateParams input; the two type names
     * differ in case.
     */
    void getVideoBitrateKbps(VideoBitrateParams params, ITUNIChannelCallback<ThingPluginResult<VideoBitRateModel>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success declares SupportFloatWindowModel.
     */
    void isSupportFloatWindow(SupportFloatWindowParams params, ITUNIChannelCallback<ThingPluginResult<SupportFloatWindowModel>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes OpenFloatWindowParams and answers untyped.
     */
    void openFloatWindow(OpenFloatWindowParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success declares SupportedTalkModel.
     */
    void isSupportedTalk(SupportedTalkParams params, ITUNIChannelCallback<ThingPluginResult<SupportedTalkModel>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success declares CurrentSupportedTalkModel, a separate type from the one isSupportedTalk
     * declares.
     */
    void getCurrentSupportedTalkMode(CurrentSupportedTalkParams params, ITUNIChannelCallback<ThingPluginResult<CurrentSupportedTalkModel>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes an IPCLogModel and answers untyped.
     */
    void ipcTTTOperatorLog(IPCLogModel model, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes a WakeUpDoorBellModel and answers untyped.
     */
    void wakeUpDoorBell(WakeUpDoorBellModel model, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes an EnableVoiceEffectModel as input, a model type rather than a params bean.
     */
    void enableVoiceEffect(EnableVoiceEffectModel model, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The input is an AudioEffectModel, and success declares LastAudioEffectModel.
     */
    void getLastAudioEffect(AudioEffectModel model, ITUNIChannelCallback<ThingPluginResult<LastAudioEffectModel>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * ConnectModel is the input of all five connection calls. The three queries each declare their
     * own result model.
     */
    void isConnected(ConnectModel model, ITUNIChannelCallback<ThingPluginResult<ConnectedResultModel>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success declares ConnectingResultModel.
     */
    void isConnecting(ConnectModel model, ITUNIChannelCallback<ThingPluginResult<ConnectingResultModel>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success declares DisConnectResultModel.
     */
    void isDisConnect(ConnectModel model, ITUNIChannelCallback<ThingPluginResult<DisConnectResultModel>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Answers untyped, like disConnect.
     */
    void connect(ConnectModel model, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes the same ConnectModel input as connect and answers untyped.
     */
    void disConnect(ConnectModel model, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes CameraConfigParams, like disableDebugLog.
     */
    void enableDebugLog(CameraConfigParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Mirrors enableDebugLog with the same bean type.
     */
    void disableDebugLog(CameraConfigParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes no input and answers untyped.
     */
    void uploadAppLog(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * A parameterless query, answered untyped.
     */
    void isSupportPlaybackV2(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes no input; the answer's payload type is not declared.
     */
    void isSupportDoorLockAOV(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes no input and answers untyped.
     */
    void supportDetectionSetting(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes CameraSmartFrameSettingParams, while the getter below takes a different, common bean.
     */
    void updateCameraSmartFrame(CameraSmartFrameSettingParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * CameraSmartFrameCommonParams is also the input of getCameraCrosslineFrame. Success declares
     * CameraSmartFrameGetParams, a Params type used here as a result.
     */
    void getCameraSmartFrame(CameraSmartFrameCommonParams params, ITUNIChannelCallback<ThingPluginResult<CameraSmartFrameGetParams>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes its own CameraCrosslineFrameSettingParams and answers untyped.
     */
    void updateCameraCrosslineFrame(CameraCrosslineFrameSettingParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Shares CameraSmartFrameCommonParams with getCameraSmartFrame; success declares
     * CameraCrosslineGetParams.
     */
    void getCameraCrosslineFrame(CameraSmartFrameCommonParams params, ITUNIChannelCallback<ThingPluginResult<CameraCrosslineGetParams>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes CameraTalkModeParams and answers untyped.
     */
    void updateCameraAudioMode(CameraTalkModeParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The third method that takes MediaDeviceModel, after createMediaDevice and
     * destroyMediaDevice.
     */
    void allowShowDevicePermissionAlert(MediaDeviceModel model, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success declares AbilityListModel for an AbilityKeyParams input.
     */
    void getTTTAbilityKeyList(AbilityKeyParams params, ITUNIChannelCallback<ThingPluginResult<AbilityListModel>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success declares QueryBizSkillsResponseModel.
     */
    void queryBizSkills(QueryBizSkillsParams params, ITUNIChannelCallback<ThingPluginResult<QueryBizSkillsResponseModel>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success declares StartBizActionResponseModel. The payload-only onBizActionFinished takes a
     * BizActionFinishResponseModel.
     */
    void startBizAction(StartBizActionParams params, ITUNIChannelCallback<ThingPluginResult<StartBizActionResponseModel>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success declares CancelBizActionResponseModel, a typed answer unlike the other three cancel
     * methods.
     */
    void cancelBizAction(CancelBizActionParams params, ITUNIChannelCallback<ThingPluginResult<CancelBizActionResponseModel>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes no input and answers untyped.
     */
    void goNextStepWhenSmartPushProcessEnd(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes ProtectSummaryDidReadParams and answers untyped.
     */
    void protectSummaryDidRead(ProtectSummaryDidReadParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The last payload-only method: it has no callbacks and returns nothing.
     */
    void onBizActionFinished(BizActionFinishResponseModel model);

    /**
     * Success declares IsLowPowerOptEnabledResult.
     */
    void isLowPowerOptEnabled(IsLowPowerOptEnabledParams params, ITUNIChannelCallback<ThingPluginResult<IsLowPowerOptEnabledResult>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes EnableLowPowerOptParams and answers untyped.
     */
    void enableLowPowerOpt(EnableLowPowerOptParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes no input, yet success is typed with ShouldShowMobileTipsResult.
     */
    void shouldShowMobileTips(ITUNIChannelCallback<ThingPluginResult<ShouldShowMobileTipsResult>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes no input; success declares IsLowPhoneResult.
     */
    void isLowPhone(ITUNIChannelCallback<ThingPluginResult<IsLowPhoneResult>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes UpdateMobileTipsShownStatusParams and answers untyped.
     */
    void updateMobileTipsShownStatus(UpdateMobileTipsShownStatusParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success declares IsSupportLowPowerOptResult, a typed answer unlike the parameterless
     * isSupport queries.
     */
    void isSupportLowPowerOpt(IsSupportLowPowerOptParams params, ITUNIChannelCallback<ThingPluginResult<IsSupportLowPowerOptResult>> success, ITUNIChannelCallback<ThingPluginResult> fail);
}
