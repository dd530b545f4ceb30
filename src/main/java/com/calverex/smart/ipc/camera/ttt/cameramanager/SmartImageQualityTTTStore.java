/*
 * Keeps the per-device state for the smart image quality feature in MMKV: the AI frame feature
 * JSON, the remaining trial seconds, the purchase flag and the enabled state saved before the
 * trial ran out. A static preview listener starts and stops a single shared trial clock, and
 * subtracts the elapsed seconds from the stored trial time when the clock stops. On preview start
 * or stop it also sends the cached feature to the camera through a P2P camera object.
 * getSmartImageQualityState asks the cloud whether the feature is bought, updates the cache to
 * match, and returns a state object whose button value comes from computeButtonState.
 */
package com.calverex.smart.ipc.camera.ttt.cameramanager;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.base.mmkv.manager.MMKVManager;
import com.calverex.smart.android.base.mmkv.util.GlobalMMKVManager;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.camera.CameraApplication;
import com.calverex.smart.camera.ipccamerasdk.cloud.CloudBusiness;
import com.calverex.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.SmartImageQualityPreviewStateTracker;
import com.calverex.smart.ipc.panel.api.AbsCameraBizService;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.statapi.StatService;

import java.util.Map;

public class SmartImageQualityTTTStore {
    private static final String TAG = "SmartImageQualityTTTStore";
    private static final String SP_PREFIX = "siq_ttt_";

    /**
     * Device and scene of the most recent preview start; the two-argument evaluateCountdown acts
     * only when a cache write matches both.
     */
    private static String countdownDevId;
    private static SmartImageQualityScene countdownScene;
    /**
     * Elapsed-realtime milliseconds at which the trial clock started, or 0 while it is stopped;
     * being static, one clock is shared by every instance and device.
     */
    private static long timerStartElapsed;
    /**
     * Trial length in seconds, returned by getTrialRemainingSec when nothing is stored and written
     * as the first value for a device that has not bought the feature.
     */
    public static final int TRIAL_NOT_TRIED = 300;
    /**
     * Default used only by hasTrialRemainingSec, so that a missing key can be told apart from any
     * stored value, including 0.
     */
    private static final int TRIAL_REMAINING_SEC_NOT_SET = Integer.MIN_VALUE;

    private static final String KEY_AI_FRAME_FEATURE_JSON = "ai_frame_feature_json";
    private static final String KEY_TRIAL_REMAINING_SEC = "trial_remaining_sec";
    private static final String KEY_IS_PURCHASE = "is_purchase";
    private static final String   BEFORE_PURCHASE_STATE="before_purchase_state";
    private final String devId;
    private final SmartImageQualityScene scene;
    private final MMKVManager mmkv;
    /**
     * Keys are per device but not per scene, so all scenes of one device share one cache, trial
     * time and purchase flag; devId "abc" gives "siq_ttt_abc_trial_remaining_sec".
     */
    private final String keyPrefix;
    /**
     * Values returned by computeButtonState; NO_SCENE is returned only for a scene outside the
     * four handled ones.
     */
    public static final int BUTTON_STATE_NO_SCENE = -1;
    public static final int BUTTON_STATE_TRY_IT = 0;
    public static final int BUTTON_STATE_ON = 1;
    public static final int BUTTON_STATE_OFF = 2;

    /**
     * Builds a P2P camera for devId, through the camera business service when one is registered
     * and otherwise through the core SDK instance; returns null and logs if either route fails.
     */
    private
    IThingSmartCameraP2P getP2PCamera(){
        IThingSmartCameraP2P camera;
        L.i(TAG,"getP2PCamera "+devId);
        AbsCameraBizService absCameraBizService=(AbsCameraBizService)MicroContext.findServiceByInterface(AbsCameraBizService.class.getName());
        if(absCameraBizService!=null) {
            DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
            if (deviceBean == null) {
                L.e(TAG,"getP2PCamera deviceBean is null, devId="+devId);
                return  null;
            }
            // The SDK provider read from the device bean picks the camera implementation, which is
            // why a missing bean ends the lookup early.
            int sdkModel = CameraConstant.getSdkProvider(deviceBean);
            camera = absCameraBizService.createCameraP2PInside(sdkModel, devId, null);
        }else {
            IThingIPCCore cameraInstance = ThingIPCSdk.getCameraInstance();
            camera=cameraInstance!=null?cameraInstance.createCameraP2P(devId):null;
        }
        if(camera!=null) {
            camera.setCameraTag(null);
        }else {
            L.e(TAG,"getP2PCamera failed, devId="+devId);
        }
        return camera;
    }
    /**
     * Serialises the cache model and hands it with often to the camera, returning the camera's
     * result, or -1 when no camera could be built.
     */
    public int handleImageWithAIModel(String often,AIFrameFeatureCacheModel aiFrameFeatureCacheModel) {
        String featureJson =AIFrameFeatureCacheModel.toJson(aiFrameFeatureCacheModel);
        IThingSmartCameraP2P camera = getP2PCamera();
        if (camera == null) {
            L.e(TAG, "handleImageWithAIModel camera is null, devId=" + devId);
            return -1;
        }
        return camera.handleImageWithAIModel(often, featureJson);
    }
    /**
     * Sends the feature JSON to the camera now when isStop is set or the camera is connected or
     * previewing, and otherwise registers a status callback so it is sent later.
     */
    public void  setAIFrameFeature(String featureJson,boolean isStop) {
        IThingSmartCameraP2P camera = getP2PCamera();
        try {
            // The statistics event is sent before the camera check, so it goes out even when no
            // camera is built; a parse or lookup failure is caught so it cannot block the camera
            // update.
            StatService service = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
            service.eventObjectMap("thing_qbwpX5zfbKOSjD4jz1tPv61rqrhGX7iV", JSON.parseObject(featureJson, Map.class));
        }catch (Exception e){
            e.printStackTrace();
        }

        if (camera == null) {
            L.e(TAG, "setAIFrameFeature camera is null, devId=" + devId);
            return;
        }
        // With isStop true the connection check is skipped, so a stop message is sent even to an
        // idle camera.
        if (isStop||camera.getCameraStatus()!=null&&(camera.getCameraStatus().isConnected() || camera.getCameraStatus().isPreview())) {
            camera.setAIFrameFeature(featureJson);
            L.i(TAG, "setAIFrameFeature applied immediately, devId=" + devId);
        } else {
            // Defer until the camera is connected or previewing
            camera.setCameraStatusUpdateCallback(it->{

                // Runs on each status update, so the JSON is sent again every time an update
                // reports connected or previewing.
                if(it.isConnected()||it.isPreview()) {
                    camera.setAIFrameFeature(featureJson);
                    L.i(TAG, "setAIFrameFeature applied on connect, devId=" + devId+", status="+it+", featureJson="+featureJson);
                }
            });
            L.i(TAG, "setAIFrameFeature waiting for connect, devId=" + devId+", camera.getCameraStatus()="+camera.getCameraStatus());
        }
    }

    /**
     * Snapshot handed to SmartImageQualityStateListener.onSuccess; trialRemainingSec is in
     * seconds.
     */
    public static class SmartImageQualityState {
        public boolean isPurchase;
        public int buttonState;
        public int trialRemainingSec;
        public boolean canOpenSettings;
    }

    /**
     * Only the preview scene acts; it reads the stored cache, tags it with devId and the trace id,
     * and pushes it to the camera.
     */
    private static void applyAIFrameFeatureOnStart(String devId, SmartImageQualityScene scene,boolean isStart) {
        if (!scene.equals(SmartImageQualityScene.IN_PREVIEW)) return;
        SmartImageQualityTTTStore store = new SmartImageQualityTTTStore(devId, scene);
        AIFrameFeatureCacheModel cacheModel = store.getAIFrameFeatureCache();
        if (cacheModel != null && cacheModel.getAiFrameFeature()!=null&&cacheModel.getAiFrameFeature().getScope()!=null ) {

            if (!isStart){
                try {
                    // The preview flag is cleared only on this copy sent to the camera; the stored
                    // cache keeps its own value.
                    cacheModel.getAiFrameFeature().getScope().setInPreview(false);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            cacheModel.setDevid_id(devId);
            cacheModel.setTarce_id(CameraApplication.INSTANCE().getTrace_id());
            // Passing !isStart as isStop means a stop is delivered at once, while a start waits
            // for the camera to connect.
            store.setAIFrameFeature(AIFrameFeatureCacheModel.toJson(cacheModel), !isStart);
        }
    }

    private static final SmartImageQualityPreviewStateTracker.Listener sPreviewListener =
            new SmartImageQualityPreviewStateTracker.Listener() {
        @Override
        public void onPreviewStateChanged(String devId, String sceneKey, boolean isStart) {
            L.i(TAG, "onPreviewStateChanged, devId=" + devId + ", scene=" + sceneKey + ", isStart=" + isStart);
            SmartImageQualityScene scene = SmartImageQualityScene.fromKey(sceneKey);
            if (isStart) {
                // Only a start records the device and scene, so later cache writes for that pair
                // can restart or settle the clock.
                countdownDevId = devId;
                countdownScene = scene;
                applyAIFrameFeatureOnStart(devId, scene,true);
            }else {
                applyAIFrameFeatureOnStart(devId, scene,false);
            }
            // isStart serves as streaming: a start may start the clock and a stop settles it.
            evaluateCountdown(devId, scene,  isStart);
        }
    };

    static {
        // Registration happens when the class is first loaded, so preview events are handled only
        // after some code has touched this class.
        SmartImageQualityPreviewStateTracker.register(sPreviewListener);
    }

    /**
     * Called after cache writes; it re-evaluates with streaming true only for the pair that last
     * started preview, so toggling the feature there starts or settles the clock.
     */
    private static void evaluateCountdown(String devId, SmartImageQualityScene scene) {
        if (!TextUtils.equals(countdownDevId, devId) || scene != countdownScene) {
            L.i(TAG, "evaluateCountdown, devId=" + devId + ", countdownDevId=" + countdownDevId + ", scene=" + scene + ", countdownScene=" + countdownScene);
            return;
        }
        evaluateCountdown(countdownDevId, countdownScene,  true);
    }

    /**
     * The clock runs only while streaming and the button state is ON; when either ends, the
     * elapsed time is taken off the stored trial seconds.
     */
    private static void evaluateCountdown(String devId, SmartImageQualityScene scene,  boolean streaming) {
        if (TextUtils.isEmpty(devId) || scene == null || scene == SmartImageQualityScene.NONE) {
            return;
        }
        SmartImageQualityTTTStore store = new SmartImageQualityTTTStore(devId, scene);
        AIFrameFeatureCacheModel cacheModel = store.getAIFrameFeatureCache();
        boolean featureOn = store.computeButtonState(cacheModel) == BUTTON_STATE_ON;
        boolean shouldRun = streaming && featureOn;
        L.i(TAG, "evaluateCountdown, devId=" + devId + ", streaming=" + streaming
                 + ", featureOn=" + featureOn + ", timerStartElapsed=" + timerStartElapsed);

        // The zero check keeps repeated start events from resetting a running clock.
        if (shouldRun && timerStartElapsed == 0) {
            timerStartElapsed = SystemClock.elapsedRealtime();
        } else if (!shouldRun && timerStartElapsed != 0) {
            // Whole seconds are kept and the result is floored at 0: start at 10000 ms, stop at
            // 75500 ms gives 65 s, so 300 stored seconds become 235.
            int elapsedSec = (int) ((SystemClock.elapsedRealtime() - timerStartElapsed) / 1000);
            timerStartElapsed = 0;
            int remaining = Math.max(0, store.getTrialRemainingSec() - elapsedSec);
            L.i(TAG, "settleElapsed, devId=" + devId + ", elapsedSec=" + elapsedSec + ", remaining=" + remaining);
            store.setTrialRemainingSec(remaining);
        }
    }

    /**
     * Cheap to build; all state lives in MMKV, so the static helpers create a fresh store per
     * call.
     */
    public SmartImageQualityTTTStore(String devId, SmartImageQualityScene scene) {
        this.devId = devId;
        this.scene = scene;
        this.mmkv = GlobalMMKVManager.getMMKVManager();
        this.keyPrefix = SP_PREFIX + devId + "_";
    }
    private String key(String field) {
        return keyPrefix + field;
    }
    /**
     * Returns null both when nothing is stored and when the stored JSON fails to parse.
     */
    public AIFrameFeatureCacheModel getAIFrameFeatureCache() {
        String json = mmkv.getString(key(KEY_AI_FRAME_FEATURE_JSON), null);
        L.i(TAG, "getAIFrameFeatureCache, devId=" + devId + ", scene=" + scene + ", json=" + json);
        if (json == null) return null;
        try {
            return JSON.parseObject(json, AIFrameFeatureCacheModel.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void setAIFrameFeatureCache(AIFrameFeatureCacheModel cache) {
        setAIFrameFeatureCache(cache, true);
    }

    /**
     * Stores the JSON, notifies listeners and re-checks the trial clock before any camera push, so
     * the clock sees the new enabled state even when applyToP2P is false.
     */
    public void setAIFrameFeatureCache(AIFrameFeatureCacheModel cache, boolean applyToP2P) {
        String json = JSON.toJSONString(cache);
        L.i(TAG, "setAIFrameFeatureCache, devId=" + devId + ", scene=" + scene + ", applyToP2P=" + applyToP2P + ", json=" + json);
        mmkv.putString(key(KEY_AI_FRAME_FEATURE_JSON), json);
        SmartImageQualityTTTCacheNotifier.notifyChanged(devId);
        evaluateCountdown(devId, scene);
        if (applyToP2P) {
            cache.setDevid_id(devId);
            cache.setTarce_id(CameraApplication.INSTANCE().getTrace_id());
            // isStop is false here, so the push waits until the camera is connected or previewing.
            setAIFrameFeature(AIFrameFeatureCacheModel.toJson(cache), false);
        }
    }

    public boolean hasAIFrameFeatureCache() {
        return mmkv.getString(key(KEY_AI_FRAME_FEATURE_JSON), null) != null;
    }

    public int getTrialRemainingSec() {
        return mmkv.getInt(key(KEY_TRIAL_REMAINING_SEC), TRIAL_NOT_TRIED);
    }

    /**
     * True once any value has been written, even 0.
     */
    public boolean hasTrialRemainingSec() {
        return mmkv.getInt(key(KEY_TRIAL_REMAINING_SEC), TRIAL_REMAINING_SEC_NOT_SET)
                != TRIAL_REMAINING_SEC_NOT_SET;
    }

    public void setTrialRemainingSec(int sec) {
        L.i(TAG, "setTrialRemainingSec, devId=" + devId + ", scene=" + scene + ", sec=" + sec);
        mmkv.putInt(key(KEY_TRIAL_REMAINING_SEC), sec);
        SmartImageQualityTTTCacheNotifier.notifyChanged(devId);
    }

    public interface SmartImageQualityStateListener {
        void onSuccess(SmartImageQualityState state);

        void onFailure(BusinessResponse bizResponse, Boolean result, String apiName);
    }


    /**
     * The listener always receives onSuccess; on a failed query the last cached purchase flag is
     * used instead of the cloud answer.
     */
    public void getSmartImageQualityState(SmartImageQualityStateListener listener) {
        CloudBusiness business = new CloudBusiness();
        business.querySmartImageQualitySupport(devId, new Business.ResultListener<Boolean>() {
            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                boolean isPurchase = result != null && result;
                L.i(TAG, "querySmartImageQualitySupport success, devId=" + devId + ", scene=" + scene
                        + ", apiName=" + apiName + ", result=" + result + ", isPurchase=" + isPurchase);
                setPurchaseCache(isPurchase);
                AIFrameFeatureCacheModel cache = getAIFrameFeatureCache();
                if (isPurchase) {
                    // A purchase zeroes the trial; computeButtonState then relies on the purchase
                    // flag alone.
                    setTrialRemainingSec(0);
                    // Restore the enabled state saved before the trial ran out
                    if(getBeforPurchase()!=null&&cache!=null) {
                        // The saved state is stored as the string "true" or "false", so comparing
                        // to "true" restores the enabled flag; clearing it afterwards stops a
                        // second restore.
                        cache.setEnabled(getBeforPurchase().equals("true"));
                        setAIFrameFeatureCache(cache,false);
                        setBeforePurchase(null);
                    }
                } else if (!isPurchase&&getTrialRemainingSec()==0&&cache!=null&&cache.isEnabled()) {
                    setBeforePurchase(String.valueOf(cache.isEnabled()));
                    cache.setEnabled(false);
                    setAIFrameFeatureCache(cache,false);
                }
                listener.onSuccess(getSmartImageQualityState(isPurchase));
            }

            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                boolean cachedPurchase = getPurchaseCache();
                L.w(TAG, "querySmartImageQualitySupport failed, devId=" + devId + ", scene=" + scene
                        + ", apiName=" + apiName + ", cachedPurchase=" + cachedPurchase
                        + ", errorCode=" + (bizResponse != null ? bizResponse.errorCode : "null")
                        + ", errorMsg=" + (bizResponse != null ? bizResponse.errorMsg : "null"));
                // The cached flag may be stale, but the caller still gets a full state object.
                listener.onSuccess(getSmartImageQualityState(cachedPurchase));
            }
        });
    }

    /**
     * Builds the state from the stored cache; reading it for the first time also writes the
     * starting trial value, 0 when purchased and 300 otherwise.
     */
    public SmartImageQualityState getSmartImageQualityState(boolean isPurchase) {
        AIFrameFeatureCacheModel cache = getAIFrameFeatureCache();
        SmartImageQualityState state = new SmartImageQualityState();
        state.isPurchase = isPurchase;
        state.buttonState = computeButtonState(cache);

        boolean hasRemaining = hasTrialRemainingSec();
        if (!hasRemaining) {
            state.trialRemainingSec = isPurchase ? 0 : TRIAL_NOT_TRIED;
            setTrialRemainingSec(state.trialRemainingSec);
        } else {
            state.trialRemainingSec = getTrialRemainingSec();
        }

        DeviceBean deviceBean = ThingIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(devId);
        // Settings can be opened only for a known device that is not virtual.
        state.canOpenSettings = deviceBean != null && !deviceBean.isVirtual();
        L.i(TAG, "getSmartImageQualityState, devId=" + devId + ", scene=" + scene
                + ", isPurchase=" + state.isPurchase
                + ", buttonState=" + state.buttonState
                + ", trialRemainingSec=" + state.trialRemainingSec
                + ", canOpenSettings=" + state.canOpenSettings
                + ", hasCache=" + (cache != null));
        return state;
    }

    public boolean getPurchaseCache() {
        return mmkv.getBoolean(key(KEY_IS_PURCHASE), false);
    }

    private void setPurchaseCache(boolean isPurchase) {
        L.i(TAG, "setPurchaseCache, devId=" + devId + ", scene=" + scene + ", isPurchase=" + isPurchase);
        mmkv.putBoolean(key(KEY_IS_PURCHASE), isPurchase);
    }
    public String getBeforPurchase(){
        return mmkv.getString(key(BEFORE_PURCHASE_STATE), null);
    }
    public void setBeforePurchase(String isPurchase){
        mmkv.putString(key(BEFORE_PURCHASE_STATE), isPurchase);
    }

    /**
     * Checks in order: no cache gives TRY_IT; not bought with no trial left, a missing config or
     * scope, or a disabled cache give OFF; then the flag for the current scene decides ON or OFF.
     */
    private int computeButtonState(AIFrameFeatureCacheModel cache) {
        if (cache == null) {
            return BUTTON_STATE_TRY_IT;
        }
        AIFrameFeatureConfigModel config = cache.getAiFrameFeature();
        // Uses the cached purchase flag, not a live cloud query.
        boolean noPermission = !getPurchaseCache() && getTrialRemainingSec() == 0;
        if (noPermission) {
            return BUTTON_STATE_OFF;
        }
        if (config == null || config.getScope() == null) {
            return BUTTON_STATE_OFF;
        }
        if (!cache.isEnabled()) {
            return BUTTON_STATE_OFF;
        }
        AIFrameFeatureConfigModel.Scope scope = config.getScope();
        boolean inScope;

        switch (scene) {
            case IN_PREVIEW:
                inScope= scope.isInPreview();
                break;
            case IN_MESSAGE:
                inScope= scope.isInMessage();
                break;
            case IN_PLAYBACK:
                inScope= scope.isInPlayback();
                break;
            case IN_CLOUD_DATA:
                inScope= scope.isInCloudData();
                break;
            // Any scene outside the four handled ones, with a valid enabled cache, gives NO_SCENE.
            default:
                return BUTTON_STATE_NO_SCENE;
        }
        if(inScope)  return BUTTON_STATE_ON;
        else return BUTTON_STATE_OFF;
    }



    /** Whether the current scene is enabled in the given scope. */
    private boolean isSceneEnabledInScope(AIFrameFeatureConfigModel.Scope scope) {
        switch (scene) {
            case IN_PREVIEW:
                return   scope.isInPreview();
            case IN_MESSAGE:
                return   scope.isInMessage();
            case IN_PLAYBACK:
                return scope.isInPlayback();
            case IN_CLOUD_DATA:
                return scope.isInCloudData();
            default:
                return false;
        }
    }

    /**
     * Unlike computeButtonState, this ignores purchase and trial time and looks only at the
     * enabled flag and the scene's scope flag.
     */
    public boolean isFeatureEnabledForScene() {
        AIFrameFeatureCacheModel cache = getAIFrameFeatureCache();
        if (cache == null || !cache.isEnabled()) {
            return false;
        }
        AIFrameFeatureConfigModel config = cache.getAiFrameFeature();
        if (config == null || config.getScope() == null) {
            return false;
        }
        return isSceneEnabledInScope(config.getScope());
    }
}
