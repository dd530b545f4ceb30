/*
 * Shows a bottom trial banner over the video preview, with a minute:second countdown of the
 * remaining trial time and an activate button that passes the bound device id to an external
 * listener. bindTrialCache loads the remaining seconds and the scene's trial switch from a
 * per-device, per-scene store. Cache-change callbacks, toolbar visibility and preview start/stop
 * events from SmartImageQualityPreviewStateTracker all update shared fields and then call
 * syncCountdownState. That method recomputes visibility and starts or stops a one-second
 * main-thread tick. The tick writes zero back to the store when time runs out, and detaching from
 * the window unregisters both listeners.
 */
package com.calverex.smart.camera.uiview.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.uiview.utils.SmartImageQualityTTTCacheNotifier;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.SmartImageQualityPreviewStateTracker;
import com.calverex.smart.camera.utils.SmartImageQualityRecordHelper;
import com.calverex.smart.ipc.camera.ttt.cameramanager.SmartImageQualityScene;
import com.calverex.smart.ipc.camera.ttt.cameramanager.SmartImageQualityTTTStore;
import com.calverex.smart.ipc.camera.ui.R;

import java.util.Locale;

/**
 * 视频预览底部试用条。
 *
 * <p>视图只负责展示和开始升级动作；剩余时长和试用开关读写在
 * {@link SmartImageQualityTTTStore} 中，升级动作由外部实现
 * {@link OnActivateClickListener}。
 *
 * <ul>
 *   <li>预览推流中倒计时，剩余时长归零后停止。
 *   <li>顶部工具栏可见、仍有剩余时长且当前 scene 开启试用时显示。
 *   <li>缓存变化时通过 {@link #onSmartImageQualityTTTCacheChanged(String)} 刷新视图和倒计时。
 * </ul>
 */
public class VideoTrialBannerView extends FrameLayout
        implements SmartImageQualityTTTCacheNotifier.Listener {
    private static final String TAG = "VideoTrialBannerView";

    private static final int SECONDS_PER_MINUTE = 60;
    private static final long COUNTDOWN_INTERVAL_MS = 1000L;

    private TextView trialMinutesView;
    private TextView activateButton;
    private LinearLayout ll_video_trial_banner_content;
    private SmartImageQualityTTTStore trialStore;
    private SmartImageQualityScene scene;
    /**
     * Remaining trial seconds, read from the store or set to TRIAL_NOT_TRIED when unbound; the
     * tick lowers it by one per second and never takes it below zero.
     */
    private int trialRemainingSec;
    /**
     * True only while bound to a non-empty device id, so an unbound banner can neither count down
     * nor be stopped early by the zero check in syncCountdownState.
     */
    private boolean countdownEnabled;
    private boolean trialFeatureEnabledForScope;
    /**
     * Set only from preview start/stop events that match the bound device and scene; the countdown
     * runs only while this is true.
     */
    private boolean streaming;
    private String devId;
    /**
     * Guards startCountdown so repeated sync calls do not post the runnable twice and tick two
     * seconds per second.
     */
    private boolean countdownRunning;

    private OnActivateClickListener activateClickListener;
    private boolean toolbarVisible;

    /**
     * The event scene is compared with scene.getKey(), not with the scene object. A match updates
     * streaming and resyncs, which can start or stop the tick.
     */
    private final SmartImageQualityPreviewStateTracker.Listener previewStateListener = (eventDevId, eventScene, isStart) -> {
        // 只响应当前 PageView 实例绑定的设备和 scene。
        if (!TextUtils.equals(devId, eventDevId) || scene == null || !eventScene.equals(scene.getKey())) {
            return;
        }
        //通知推流状态变化
        L.i(TAG, "onPreviewStateChanged, devId=" + devId + ", scene=" + eventScene + ", isStart=" + isStart);
        streaming = isStart;
        syncCountdownState();
    };
    /**
     * Posting to the main looper keeps the ticks and the text updates on the UI thread.
     */
    private final Handler countdownHandler = new Handler(Looper.getMainLooper());

    private final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Returning here without reposting ends the tick loop, for example when streaming
            // stopped between posts.
            if (!shouldCountdown()) {
                L.i(TAG, "countdown skip, devId=" + devId
                        + ", remaining=" + trialRemainingSec
                        + ", enabled=" + countdownEnabled
                        + ", streaming=" + streaming
                        + ", scene=" + scene);
                return;
            }

            // For example, remaining 61 becomes 60 and the text shows "1:00"; the clamp keeps a
            // value already at zero from going negative.
            trialRemainingSec = Math.max(0, trialRemainingSec - 1);
            L.i(TAG, "countdown tick, devId=" + devId + ", remaining=" + trialRemainingSec);
            updateTrialRemainingText();
            if (trialRemainingSec <= 0) {
                L.i(TAG, "countdown finished, devId=" + devId);
                // 倒计时归零后持久化剩余时长，并刷新试用条可见性。
                new SmartImageQualityTTTStore(devId, scene).setTrialRemainingSec(0);
                updateRootVisibility();
                return;
            }
            // Reposts itself, so each tick is one second after the previous one until the
            // remaining time reaches zero or the countdown is stopped.
            countdownHandler.postDelayed(this, COUNTDOWN_INTERVAL_MS);
        }
    };

    public interface OnActivateClickListener {
        /**
         * 点击开通按钮时回调当前绑定的设备 id。
         */
        void onActivateClick(String devId);
    }

    public void setOnActivateClickListener(OnActivateClickListener listener) {
        activateClickListener = listener;
    }

    public VideoTrialBannerView(Context context) {
        super(context);
        init(context);
    }

    public VideoTrialBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoTrialBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Attaching the layout to this FrameLayout makes its children part of this view. The
        // following updateRootVisibility hides the banner, because toolbarVisible starts false.
        LayoutInflater.from(context).inflate(R.layout.view_video_trial_banner, this, true);
        TextView prefixView = findViewById(R.id.tv_video_trial_status_prefix);
        prefixView.setText(context.getString(R.string.ipc_smartVideo_trial));

        TextView suffixView = findViewById(R.id.tv_video_trial_suffix);
        suffixView.setText(context.getString(R.string.ipc_smartVideo_Freepreview));
        trialMinutesView = findViewById(R.id.tv_video_trial_minutes);
        activateButton = findViewById(R.id.btn_video_trial_activate);
        ll_video_trial_banner_content = findViewById(R.id.ll_video_trial_banner_content);
        activateButton.setOnClickListener(v -> {
            // Clicks do nothing until a listener is set and a non-empty device id is bound.
            if (activateClickListener != null && !TextUtils.isEmpty(devId)) {
                activateClickListener.onActivateClick(devId);
            }
        });
        // 消费内容区点击，避免穿透到下层视图。
        ll_video_trial_banner_content.setOnClickListener(v -> {
        });
        updateRootVisibility();
    }

    /**
     * 绑定当前预览页使用的缓存来源。
     */
    public void bindTrialCache(String devId, SmartImageQualityScene scene) {
        // Unregistering first means a rebind to another device never leaves this view registered
        // twice with the cache notifier.
        SmartImageQualityTTTCacheNotifier.unregister(this);
        this.devId = devId;
        this.scene = scene;
        L.i(TAG, "bindTrialCache, devId=" + devId + ", scene=" + scene);
        if (TextUtils.isEmpty(devId)) {
            // 无设备绑定时直接切回关闭态，避免页面初始化阶段短暂显示默认缓存。
            trialStore = null;
            trialRemainingSec = SmartImageQualityRecordHelper.TRIAL_NOT_TRIED;
            trialFeatureEnabledForScope = false;
            countdownEnabled = false;
        } else {
            // The store is keyed by both device id and scene, so the remaining time and the switch
            // are read per scene.
            trialStore = new SmartImageQualityTTTStore(devId, scene);
            countdownEnabled = true;
            // 页面刚绑定或重新进入时先同步一次缓存，确保首屏文案和倒计时基准正确。
            refreshTrialCache();
            SmartImageQualityTTTCacheNotifier.register(this);
            // If the last known preview state is a start, the tracker replays it on the main
            // thread, so streaming can become true without a new start event.
            SmartImageQualityPreviewStateTracker.register(previewStateListener);
        }
        // Both branches end here, so the text and the countdown follow the freshly loaded or reset
        // state; 300 unbound seconds would show "5:00", though the banner stays hidden.
        updateTrialRemainingText();
        syncCountdownState();
    }

    /**
     * 小程序默认外链
     */
    private void navigateToDefaultMiniProgram() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "godzilla://YOUR_MINI_PROGRAM_ID");
        bundle.putString("deviceId", devId);
        UrlRouter.execute(new UrlBuilder(getContext(), "miniApp").putExtras(bundle));
    }

    /**
     * 试用条整体可见性跟随顶部工具栏。
     */
    public void syncWithToolbar(boolean visible) {
        L.i(TAG, "syncWithToolbar, devId=" + devId + ", old=" + toolbarVisible + ", new=" + visible);
        toolbarVisible = visible;
        // Only visibility depends on the toolbar directly. The resync still runs so the countdown
        // is re-evaluated in the same step.
        syncCountdownState();
    }

    /**
     * 统一根据缓存、试用状态和当前工具栏上下文决定最终是否显示。
     */
    private void updateRootVisibility() {
        boolean visible = shouldShowBanner();
        L.i(TAG, "updateRootVisibility, devId=" + devId + ", show=" + visible
                + ", toolbarVisible=" + toolbarVisible
                + ", streaming=" + streaming
                + ", remaining=" + trialRemainingSec
                + ", scene=" + scene);
        // An actual change in this view's own visibility triggers onVisibilityChanged, which
        // resyncs the countdown again.
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // While streaming, a stop event is published before unregistering. This clears the
        // tracker's sticky start for this device, and the remaining listeners see the preview as
        // stopped.
        if (streaming && scene != null && !TextUtils.isEmpty(devId)) {
            L.i(TAG, "onDetachedFromWindow settle, devId=" + devId + ", scene=" + scene);
            SmartImageQualityPreviewStateTracker.onPreviewStateChanged(devId, scene.getKey(), false);
        }
        stopCountdown();
        SmartImageQualityTTTCacheNotifier.unregister(this);
        SmartImageQualityPreviewStateTracker.unregister(previewStateListener);
        // Clears every pending post on this handler, not only the countdown runnable.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Visibility changes of ancestors also arrive here and are ignored; only this view's own
        // change resyncs.
        if (changedView == this) {
            syncCountdownState();
        }
    }

    private void updateTrialRemainingText() {
        // For example, 125 seconds gives minutes 2 and seconds 5, shown as "2:05". A negative
        // value shows "0:00", and Locale.US keeps the digits ASCII.
        int safeRemainingSec = Math.max(0, trialRemainingSec);
        int minutes = safeRemainingSec / SECONDS_PER_MINUTE;
        int seconds = safeRemainingSec % SECONDS_PER_MINUTE;
        trialMinutesView.setText(String.format(Locale.US, "%d:%02d", minutes, seconds));
    }

    private boolean shouldCountdown() {
        // The scene's trial switch and a positive remaining time are both required, so a disabled
        // scene never counts down even while streaming.
        return countdownEnabled
                && streaming
                && isTrialFeatureEnabledForScope()
                && trialRemainingSec > 0;
    }

    private void syncCountdownState() {
        updateRootVisibility();
        // A bound banner with no time left stops at once, whatever the streaming state.
        if (countdownEnabled && trialRemainingSec <= 0) {
            stopCountdown();
            return;
        }
        if (shouldCountdown()) {
            startCountdown();
        } else {
            stopCountdown();
        }
    }

    private void startCountdown() {
        if (countdownRunning) {
            return;
        }
        L.i(TAG, "startCountdown, devId=" + devId + ", remaining=" + trialRemainingSec);
        countdownRunning = true;
        countdownHandler.postDelayed(countdownRunnable, COUNTDOWN_INTERVAL_MS);
    }

    private void stopCountdown() {
        if (countdownRunning) {
            L.i(TAG, "stopCountdown, devId=" + devId + ", remaining=" + trialRemainingSec);
            // Removing the callbacks drops a pending tick, so a stop between ticks does not let
            // one more second be taken.
            countdownHandler.removeCallbacks(countdownRunnable);
            countdownRunning = false;
        }
    }

    /**
     * 试用缓存变化时触发。
     */
    @Override
    public void onSmartImageQualityTTTCacheChanged(String eventDevId) {
        L.i(TAG, "onCacheChanged, currentDevId=" + devId + ", changedDevId=" + eventDevId);
        // An unbound view has a null store, so cache events are ignored until bindTrialCache
        // succeeds with a device id.
        if (TextUtils.equals(devId, eventDevId) && trialStore != null) {
            // 页面只关心当前绑定设备的缓存变化，其他设备的写操作直接忽略。
            refreshTrialCache();
            updateTrialRemainingText();
            syncCountdownState();
        }
    }

    /**
     * 只有工具栏可见、仍有剩余时长且当前 scene 开启试用时才展示。
     */
    private boolean shouldShowBanner() {
        // Remaining time must be above zero, so a banner whose countdown just hit zero hides
        // itself in the same tick.
        return toolbarVisible && trialRemainingSec > 0 && isTrialFeatureEnabledForScope();
    }

    /**
     * 当前绑定的 scene 是否开启试用功能。
     */
    private boolean isTrialFeatureEnabledForScope() {
        return trialFeatureEnabledForScope;
    }

    /**
     * 根据当前绑定的缓存来源刷新剩余时长和试用开关状态。
     * 无设备绑定时关闭试用开关。
     */
    private void refreshTrialCache() {
        // Without a store, only the switch is cleared; the remaining seconds keep their previous
        // value.
        if (trialStore == null) {
            trialFeatureEnabledForScope = false;
            L.i(TAG, "refreshTrialCache skipped, not bound, devId=" + devId);
            return;
        }
        // Both values are re-read together, so a cache write that disables the scene or changes
        // the time takes effect on the next sync.
        trialRemainingSec = trialStore.getTrialRemainingSec();
        trialFeatureEnabledForScope = trialStore.isFeatureEnabledForScene();
        L.i(TAG, "refreshTrialCache, devId=" + devId
                + ", scene=" + scene
                + ", remaining=" + trialRemainingSec
                + ", scopeEnabled=" + trialFeatureEnabledForScope);
    }
}
