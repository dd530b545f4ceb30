/*
 * Drives a smart image quality toggle for one device and one scene. It reads the feature state
 * from a store keyed by device and scene, maps that state to purchase, trial and button statuses,
 * and renders them on the view. attach wires the parts together and registers for lifecycle,
 * cache-change and preview-state callbacks. detach, also run on ON_DESTROY, clears the view,
 * controller and store, so most later calls return early. A click either flips the scene's scope
 * flag in the cached feature model or opens a mini program, and on the enhanced record path the
 * cached feature is sent to the UI controller as JSON.
 */
package com.calverex.smart.camera.uiview.smartquality;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.CameraApplication;
import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera;
import com.calverex.smart.camera.ipccamerasdk.msgvideo.IThingCloudVideo;
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.panelimpl.screen.util.DevicePerformanceUtil;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.camera.utils.SmartImageQualityPreviewStateTracker;
import com.calverex.smart.camera.utils.SmartImageQualityRecordHelper;
import com.calverex.smart.ipc.camera.ttt.cameramanager.AIFrameFeatureCacheModel;
import com.calverex.smart.ipc.camera.ttt.cameramanager.AIFrameFeatureConfigModel;
import com.calverex.smart.ipc.camera.ttt.cameramanager.SmartImageQualityScene;
import com.calverex.smart.ipc.camera.ttt.cameramanager.SmartImageQualityTTTStore;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Listens to three sources: the host lifecycle, store cache changes and preview availability. Each
 * listener ignores events for other devices or scenes.
 */
public class SmartImageQualityViewAssist implements LifecycleEventObserver, SmartImageQualityTTTCacheNotifier.Listener, SmartImageQualityPreviewStateTracker.Listener {

    public static final String ACTIVATE_MINI_APP_URL = "godzilla://tyjo8cvir22cc0yech";

    private SmartImageQualityView siqView;
    private SmartImageQualityUiController uiController;
    private String devId;
    /**
     * Defaults to IN_CLOUD_DATA and is replaced by the attach call. It picks which scope flag a
     * click toggles and which preview events are accepted.
     */
    private SmartImageQualityScene scene = SmartImageQualityScene.IN_CLOUD_DATA;
    private SmartImageQualityTTTStore tttStore;
    private MiniProgramRouter miniProgramRouter;
    /**
     * Starts with every status at its "off" value, so a click before the first refresh falls
     * through to the mini program.
     */
    private State currentState = new State();
    /**
     * Extra scenes whose scope flag is written with the same value as the main scene's on every
     * toggle.
     */
    private List<SmartImageQualityScene> linkedOffScenes = new ArrayList<>();
    /**
     * Passed into the store by aggregateState, which reports the purchase flag back through
     * aiState.isPurchase.
     */
    private boolean isPurchased;
    private boolean isInteractionLocked;
    private boolean isSpeedBlocked;

    private boolean isStreaming;
    private boolean isVirtualDevice;

    public enum TrialStatus {
        NOT_TRIED,
        IN_TRIAL,
        TRIAL_ENDED
    }

    public enum ButtonStatus {
        TRY_IT,
        ON,
        OFF
    }

    public enum PurchaseStatus {
        PURCHASED,
        NOT_PURCHASED
    }

    /**
     * Snapshot built by aggregateState. Each refresh replaces the instance rather than mutating
     * it, so a caller holding an old one sees stale values.
     */
    public static class State {
        public PurchaseStatus purchaseStatus = PurchaseStatus.NOT_PURCHASED;
        public ButtonStatus buttonStatus = ButtonStatus.OFF;
        public TrialStatus trialStatus = TrialStatus.NOT_TRIED;
    }

    public interface MiniProgramRouter {
        void navigateToMiniProgram();
    }

    public void attach(SmartImageQualityView view, SmartImageQualityUiController uiController, String devId, LifecycleOwner lifecycleOwner, boolean isVirtualDevice) {
        attach(view, uiController, devId, SmartImageQualityScene.IN_CLOUD_DATA, lifecycleOwner, isVirtualDevice);
    }

    public void attach(SmartImageQualityView view, SmartImageQualityUiController uiController, String devId, SmartImageQualityScene scene, LifecycleOwner lifecycleOwner, boolean isVirtualDevice) {
        this.siqView = view;
        this.uiController = uiController;
        this.devId = devId;
        this.scene = scene;
        // The store is created before the visibility check. A hidden assist still holds a store
        // but has no listeners or click handler.
        this.tttStore = new SmartImageQualityTTTStore(devId, scene);
        this.isVirtualDevice = isVirtualDevice;

        // Hidden views return before registering anything, so no refresh ever happens through
        // callbacks for them.
        if (!SmartImageQualityRecordHelper.shouldShowSmartImageQualityUi() || isVirtualDevice) {
            view.setVisibility(View.GONE);
            return;
        }

        lifecycleOwner.getLifecycle().addObserver(this);
        SmartImageQualityTTTCacheNotifier.register(this);
        SmartImageQualityPreviewStateTracker.register(this);
        view.setOnClickListener(v -> onMainButtonClick());
        // Gives the view its first visual state from cached data. The server query waits for
        // ON_RESUME.
        refreshState();
    }

    /**
     * Nulling these three fields is what makes refreshState, clicks and the controller bindings do
     * nothing afterwards. The lifecycle observer itself stays registered.
     */
    public void detach() {
        SmartImageQualityTTTCacheNotifier.unregister(this);
        SmartImageQualityPreviewStateTracker.unregister(this);
        if (siqView != null) {
            siqView.setOnClickListener(null);
        }
        siqView = null;
        uiController = null;
        tttStore = null;
    }

    public void setMiniProgramRouter(MiniProgramRouter router) {
        this.miniProgramRouter = router;
    }

    public SmartImageQualityView getSiqView() {
        return siqView;
    }

    /**
     * The lock is also reapplied on each refresh. A low-end phone overrides it and stays
     * non-interactive.
     */
    public void setInteractionLocked(boolean locked) {
        this.isInteractionLocked = locked;
        if (siqView != null) {
            siqView.setEnabledForInteraction(!locked);
        }
    }

    /**
     * Only a change to blocked while the button is ON does anything: the scope is turned off, the
     * view refreshed and a toast shown. Unblocking just records the flag, and the feature is not
     * turned back on.
     */
    public void onPlaybackSpeedBlockedChanged(boolean blocked) {
        this.isSpeedBlocked = blocked;
        if (blocked && currentState.buttonStatus == ButtonStatus.ON) {
            setScopeEnabled(false);
            refreshState();
            showSpeedUnsupportedToast();
        }
    }

    private void showSpeedUnsupportedToast() {
        if (siqView != null && siqView.getContext() != null) {
            android.widget.Toast.makeText(siqView.getContext(),
                    R.string.ipc_smart_quality_speed_unsupported,
                    android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the varargs array. Calling with no arguments
     * yields an empty list, which disables linking.
     */
    public void setLinkedOffScenes(SmartImageQualityScene... scenes) {
        this.linkedOffScenes = Arrays.asList(scenes);
    }

    public void bindP2p(ICameraP2P<?> p2p) {
        if (uiController != null) uiController.bindP2p(p2p);
    }

    public void bindP2p(IThingSmartCameraP2P<?> p2p) {
        if (uiController != null) uiController.bindP2p(p2p);
    }

    public void bindCloudCamera(IThingCloudCamera cloudCamera) {
        if (uiController != null) uiController.bindCloudCamera(cloudCamera);
    }

    public void bindCloudVideo(IThingCloudVideo cloudVideo) {
        if (uiController != null) uiController.bindCloudVideo(cloudVideo);
    }

    /**
     * Compares devId first, so a null devId from the tracker would throw. The scene string is
     * matched against the scene's key.
     */
    @Override
    public void onPreviewStateChanged(String devId, String scene, boolean isAvailable) {
        if (!devId.equals(this.devId)) {
            return;
        }
        if (!scene.equals(this.scene.getKey())) {
            return;
        }

        // Only availability is handled. Nothing in this class sets isStreaming back to false.
        if (isAvailable) {
            isStreaming = true;

            if (shouldUseUiControllerPath()) {
                applyFeatureToUiController();
            }
        }
    }

    /**
     * Needs the view and the store. A virtual device never renders a state.
     */
    public void refreshState() {
        if (siqView == null || tttStore == null || isVirtualDevice) {
            return;
        }

        State state = aggregateState();
        this.currentState = state;
        applyVisualState(state);
    }

    public void updatePurchaseStatus(boolean isPurchased) {
        this.isPurchased = isPurchased;
        refreshState();
    }

    /**
     * The store is captured at call time. If detach or a re-attach replaces tttStore before the
     * callback runs, the posted check drops the result. Failures leave the current state as is.
     */
    private void requeryPurchaseState() {
        if (tttStore == null || isVirtualDevice) return;
        final SmartImageQualityTTTStore store = tttStore;
        store.getSmartImageQualityState(new SmartImageQualityTTTStore.SmartImageQualityStateListener() {
            @Override
            public void onSuccess(SmartImageQualityTTTStore.SmartImageQualityState state) {
                SmartImageQualityView view = siqView;
                if (view == null) return;
                // Posting moves the update onto the view's thread before touching the UI.
                view.post(() -> {
                    if (siqView == null || tttStore != store) return;
                    updatePurchaseStatus(state.isPurchase);
                });
            }

            @Override
            public void onFailure(BusinessResponse error, Boolean errorModel, String s) {
            }
        });
    }

    public State getSmartImageQualityState() {
        return currentState;
    }

    /**
     * Re-renders first, then pushes the feature to the controller only while streaming on the
     * enhanced path.
     */
    @Override
    public void onSmartImageQualityTTTCacheChanged(String devId) {
        if (!devId.equals(this.devId)) {
            return;
        }

        refreshState();

        if (isStreaming && shouldUseUiControllerPath()) {
            applyFeatureToUiController();
        }
    }

    /**
     * Mutates the cached model in place by stamping it with the device id and the application
     * trace id. It then serializes the model and hands the JSON to the controller. If the cache is
     * empty, nothing is sent.
     */
    private void applyFeatureToUiController() {
        if (uiController == null || tttStore == null) return;

        AIFrameFeatureCacheModel model = tttStore.getAIFrameFeatureCache();
        if (model == null) return;

        model.setDevid_id(devId);
        model.setTarce_id(CameraApplication.INSTANCE().getTrace_id());
        String json = AIFrameFeatureCacheModel.toJson(model);
        uiController.setAIFrameFeature(json);
    }

    /**
     * Checks run in this order: speed block, low-end phone, ON to off, OFF and purchased to on,
     * OFF and in trial to on. Anything else opens the mini program. For example, buttonStatus
     * TRY_IT with NOT_PURCHASED skips every toggle branch and navigates.
     */
    private void onMainButtonClick() {
        if (uiController == null || tttStore == null) {
            return;
        }

        if (isSpeedBlocked) {
            showSpeedUnsupportedToast();
            return;
        }

        if (DevicePerformanceUtil.isLowPhone()) {
            if (siqView != null && siqView.getContext() != null) {
                android.widget.Toast.makeText(siqView.getContext(), R.string.ipc_smart_quality_low_phone_tip, android.widget.Toast.LENGTH_SHORT).show();
                // Shows DISABLED only until the next refresh, which again forces DISABLED on a
                // low-end phone.
                siqView.setVisualState(SmartImageQualityView.VisualState.DISABLED);
            }
            return;
        }

        if (currentState.buttonStatus == ButtonStatus.ON) {
            // setScopeEnabled does not call refreshState. The button's look updates on the next
            // refresh.
            setScopeEnabled(false);
            return;
        }

        if (currentState.buttonStatus == ButtonStatus.OFF && currentState.purchaseStatus == PurchaseStatus.PURCHASED) {
            setScopeEnabled(true);
            return;
        }

        if (currentState.buttonStatus == ButtonStatus.OFF && currentState.trialStatus == TrialStatus.IN_TRIAL) {
            setScopeEnabled(true);
            return;
        }

        // A router set by the host replaces the default miniApp route.
        if (miniProgramRouter != null) {
            miniProgramRouter.navigateToMiniProgram();
        } else {
            navigateToDefaultMiniProgram();
        }
    }

    /**
     * Builds any missing layers (model, feature config, scope) so the scope setters never see
     * null. It then writes the flag for the main scene and every linked scene.
     */
    private void setScopeEnabled(boolean enabled) {
        SmartImageQualityTTTStore tttStore = this.tttStore;
        if (tttStore == null) {
            return;
        }
        AIFrameFeatureCacheModel model = tttStore.getAIFrameFeatureCache();

        if (model == null) {
            model = new AIFrameFeatureCacheModel();
        }
        if (model.getAiFrameFeature() == null) {
            model.setAiFrameFeature(new AIFrameFeatureConfigModel());
        }
        if (model.getAiFrameFeature().getScope() == null) {
            model.getAiFrameFeature().setScope(new AIFrameFeatureConfigModel.Scope());
        }

        applyScopeEnabled(model, scene, enabled);

        for (SmartImageQualityScene linkedScene : linkedOffScenes) {
            applyScopeEnabled(model, linkedScene, enabled);
        }

        // Disabling only clears scope flags. The model-level enabled flag is set on enable and
        // left untouched on disable.
        if (enabled) {
            model.setEnabled(true);
        }

        // The second argument is the inverse of the controller-path check: false when the enhanced
        // record path is active, true otherwise.
        tttStore.setAIFrameFeatureCache(model, !shouldUseUiControllerPath());
    }

    private static void applyScopeEnabled(AIFrameFeatureCacheModel model, SmartImageQualityScene scene, boolean enabled) {
        switch (scene) {
            case IN_PREVIEW:
                model.getAiFrameFeature().getScope().setInPreview(enabled);
                break;
            case IN_MESSAGE:
                model.getAiFrameFeature().getScope().setInMessage(enabled);
                break;
            case IN_PLAYBACK:
                model.getAiFrameFeature().getScope().setInPlayback(enabled);
                break;
            case IN_CLOUD_DATA:
                model.getAiFrameFeature().getScope().setInCloudData(enabled);
                break;
        }
    }

    /**
     * Null checks come first, so the helper is only asked about a non-null devId.
     */
    private boolean shouldUseUiControllerPath() {
        return devId != null && tttStore != null && SmartImageQualityRecordHelper.shouldUseEnhancedRecord(devId);
    }

    private State aggregateState() {
        State state = new State();
        SmartImageQualityTTTStore tttStore = this.tttStore;
        if (tttStore == null) {
            return state;
        }

        SmartImageQualityTTTStore.SmartImageQualityState aiState = tttStore.getSmartImageQualityState(isPurchased);

        state.purchaseStatus = aiState.isPurchase
                ? PurchaseStatus.PURCHASED : PurchaseStatus.NOT_PURCHASED;

        // An exact 300 maps to NOT_TRIED. For example, 120 maps to IN_TRIAL, and 0 or any negative
        // value maps to TRIAL_ENDED.
        int trialSec = aiState.trialRemainingSec;
        if (trialSec == 300) {
            state.trialStatus = TrialStatus.NOT_TRIED;
        } else if (trialSec > 0) {
            state.trialStatus = TrialStatus.IN_TRIAL;
        } else {
            state.trialStatus = TrialStatus.TRIAL_ENDED;
        }

        // 1 maps to ON and 0 to TRY_IT. Any other value, such as -1 or 2, maps to OFF.
        switch (aiState.buttonState) {
            case 1:
                state.buttonStatus = ButtonStatus.ON;
                break;
            case 0:
                state.buttonStatus = ButtonStatus.TRY_IT;
                break;
            default:
                state.buttonStatus = ButtonStatus.OFF;
                break;
        }

        return state;
    }

    private void applyVisualState(State state) {
        if (siqView == null) {
            return;
        }

        // A low-end phone overrides every status and the interaction lock.
        if (DevicePerformanceUtil.isLowPhone()) {
            siqView.setVisualState(SmartImageQualityView.VisualState.DISABLED);
            siqView.setEnabledForInteraction(false);
            return;
        }

        switch (state.buttonStatus) {
            case ON:
                siqView.setVisualState(SmartImageQualityView.VisualState.ENABLED);
                break;
            case TRY_IT:
                // Compares only the language, so any Chinese region variant picks TRIAL_CN.
                if (isChineseLocale()) {
                    siqView.setVisualState(SmartImageQualityView.VisualState.TRIAL_CN);
                } else {
                    siqView.setVisualState(SmartImageQualityView.VisualState.TRIAL_EN);
                }
                break;
            case OFF:
            default:
                siqView.setVisualState(SmartImageQualityView.VisualState.DISABLED);
                break;
        }

        siqView.setEnabledForInteraction(!isInteractionLocked);
    }

    /**
     * Passes the activation URL and device id in the bundle under the keys "url" and "deviceId",
     * using the view's context for routing.
     */
    private void navigateToDefaultMiniProgram() {
        if (siqView == null || devId == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", ACTIVATE_MINI_APP_URL);
        bundle.putString("deviceId", devId);
        UrlBuilder urlBuilder = new UrlBuilder(siqView.getContext(), "miniApp").putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }

    private boolean isChineseLocale() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage().equals(Locale.CHINESE.getLanguage());
    }

    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // On resume it renders the cached state right away, then requeries the store for purchase
        // status, which triggers a second refresh on success.
        if (event == Lifecycle.Event.ON_RESUME) {
            refreshState();
            requeryPurchaseState();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            detach();
        }
    }
}
