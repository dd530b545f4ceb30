/*
 * Shows one full-screen doorbell call page that moves through three phases set by the view model's
 * call UI state: ringing, where accept stays disabled until the first frame size arrives; calling,
 * with live video, a timer, talk controls, remote unlock and right-side tools; and stop, where a
 * hang-up overlay finishes the page after a short delay. Data comes in through lifecycle-bound
 * LiveData observers and goes out through view-model calls. SDK doorbell callbacks for this
 * message id can force the stop phase. The recorded frame size gates loading overlays, auto-accept
 * and the aspect-ratio layout.
 */
package com.calverex.smart.ipc.camera.doorbellpanel.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.bean.ThingDoorBellCallModel;
import com.calverex.smart.android.camera.sdk.callback.ThingSmartDoorBellObserver;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.camera.base.activity.BaseCameraActivity;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnRenderDirectionCallback;
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.mode.CameraFocus;
import com.calverex.smart.camera.devicecontrol.mode.PTZDirection;
import com.calverex.smart.camera.ipccamerasdk.dp.DpHelper;
import com.calverex.smart.camera.ipccamerasdk.monitor.Monitor;
import com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.panelimpl.dialog.view.TalkingDialog;
import com.calverex.smart.camera.panelimpl.doorbell.video.DoorBellConnectStatus;
import com.calverex.smart.camera.panelimpl.doorbell.video.DoorBellDirectCameraViewModel;
import com.calverex.smart.camera.panelimpl.doorbell.video.UnlockEvent;
import com.calverex.smart.camera.panelimpl.screen.bean.ChannelInfo;
import com.calverex.smart.camera.panelimpl.screen.bean.ThingCallUIState;
import com.calverex.smart.camera.panelimpl.screen.handdetect.GestureEffectAnimator;
import com.calverex.smart.camera.panelimpl.screen.handdetect.GestureType;
import com.calverex.smart.camera.panelimpl.screen.util.DeviceUtils;
import com.calverex.smart.camera.uiview.utils.DensityUtil;
import com.calverex.smart.camera.uiview.view.CodeDrawPTZControlView;
import com.calverex.smart.camera.uiview.view.NewUIPTZControlView;
import com.calverex.smart.camera.uiview.view.ShadowImageView;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.PermissionUtils;
import com.calverex.smart.camera.utils.SharedPreferencesUtil;
import com.calverex.smart.ipc.camera.doorbellpanel.adapter.MultiLockAdapter;
import com.calverex.smart.ipc.camera.doorbellpanel.popwindow.QuickReplyPopWindow;
import com.calverex.smart.ipc.camera.doorbellpanel.widget.MenuItem;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.dialog.IProgressDialog;
import com.calverex.smart.ipc.panel.api.doorbell.bean.AudioBean;
import com.calverex.smart.ipc.panel.api.doorbell.bean.CameraLockBean;
import com.calverex.smart.ipc.panel.api.doorbell.bean.VoiceTypeBean;
import com.calverex.smart.model.manager.api.AiModelManagerService;
import com.calverex.smart.model.manager.api.bean.ModelInfoCallback;
import com.calverex.smart.model.manager.api.bean.ModelResponseBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.uispecs.component.SwitchButton;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * 门铃直连直播页。
 * 单页同时承载 ringing / calling / stop 三种状态。
 */
public class NewDoorBellDirectCameraActivity extends BaseCameraActivity implements View.OnClickListener {
    private static final String TAG = "NewDoorBellDirectCamera";

    private static final String EXTRA_MESSAGE_ID = "extra_doorbell_msg_id";
    /**
     * Delay before the hang-up overlay finishes the page and before the reply-result dialog closes
     * and, on success, finishes. The single-lock success dismissal uses its own literal 1500
     * instead.
     */
    private static final int LOCK_DISMISS_DELAY_MS = 1500;

    // UI 常量
    private static final int COLLAPSED_RIGHT_TOOL_COUNT = 4;
    /**
     * Preference key prefix. The device id is appended, so the PTZ guide overlay is shown only on
     * the first PTZ tap for each device.
     */
    private static final java.lang.String SPU_PTZ_GUIDE = "spu_ptz_guide_";
    /**
     * Flag saved the first time the runtime mic request is issued. Together with
     * shouldShowRequestPermissionRationale it decides between the system prompt and the app
     * settings page.
     */
    private static final String SPU_PERMISSION_REQUESTED_MIC = "spu_permission_requested_mic";
    /**
     * Debug preference file and key are read on every resume to turn verbose gesture logging on or
     * off here and in the view model.
     */
    private static final String DEBUG_PREFS = "debug_prefs";
    private static final String DEBUG_GESTURE_LOG_KEY = "debug_doorbell_gesture_log";

    // 当前 activity 持有的 viewModel
    private DoorBellDirectCameraViewModel viewModel;
    /**
     * Looked up from the service registry on each accept to fetch the hand landmark model. It
     * stays null when no implementation is registered, and then no model is requested.
     */
    private AiModelManagerService modelManagerService;
    /**
     * Created in onCreate for this device. It is used only by getRoadChannel to read the channel
     * data point for the title suffix.
     */
    private MqttIPCCameraDeviceManager mMQTTCamera = null;

    // 内部状态
    private String messageId;
    /**
     * Set when a quick reply is sent. If the call then reaches STOP, the overlay shows the
     * reply-success text instead of the hang-up text. It is cleared by the STOP handler and by the
     * reply success and failure observers.
     */
    private boolean quickReplyPendingFinish = false;
    /**
     * True while the quick-reply panel is open. While it is set, a tap on the video closes the
     * panel instead of toggling clean mode.
     */
    private boolean quickReplyPanelShowing = false;

    // 顶部信息区
    private TextView toolbarTitle;
    private TextView screenIpcCallTip;
    private TextView tvCallTimer;
    private SimpleDraweeView ivDeviceIcon;
    private RelativeLayout rlDevice;

    // 视频画面区
    private ThingCameraView cameraVideoView;
    private RelativeLayout rlCameraView;

    // 画面状态区
    private LinearLayout llStreamState;
    private ProgressBar pbStreamState;
    private TextView tvStreamState;

    // 右侧工具区
    private ScrollView svRightTools;
    private LinearLayout llRightTools;
    private View screenIpcPtz;
    private View tvScreenCamTrack;
    private ImageView ivScreenCamTrack;
    private View tvScreenCamOperaClarity;
    private ImageView ivScreenCamClarityIcon;
    private View tvScreenCamVoiceChange;
    private ImageView ivScreenCamVoiceChange;
    private View tvScreenCamOptimization;
    private View tvScreenCamGesture;
    private LinearLayout ipcNewCallBlur;
    private LinearLayout llRightToolsToggle;
    private ImageView ivRightToolsToggle;
    private TextView tvRightToolsToggle;
    /**
     * Reset to collapsed each time setupRightTools runs on accept, and flipped by the toggle
     * button.
     */
    private boolean isRightToolsExpanded = false;
    /**
     * These support flags are filled in setupRightTools from device capabilities.
     * collectRightToolCandidates reads them in a fixed order to decide which tools exist and which
     * stay visible while collapsed.
     */
    private boolean supportRightToolPtz = false;
    private boolean supportRightToolTrack = false;
    private boolean supportRightToolClarity = false;
    private boolean supportRightToolVoiceChange = false;
    private boolean supportRightToolOptimization = false;
    /**
     * Starts true and is never reassigned, so the gesture tool is always a candidate. Its click
     * handler checks device support and shows a not-supported toast instead of the panel.
     */
    private boolean supportRightToolGesture = true;
    /**
     * Refreshed from the debug preference on every resume. It only adds extra log lines when a
     * gesture is confirmed.
     */
    private boolean mGestureVerboseLogEnabled = false;
    private boolean supportRightToolBlur = true; // 虚化效果始终显示

    // 清爽模式相关控件（tap 视频区域隐藏顶部/底部/右侧工具区）
    private LinearLayout rlBottomControl;
    /**
     * Toggled by taps on the video or on the root layout, and only after accepting. cleanUIMode
     * then hides the title, timer, right tools and bottom controls.
     */
    private boolean isCleanUI = false;

    // 自定义画面优化相关状态
    private boolean isMyOptimizationOn = false;     // 我的画面优化
    /**
     * Both optimization flags live only in this activity. The optimization dialog reads them to
     * set its switches and writes them back when the switches change.
     */
    private boolean isDeviceOptimizationOn = false;  // 设备画面优化

    // 操作区按钮
    private LinearLayout llOpera;
    private FrameLayout flMic;
    private FrameLayout flSpeaker;
    private FrameLayout flHangupWrap;
    private FrameLayout flSingleTalk;
    private TextView tvDoorbellMic;
    private TextView tvDoorbellSpeaker;
    private MenuItem tvDoorbellClose;
    private FrameLayout flAccept;
    private MenuItem speakerAccept;
    private ProgressBar pbAcceptLoading;

    // 静音状态
    private boolean preCallMicOff = false;

    // 挂断 overlay（覆盖在视频上）
    private RelativeLayout rlHangupOverlay;
    private TextView tvHangupDeviceName;
    private SimpleDraweeView ivHangupDeviceIcon;
    /**
     * Wall-clock start captured in acceptUI. timerRunnable derives the elapsed display from it.
     */
    private long callStartTimeMs;
    /**
     * Runs on the main looper, so the timer runnable can write to the timer view. Callbacks are
     * removed when the page rings, when the hang-up overlay shows and on destroy.
     */
    private final SafeHandler timerHandler = new SafeHandler(Looper.getMainLooper());
    /**
     * Reposts itself every second while the call is shown. acceptUI removes any pending tick
     * before posting, so only one loop runs.
     */
    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: 125 000 ms since the start gives 125 s, which splits into 2 min and 5 s and
            // shows as 02:05. Minutes are not wrapped at an hour, so 3 700 s shows as 61:40.
            long elapsed = (System.currentTimeMillis() - callStartTimeMs) / 1000;
            long min = elapsed / 60;
            long sec = elapsed % 60;
            tvCallTimer.setText(String.format("%02d:%02d", min, sec));
            timerHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Holds the single delayed background check posted in onStop. It is cleared by the next
     * onStop, by a resume with an accepted call, and on destroy.
     */
    private SafeHandler postDestroyHandler = new SafeHandler(Looper.getMainLooper());

    // =============== 生命周期 ===============

    @Override
    protected void initTheme() {
        setTheme(R.style.newCameraTheme);
    }

    /**
     * Window flags let the page show over the lock screen, wake and keep the screen on, and draw
     * edge to edge with transparent bars. It runs after super.onCreate and before the layout is
     * set.
     */
    private void setContentViewBefore() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        hideSystemBars();
    }

    /**
     * Order matters here. Views must be bound before the view model fills the title. The view
     * model must exist before observers and listeners, because createVideoView needs its SDK
     * provider. Media and data start only after everything is wired.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title removal must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentViewBefore();
        setContentView(R.layout.activity_doorbell_direct_camera_new);
        // The message id identifies this call. It is passed to the view model, and doorbell SDK
        // callbacks carrying any other id are ignored.
        messageId = getIntent().getStringExtra("msgid");
        // Auto-accept is not acted on here. It waits for the PLAYING status with a known frame
        // size, or for a new intent.
        isAutoAccept = getIntent().getBooleanExtra("extra_doorbell_auto_accept", false);
        // Used only by getRoadChannel to read the channel data point.
        mMQTTCamera = new MqttIPCCameraDeviceManager(mDevId, this, 0);

        initViews();
        initViewModel();
        initObservers();
        initListener();
        // The observer is removed in onDestroy behind the same null check.
        if (ThingIPCSdk.getDoorbell() != null) {
            ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().addObserver(doorBellObserver);
        }
        viewModel.initMedia();
        viewModel.initData();
        L.i(TAG, "onCreate, messageId=" + messageId);
    }

    /**
     * Binds every view once. Fields declared further down the class are assigned here too, so this
     * must run before any observer or listener touches them.
     */
    private void initViews() {
        // 顶部
        rlCameraView = findViewById(R.id.rl_camera_view);
        cameraVideoView = findViewById(R.id.camera_video_view);
        rlDevice = findViewById(R.id.rl_device);
        ivDeviceIcon = findViewById(R.id.iv_device_icon);
        toolbarTitle = findViewById(R.id.toolbar_title);
        tvCallTimer = findViewById(R.id.tv_call_timer);
        screenIpcCallTip = findViewById(R.id.screen_ipc_call_tip);

        // 画面状态
        llStreamState = findViewById(R.id.ll_stream_state);
        pbStreamState = findViewById(R.id.pb_stream_state);
        tvStreamState = findViewById(R.id.tv_stream_state);

        // 右侧工具
        svRightTools = findViewById(R.id.sv_right_tools);
        rlBottomControl = findViewById(R.id.rl_bottom_control);

        // 操作区
        llOpera = findViewById(R.id.ll_opera);
        flMic = findViewById(R.id.fl_mic);
        flSpeaker = findViewById(R.id.fl_speaker);
        tvDoorbellMic = findViewById(R.id.tv_doorbell_mic);
        tvDoorbellSpeaker = findViewById(R.id.tv_doorbell_speaker);
        tvDoorbellClose = findViewById(R.id.tv_doorbell_close);
        flAccept = findViewById(R.id.fl_accept);
        speakerAccept = findViewById(R.id.speaker_accept);
        pbAcceptLoading = findViewById(R.id.pb_accept_loading);

        // 挂断 overlay
        rlHangupOverlay = findViewById(R.id.rl_hangup_overlay);
        tvHangupDeviceName = findViewById(R.id.tv_hangup_device_name);
        ivHangupDeviceIcon = findViewById(R.id.iv_hangup_device_icon);

        // 来电中工具区
        llCallingTools = findViewById(R.id.ll_calling_tools);
        llQuickReply = findViewById(R.id.ll_quick_reply);
        llMicToggle = findViewById(R.id.ll_mic_toggle);
        ivCallingMic = findViewById(R.id.iv_calling_mic);
        tvCallingMicLabel = findViewById(R.id.tv_calling_mic_label);
        llRemoteUnlock = findViewById(R.id.ll_remote_unlock);
        flHangupWrap = findViewById(R.id.fl_hangup_wrap);
        flSingleTalk = findViewById(R.id.fl_single_talk);
        llSingleTalkButton = findViewById(R.id.ll_single_talk_button);
        tvSingleTalk = findViewById(R.id.tv_single_talk);

        // 快捷回复浮层
        vQuickReplyDim = findViewById(R.id.v_quick_reply_dim);
        flQuickReplyPanel = findViewById(R.id.fl_quick_reply_panel);
        rvQuickReply = findViewById(R.id.rv_quick_reply);
        llQuickReplyEmpty = findViewById(R.id.ll_quick_reply_empty);
        // The dim area and the close icon both close the quick-reply panel, which also brings the
        // calling tools back.
        vQuickReplyDim.setOnClickListener(v -> hideQuickReplyPanel());
        findViewById(R.id.iv_quick_reply_close).setOnClickListener(v -> hideQuickReplyPanel());

        // 右侧工具
        llRightTools = findViewById(R.id.ll_right_tools);
        screenIpcPtz = findViewById(R.id.screen_ipc_ptz);
        tvScreenCamTrack = findViewById(R.id.tv_screen_cam_track);
        ivScreenCamTrack = findViewById(R.id.iv_screen_cam_track);
        tvScreenCamOperaClarity = findViewById(R.id.tv_screen_cam_opera_clarity);
        ivScreenCamClarityIcon = findViewById(R.id.iv_screen_cam_clarity_icon);
        tvScreenCamVoiceChange = findViewById(R.id.tv_screen_cam_voice_change);
        ivScreenCamVoiceChange = findViewById(R.id.iv_screen_cam_voice_change);
        tvScreenCamOptimization = findViewById(R.id.tv_screen_cam_optimization);
        tvScreenCamGesture = findViewById(R.id.tv_screen_cam_gesture);
        ipcNewCallBlur = findViewById(R.id.ipc_new_call_blur);
        llRightToolsToggle = findViewById(R.id.ll_right_tools_toggle);
        ivRightToolsToggle = findViewById(R.id.iv_right_tools_toggle);
        tvRightToolsToggle = findViewById(R.id.tv_right_tools_toggle);
        tv_hangup_status = findViewById(R.id.tv_hangup_status);
        ivGestureEffect = findViewById(R.id.iv_gesture_effect);
        sivGestureClose = findViewById(R.id.siv_gesture_close);

        // 初始化视频
        cameraVideoView.setViewCallback(new AbsVideoViewCallback() {
            // Called once the render surface exists. Only then can the monitor be bound to the
            // view model, a connection retry started and the custom double-tap wrapper attached.
            @Override
            public void onCreated(Object o) {
                super.onCreated(o);
                if (viewModel != null) {
                    viewModel.generateMonitor(o);
                    viewModel.doRetry();
                }
                // 注入自定义双击检测（双击切换全屏/适屏）
                attachCustomDoubleTap(o);
            }

            // Tap priority: an open quick-reply panel is closed first. Otherwise clean mode
            // toggles only after accepting, so taps during ringing do nothing here.
            @Override
            public void videoViewClick() {
                // tap 隐藏所有非视频区
                if (quickReplyPanelShowing) {
                    hideQuickReplyPanel();
                    return;
                }
                if (viewModel != null && viewModel.isAccepted()) {
                    isCleanUI = !isCleanUI;
                    cleanUIMode(isCleanUI);
                }
            }
        });
        // The video stays invisible until the first frame size arrives, so an unsized picture is
        // never shown.
        cameraVideoView.setAlpha(0f);
        // Re-applies the aspect layout when the container's size really changes, for example after
        // the system bars hide. It skips unchanged sizes, empty sizes and the time before any
        // frame size is known.
        rlCameraView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            int width = right - left;
            int height = bottom - top;
            int oldWidth = oldRight - oldLeft;
            int oldHeight = oldBottom - oldTop;
            if (width == oldWidth && height == oldHeight) {
                return;
            }
            if (width <= 0 || height <= 0 || currentVideoWidth <= 0 || currentVideoHeight <= 0) {
                return;
            }
            applyVideoRatio(currentVideoWidth, currentVideoHeight);
        });
    }

    /**
     * Returns the channel value used as the title suffix. It returns null when the device lacks
     * the channel data point or when reading it throws; the exception is logged so the title still
     * shows.
     */
    private String getRoadChannel() {
        try {
            if (null != mMQTTCamera) {
                DpHelper dpHelper = new DpHelper(mDevId);
                boolean supportC = dpHelper.querySupportByDPCode("ipc_c_switch_channel");
                if (supportC) {
                    ChannelInfo channelInfo = mMQTTCamera.queryValueByDPCode("ipc_c_switch_channel", ChannelInfo.class);
                    return channelInfo.getCc().toString();
                }
            }
        } catch (Exception e) {
            L.i(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * The custom factory passes the device id, the lifecycle and this activity to the view model.
     * ViewModelProvider reuses an existing instance from this activity's store, so the factory
     * runs only when none exists yet.
     */
    private void initViewModel() {
        viewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new DoorBellDirectCameraViewModel(mDevId, getLifecycle(), NewDoorBellDirectCameraActivity.this);
            }
        }).get(DoorBellDirectCameraViewModel.class);
        viewModel.setMessageId(messageId);
        // The title is the device name plus "-", the channel label and the channel value when a
        // channel exists, or just the device name otherwise.
        String roadChannel = getRoadChannel();
        String str;
        if (roadChannel == null) {
            str = "";
        } else {
            str = "-" + AppUtils.getContext().getString(com.calverex.smart.camera.panelimpl.R.string.ipc_call_channel) + getRoadChannel();
        }
        toolbarTitle.setText(viewModel.getDeviceName() + str);
        screenIpcCallTip.setText(R.string.ipc_new_call_calling);

        // The icon URL is loaded only when present; otherwise the layout's default image stays.
        DeviceBean deviceBean = ThingOSDevice.getDeviceBean(mDevId);
        if (deviceBean != null && !TextUtils.isEmpty(deviceBean.getIconUrl())) {
            ivDeviceIcon.setImageURI(Uri.parse(deviceBean.getIconUrl()));
        }
    }

    /**
     * Every observer is bound to this activity's lifecycle, so callbacks arrive on the main thread
     * and only while the page is at least started.
     */
    private void initObservers() {
        viewModel.getCallUiState().observe(this, new Observer<ThingCallUIState>() {
            @Override
            public void onChanged(ThingCallUIState thingCallUIState) {
                // Once hung up or finishing, later state changes are ignored, so the overlay is
                // never replaced by the ringing or calling layout.
                if (viewModel.isHangUp() || isFinishing()) {
                    return;
                }
                switch (thingCallUIState) {
                    case RINGING:
                        callingUI();
                        break;
                    case CALLING:
                        acceptUI();
                        break;
                    case STOP:
                        // STOP uses the reply-success text if the call ended after a quick reply
                        // was sent, and the hang-up text otherwise. If the overlay is already up,
                        // only its text changes.
                        showHangupOverlay(getString(quickReplyPendingFinish
                                ? R.string.ipc_replay_success_tips : R.string.ipc_new_call_hang_up));
                        quickReplyPendingFinish = false;
                        break;
                    default:
                        break;
                }
            }
        });

        // Handles the decoded frame size. Non-positive sizes are ignored. A valid size is stored,
        // the retry loop stops, the video is sized and revealed, and while still ringing the
        // spinner turns into an enabled accept button.
        viewModel.getYuvStatus().observe(this, pair -> {
            int width = pair.getFirst();
            int height = pair.getSecond();
            if (width > 0 && height > 0) {
                currentVideoWidth = width;
                currentVideoHeight = height;
                stopPendingVideoLayoutRetry();
                applyVideoRatio(width, height);
                cameraVideoView.setAlpha(1f);
                hideStreamState();
                if (!viewModel.isAccepted()) {
                    pbAcceptLoading.setVisibility(View.GONE);
                    speakerAccept.setIcon(R.drawable.camera_door_green_bg_with_icon);
                    speakerAccept.setEnabled(true);
                    flAccept.setAlpha(1f);
                }
            }
        });

        // CONNECTING shows loading only when the video container is visible and no frame size is
        // known, so the ringing screen, whose video is hidden, stays clear.
        viewModel.getConnectStatus().observe(this, status -> {
            if (status == DoorBellConnectStatus.CONNECTING) {
                if (rlCameraView.getVisibility() == View.VISIBLE && !isVideoStreamReady()) {
                    showStreamState(true, R.string.ipc_new_call_loading);
                }
            } else if (status == DoorBellConnectStatus.PLAYING) {
                // PLAYING without a frame size keeps the video hidden and starts the resolution
                // retry loop. With a size it enables accept directly. Hang-up becomes usable in
                // both cases.
                rlCameraView.setVisibility(View.VISIBLE);
                if (!isVideoStreamReady()) {
                    cameraVideoView.setAlpha(0f);
                    showStreamState(true, R.string.ipc_new_call_loading);
                    requestVideoLayoutRefresh();
                } else {
                    hideStreamState();
                    pbAcceptLoading.setVisibility(View.GONE);
                    speakerAccept.setIcon(R.drawable.camera_door_green_bg_with_icon);
                    speakerAccept.setEnabled(true);
                }
                flAccept.setAlpha(1f);
                tvDoorbellClose.setAlpha(1f);
                tvDoorbellClose.setEnabled(true);
                // 自动接听：媒体播放后才真正 accept
                if (!viewModel.isAccepted() && isAutoAccept && isVideoStreamReady()) {
                    onClickAccept();
                }
            } else if (status == DoorBellConnectStatus.FAILED) {
                // Failure shows the network error but still restores the accept and hang-up
                // buttons, so the user can leave the call.
                showStreamState(true, R.string.ipc_new_call_network_error);
                flAccept.setAlpha(1f);
                tvDoorbellClose.setAlpha(1f);
                tvDoorbellClose.setEnabled(true);
            }
        });

        // Any non-null talk state re-enables mic clicks. If talk starts after accepting while the
        // ringing-phase mute preset is set, the preset is consumed and talk is toggled off at
        // once; that path returns before the icon and permission refresh. A started talk with a
        // voice effect shows the effect toast.
        viewModel.getTalkStarted().observe(this, started -> {
            if (started != null) {
                micActionEnabled = true;
                if (started) {
                    flMic.setVisibility(View.VISIBLE);
                    // 如果在接听前已设置为静音（preCallMicOff），接听后自动关闭 talking
                    if (preCallMicOff && viewModel.isAccepted()) {
                        preCallMicOff = false;
                        viewModel.changeTalk();
                        return;
                    }
                    // 开麦成功：如果当前有变声效果，显示变声 toast
                    if (currentVoiceType != 0) {
                        showVoiceChangeToast(currentVoiceType);
                    }
                }
                // A selected mic icon means muted, hence the inversion of the started state.
                tvDoorbellMic.setSelected(!started);
                refreshMicPermissionRestrictedState(false);
            }
        });

        viewModel.getSpeakerOn().observe(this, on -> {
            if (on != null) {
                TextView speakerView = findViewById(R.id.tv_doorbell_speaker);
                if (speakerView != null) {
                    // A selected speaker view marks the speaker as off.
                    speakerView.setSelected(!on);
                }
            }
        });

        // Poor network cancels the retry loop and shows the error. Recovery hides the overlay if a
        // frame size is known, or shows loading and restarts the retry loop if not. A null value
        // is ignored.
        viewModel.getNetworkPoor().observe(this, poor -> {
            if (Boolean.TRUE.equals(poor)) {
                stopPendingVideoLayoutRetry();
                showStreamState(true, R.string.ipc_new_call_network_error);
            } else if (Boolean.FALSE.equals(poor)) {
                if (isVideoStreamReady()) {
                    hideStreamState();
                } else {
                    showStreamState(true, R.string.ipc_new_call_loading);
                    requestVideoLayoutRefresh();
                }
            }
        });

        viewModel.getFinishCall().observe(this, finish -> {
            // 这里不直接 finish，等 STOP observer 处理
        });
        // Single-talk mode rebuilds the operation row at once if the call is already accepted.
        // While ringing it only hides the pre-call mic toggle.
        viewModel.getShowSingleTalk().observe(this, show -> {
            isSingleTalkMode = Boolean.TRUE.equals(show);
            applySingleTalkModeUi();
        });
        viewModel.getToastMessage().observe(this, resId -> {
            if (resId != null) {
                CameraToastUtil.shortToast(this, resId);
            }
        });
        // A successful reply shows the overlay with the success text, which finishes the page
        // after the delay. The pending flag is cleared so it cannot affect a later STOP.
        viewModel.getReplySuccess().observe(this, success -> {
            if (success == null || !success) {
                return;
            }
            quickReplyPendingFinish = false;
            showHangupOverlay(getString(R.string.ipc_replay_success_tips));
        });

        // A failed reply shows a result dialog but does not finish, so the user can still accept
        // or hang up.
        viewModel.getReplyFailed().observe(this, failed -> {
            if (failed == null || !failed) {
                return;
            }
            quickReplyPendingFinish = false;
            showReplyResultDialog(false);
        });

        // 远程开锁：监听门锁列表
        viewModel.getSupportLocks().observe(this, locks -> {
            // A null or empty list is ignored, so currentLocks keeps its last non-empty value. The
            // unlock button appears here only after accepting; acceptUI checks the same list when
            // the call is accepted.
            if (locks != null && !locks.isEmpty()) {
                currentLocks = locks;
                // 接听中才显示锁按钮
                if (viewModel.isAccepted()) {
                    llRemoteUnlock.setVisibility(View.VISIBLE);
                }
            }
        });
        // Receives the index of a lock whose state changed. Null or out-of-range indexes are
        // dropped. The matching grid row refreshes, and if it is the pending row and now has the
        // requested state, the pending action clears and success shows. Example: tapping row 1
        // while locked sets the target to unlocked; when row 1 reports unlocked, success appears.
        viewModel.getLockUpdate().observe(this, index -> {
            if (index == null || currentLocks == null || index < 0 || index >= currentLocks.size()) {
                return;
            }
            refreshMultiLockItem(index);
            if (pendingMultiLockPosition == null
                    || pendingMultiLockTarget == null
                    || !pendingMultiLockPosition.equals(index)) {
                return;
            }
            CameraLockBean lock = currentLocks.get(index);
            if (lock.isUnLock() == pendingMultiLockTarget) {
                clearPendingMultiLockAction();
                showUnlockResultDialog(true);
            }
        });

        // 开锁结果事件
        viewModel.getUnlockResult().observe(this, event -> {
            if (event == null) {
                return;
            }
            handleUnlockEvent(event);
        });
    }


    /**
     * Registered on the first accept only. setupRightTools guards it with
     * rightToolsObserversRegistered, so running acceptUI again adds no duplicate observers.
     */
    private void initRightToolsObservers() {
        viewModel.getMotionTrackingStatus().observe(this, enabled -> {
            if (enabled != null && ivScreenCamTrack != null) {
                ivScreenCamTrack.setImageResource(enabled ? R.drawable.screen_camera_track : R.drawable.screen_camera_track_off);
                tvScreenCamTrack.setSelected(enabled);
            }
        });

        // A clarity value re-enables the clarity button, which is disabled while a requested
        // change is pending, and updates its icon.
        viewModel.getVideoClarity().observe(this, clarity -> {
            if (clarity != null) {
                tvScreenCamOperaClarity.setEnabled(true);
                updateClarityIcon(clarity);
            }
        });

        // Feedback is compared with the data-point values of the calibrating and rotate
        // directions, and each match shows its own toast. Any other value shows nothing.
        viewModel.getPtzFeedback().observe(this, feedback -> {
            if (feedback == null) {
                return;
            }
            if (feedback.equals(PTZDirection.CALIBRATING.getDpValue())) {
                CameraToastUtil.shortToast(this, R.string.ipc_gambal_toast_calibrating);
            } else if (feedback.equals(PTZDirection.ROTATE.getDpValue())) {
                CameraToastUtil.shortToast(this, R.string.ipc_gambal_toast_limit);
            }
        });

    }

    /**
     * Creates the video view, which later triggers onCreated. It turns off the SDK's double tap in
     * favour of a detector fed from dispatchTouchEvent, wires the buttons and sets up the gesture
     * effect animation.
     */
    private void initListener() {
        cameraVideoView.createVideoView(viewModel.getSdkProvider());
        // 关闭 SDK 自带双击，使用自定义检测（切换全屏/适屏）
        cameraVideoView.setCameraViewDoubleClickEnable(false);
        // onDown returns true so the detector keeps tracking the tap sequence. A double tap sets
        // the intercept flag, so the monitor's own touch handler skips the rest of that gesture.
        customVideoGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                interceptMonitorDoubleTap = true;
                toggleVideoDisplayMode(); // 双击：切换全屏/适屏
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        });

        tvDoorbellClose.setOnClickListener(this);
        speakerAccept.setOnClickListener(this);
        llQuickReply.setOnClickListener(this);
        llMicToggle.setOnClickListener(this);
        llRemoteUnlock.setOnClickListener(this);
        flMic.setOnClickListener(this);
        flSpeaker.setOnClickListener(this);

        // 右侧工具
        screenIpcPtz.setOnClickListener(this);
        tvScreenCamTrack.setOnClickListener(this);
        tvScreenCamOperaClarity.setOnClickListener(this);
        // 变声：弹出面板
        tvScreenCamVoiceChange.setOnClickListener(v -> showVoiceChangeDialog());
        // 设备不支持手势识别时，图标改为关闭样式
        if (!DeviceUtils.isSupportGestureRecognition()) {
            sivGestureClose.setImageResource(R.drawable.ipc_new_call_pose_close);
        }
        // Support is checked again at click time. An unsupported device gets a toast posted to the
        // UI thread instead of the panel.
        tvScreenCamGesture.setOnClickListener(v -> {
            if (!DeviceUtils.isSupportGestureRecognition()) {
                runOnUiThread(() -> CameraToastUtil.showToast(getApplicationContext(), R.string.ipc_not_support_recog));
                return;
            }
            showGestureDialog();
        });
        tvScreenCamOptimization.setOnClickListener(v -> showOptimizationDialog());
        // Taps on the root layout outside the video also toggle clean mode, again only after
        // accepting.
        findViewById(R.id.rl_root_layout).setOnClickListener(v -> {
            if (viewModel != null && viewModel.isAccepted()) {
                isCleanUI = !isCleanUI;
                cleanUIMode(isCleanUI);
            }
        });
        llRightToolsToggle.setOnClickListener(v -> toggleRightTools());

        // 手势特效动画
        effectAnimator = new GestureEffectAnimator(this);
        // Each animation frame is shown in the effect view, which is raised above its siblings
        // every frame. A null frame hides the view.
        effectAnimator.setFrameCallback(bitmap -> {
            if (bitmap != null) {
                ivGestureEffect.setImageBitmap(bitmap);
                bringGestureOverlayToFront();
                ivGestureEffect.setVisibility(View.VISIBLE);
            } else {
                ivGestureEffect.setVisibility(View.GONE);
            }
        });
        // 异步预加载特效帧
        final GestureEffectAnimator animator = effectAnimator;
        // Frames are preloaded on a plain background thread. The local copy keeps the reference
        // for the thread even if the field is cleared in onDestroy.
        new Thread(() -> {
            animator.preload();
            L.d(TAG, "Effect frames preloaded");
        }).start();

        // 手势确认 → 触发特效动画
        viewModel.getConfirmedGesture().observe(this, gesture -> {
            // Null and NONE confirm nothing and start no effect.
            if (gesture != null && gesture != GestureType.NONE) {
                L.d(TAG, "Gesture confirmed: " + gesture.getLabel());
                if (mGestureVerboseLogEnabled) {
                    L.d(TAG, "[gesture-anim] type=" + gesture.getLabel());
                }
                effectAnimator.onGestureDetected(gesture);
            }
        });
    }

    /**
     * Raises the effect overlay above the video and controls inside its parent.
     */
    private void bringGestureOverlayToFront() {
        if (ivGestureEffect != null) ivGestureEffect.bringToFront();
    }

    // =============== 接通/拒绝 ===============

    private void onClickAccept() {
        // Ringing media is stopped before accepting. The layout switches at once instead of
        // waiting for the CALLING state.
        viewModel.stopMedia();
        viewModel.accept();
        acceptUI();
    }

    private void onClickRejectOrHangup() {
        // Hang-up shows the overlay directly. A STOP state arriving afterwards only replaces the
        // overlay text.
        viewModel.hangUp();
        showHangupOverlay(getString(R.string.ipc_new_call_hang_up));
    }

    // =============== 快捷回复 ===============

    private void onClickQuickReply() {
        if (quickReplyPanelShowing) {
            hideQuickReplyPanel();
            return;
        }
        // Reply data comes back through a callback whose result is moved to the UI thread with
        // runOnUiThread. On failure a toast shows and the panel stays closed. Returning Unit
        // satisfies the Kotlin function type.
        viewModel.getReplyData((success, audioList) -> {
            runOnUiThread(() -> {
                if (!success) {
                    CameraToastUtil.shortToast(this, R.string.ipc_doorbell_reply_failed);
                    return;
                }
                showQuickReplyPanel(audioList);
            });
            return Unit.INSTANCE;
        });
    }

    /**
     * A null or empty list shows the empty state instead of the list. Picking an entry closes the
     * panel, marks the page to finish with the success text on STOP, and sends that reply. The
     * calling tools are hidden while the panel is open.
     */
    private void showQuickReplyPanel(List<AudioBean> audioList) {
        boolean hasAudios = audioList != null && !audioList.isEmpty();
        rvQuickReply.setVisibility(hasAudios ? View.VISIBLE : View.GONE);
        llQuickReplyEmpty.setVisibility(hasAudios ? View.GONE : View.VISIBLE);
        if (hasAudios) {
            // A new layout manager and adapter are created on every open, and the list starts at
            // its first item.
            rvQuickReply.setLayoutManager(new LinearLayoutManager(this));
            QuickReplyPopWindow.ReplyAdapter adapter =
                    new QuickReplyPopWindow.ReplyAdapter(
                            this, audioList, bean -> {
                        hideQuickReplyPanel();
                        quickReplyPendingFinish = true;
                        viewModel.reply(bean);
                    });
            rvQuickReply.setAdapter(adapter);
            rvQuickReply.scrollToPosition(0);
        }
        vQuickReplyDim.setVisibility(View.VISIBLE);
        flQuickReplyPanel.setVisibility(View.VISIBLE);
        llCallingTools.setVisibility(View.GONE);
        quickReplyPanelShowing = true;
    }

    private void hideQuickReplyPanel() {
        quickReplyPanelShowing = false;
        vQuickReplyDim.setVisibility(View.GONE);
        flQuickReplyPanel.setVisibility(View.GONE);
        llCallingTools.setVisibility(View.VISIBLE);
    }

    // =============== 来电中麦克风（静音预设） ===============

    private void onClickMicToggle() {
        // Without record permission the mute preset cannot be turned off, so the permission dialog
        // shows instead of toggling. The preset decides, after accepting, whether talk is switched
        // off once it starts.
        if (!PermissionUtils.hasRecordPermission()) {
            showPermissionDialog();
            return;
        }
        preCallMicOff = !preCallMicOff;
        updateMicToggleUI(preCallMicOff);
    }

    /**
     * A selected icon means muted, and the label switches between the mic closed and mic open
     * strings.
     */
    private void updateMicToggleUI(boolean micOff) {
        ivCallingMic.setSelected(micOff);
        tvCallingMicLabel.setText(micOff ? R.string.ipc_new_call_style_mic_close : R.string.ipc_new_call_style_mic_open);
    }

    // =============== 接听后操作区 ===============

    private boolean micActionEnabled = true;
    /**
     * Set when the runtime request is issued from the permission dialog. A granted result then
     * unmutes: it toggles talk when accepted, or clears the preset while ringing. Outside
     * single-talk mode the flag is consumed; ignore, denial or other request codes clear it.
     */
    private boolean pendingMicPermissionAction = false;

    /** 接听后麦克风键（对话麦克风） */
    private void onClickInCallMic() {
        // Mic clicks are blocked only while micActionEnabled is false. The talk observer sets it
        // true on every non-null state.
        if (!micActionEnabled) {
            return;
        }
        if (!PermissionUtils.hasRecordPermission()) {
            showPermissionDialog();
            return;
        }
        viewModel.changeTalk();
    }

    /** 接听后扬声器键 */
    private void onClickInCallSpeaker() {
        viewModel.changeMute();
    }

    /** 动态调整 llOpera 布局比例（单向通话 vs 普通） */
    private void updateOperaLayout(boolean singleTalk) {
        // Single talk uses a fixed 48 dp hang-up button at the start with a 16 dp margin. The
        // normal layout shares width by weight 1, uses 64 dp and centres the row. The inner
        // hang-up item is resized to the same size, so the wrapper and the button match.
        LinearLayout.LayoutParams hangupParams = (LinearLayout.LayoutParams) flHangupWrap.getLayoutParams();
        int hangupSize;
        if (singleTalk) {
            // 单向通话：挂断按钮固定大小，靠左排列。
            hangupParams.weight = 0;
            hangupParams.width = DensityUtil.dip2px(48);
            hangupParams.height = DensityUtil.dip2px(48);
            hangupParams.setMarginStart(getResources().getDimensionPixelSize(R.dimen.thing_dp_16));
            llOpera.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            hangupSize = DensityUtil.dip2px(48);
        } else {
            // 普通：按钮均分，挂断按钮占 1 份 + 居中。
            hangupParams.weight = 1;
            hangupParams.width = 0;
            hangupParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            hangupParams.setMarginStart(0);
            llOpera.setGravity(Gravity.CENTER);
            hangupSize = DensityUtil.dip2px(64);
        }
        flHangupWrap.setLayoutParams(hangupParams);

        // 同步更新挂断按钮 MenuItem 的尺寸
        ViewGroup.LayoutParams menuLp = tvDoorbellClose.getLayoutParams();
        menuLp.width = hangupSize;
        menuLp.height = hangupSize;
        tvDoorbellClose.setLayoutParams(menuLp);
        tvDoorbellClose.resize(hangupSize);
    }

    /** 进入单向通话接听后布局：隐藏对话麦克风/扬声器/接听按钮，显示单向通话按钮。 */
    private void enterSingleTalkOperaUI() {
        flMic.setVisibility(View.GONE);
        flSpeaker.setVisibility(View.GONE);
        flAccept.setVisibility(View.GONE);
        updateOperaLayout(true);
        flSingleTalk.setVisibility(View.VISIBLE);
        setupSingleTalkButton();
    }

    private LinearLayout flQuickReplyPanel;
    private RecyclerView rvQuickReply;
    private LinearLayout llQuickReplyEmpty;
    /**
     * Shows the closed pose icon when the device lacks gesture recognition.
     */
    private ShadowImageView sivGestureClose;
    private ImageView ivGestureEffect;
    /**
     * Released and set to null in onDestroy.
     */
    private GestureEffectAnimator effectAnimator;
    /**
     * Press and hold: down starts speaking, and up or cancel stops. A disabled button, for example
     * without permission, returns false so the touch is not consumed. Each call replaces the
     * previous listener.
     */
    private void setupSingleTalkButton() {
        llSingleTalkButton.setOnTouchListener((v, event) -> {
            if (!v.isEnabled()) {
                return false;
            }
            switch (event.getAction()) {
                case android.view.MotionEvent.ACTION_DOWN:
                    startSingleSpeaking();
                    return true;
                case android.view.MotionEvent.ACTION_UP:
                case android.view.MotionEvent.ACTION_CANCEL:
                    stopSingleSpeaking();
                    return true;
            }
            return false;
        });
    }

    private void startSingleSpeaking() {
        // Repeated downs while already speaking are ignored. The view model decides whether
        // speaking really starts, and the UI changes only when it returns true.
        if (isSingleSpeaking) {
            return;
        }
        if (!PermissionUtils.hasRecordPermission()) {
            showPermissionDialog();
            return;
        }
        if (viewModel.startSingleSpeaking()) {
            isSingleSpeaking = true;
            showTalkingDialog();
            tvSingleTalk.setText(R.string.ipc_unpress_to_send);
            llSingleTalkButton.setPressed(true);
        }
    }

    private void stopSingleSpeaking() {
        // Also called from onPause. When not speaking it only clears any talking dialog.
        if (!isSingleSpeaking) {
            dismissTalkingDialog();
            return;
        }
        isSingleSpeaking = false;
        dismissTalkingDialog();
        viewModel.stopSingleSpeaking();
        tvSingleTalk.setText(R.string.ipc_press_to_talk);
        llSingleTalkButton.setPressed(false);
    }

    private void showTalkingDialog() {
        // No dialog is shown while finishing. One dialog is created lazily and reused with a fresh
        // message.
        if (isFinishing()) {
            return;
        }
        if (talkingDialog == null) {
            talkingDialog = new TalkingDialog(this);
        }
        talkingDialog.setMessage(getString(R.string.ipc_device_talking));
        if (!talkingDialog.isShowing()) {
            talkingDialog.show();
        }
    }

    private void dismissTalkingDialog() {
        if (talkingDialog != null && talkingDialog.isShowing()) {
            talkingDialog.dismiss();
        }
    }

    private void applySingleTalkModeUi() {
        // Does nothing outside single-talk mode. The normal row is restored only by the
        // updateOperaLayout(false) calls in callingUI and acceptUI.
        if (!isSingleTalkMode) {
            return;
        }
        boolean accepted = viewModel.isAccepted();
        if (accepted) {
            enterSingleTalkOperaUI();
        } else {
            llMicToggle.setVisibility(View.INVISIBLE);
        }
    }

    private void callingUI() {
        // UI 切换：来电中
        updateOperaLayout(false);
        // Ringing layout: video hidden, device card and tip shown, right tools hidden. Quick reply
        // shows or keeps an invisible placeholder, the mic preset hides in single-talk mode, and
        // unlock waits until after accepting.
        hideStreamState();
        rlCameraView.setVisibility(View.GONE);
        rlDevice.setVisibility(View.VISIBLE);
        screenIpcCallTip.setVisibility(View.VISIBLE);
        screenIpcCallTip.setText(R.string.ipc_new_call_calling);
        flAccept.setVisibility(View.VISIBLE);
        flMic.setVisibility(View.GONE);
        flSpeaker.setVisibility(View.GONE);
        svRightTools.setVisibility(View.GONE);
        llRightToolsToggle.setVisibility(View.GONE);
        // 来电中工具区可见：快捷回复支持则显示，不支持则占位隐藏
        boolean supportReply = viewModel.isSupportReply();
        llCallingTools.setVisibility(View.VISIBLE);
        llQuickReply.setVisibility(supportReply ? View.VISIBLE : View.INVISIBLE);
        if (!isSingleTalkMode) {
            llMicToggle.setVisibility(View.VISIBLE);
        } else {
            llMicToggle.setVisibility(View.INVISIBLE);
        }
        llRemoteUnlock.setVisibility(View.GONE); // 接听后才显示
        // 挂断、接听按钮先禁用，等待画面就绪
        tvDoorbellClose.setAlpha(0.5f);
        // Hang-up and accept stay disabled at half alpha until PLAYING, FAILED or the first frame
        // size re-enables them. The transparent icon leaves only the loading spinner visible on
        // the accept button.
        tvDoorbellClose.setEnabled(false);
        flAccept.setAlpha(0.5f);
        speakerAccept.setEnabled(false);
        pbAcceptLoading.setVisibility(View.VISIBLE);
        speakerAccept.setIcon(new ColorDrawable(0));
        // 动态设置 toolbarTitle 居中（在 rlDevice 下方）
        RelativeLayout.LayoutParams tp = (RelativeLayout.LayoutParams) toolbarTitle.getLayoutParams();
        // The title moves under the device card, centred at 22 sp. acceptUI removes the BELOW rule
        // and puts it back near the top at 16 sp.
        tp.addRule(RelativeLayout.BELOW, R.id.rl_device);
        tp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tp.setMargins(0, DensityUtil.dip2px(16), 0, 0);
        toolbarTitle.setTextSize(22);
        toolbarTitle.setLayoutParams(tp);
        tvCallTimer.setVisibility(View.GONE);
        timerHandler.removeCallbacks(timerRunnable);
        // Re-syncs the preset UI, reapplies the single-talk hiding and asks for mic permission at
        // most once per page.
        updateMicToggleUI(preCallMicOff);
        applySingleTalkModeUi();
        showCallingPermissionDialog();
    }

    private void acceptUI() {
        // UI 切换：接听后
        updateOperaLayout(false);
        // The video container becomes visible, and loading shows until a frame size is known.
        rlCameraView.setVisibility(View.VISIBLE);
        if (!isVideoStreamReady()) {
            showStreamState(true, R.string.ipc_new_call_loading);
        } else {
            hideStreamState();
        }
        rlDevice.setVisibility(View.GONE);
        screenIpcCallTip.setVisibility(View.GONE);
        flAccept.setVisibility(View.GONE);
        llCallingTools.setVisibility(View.GONE);
        vQuickReplyDim.setVisibility(View.GONE);
        flQuickReplyPanel.setVisibility(View.GONE);
        // Quick reply is closed directly here rather than through hideQuickReplyPanel, so the
        // calling tools stay hidden after accepting.
        quickReplyPanelShowing = false;
        // Unlock shows for a device-bound lock or for any lock list received so far. A lock list
        // arriving later can still reveal it through the locks observer.
        boolean hasUnlockCapability = viewModel.hasBindLock() || (currentLocks != null && !currentLocks.isEmpty());
        llRemoteUnlock.setVisibility(hasUnlockCapability ? View.VISIBLE : View.GONE);
        flMic.setVisibility(View.VISIBLE);
        flSpeaker.setVisibility(View.VISIBLE);
        applySingleTalkModeUi();
        // The in-call mic icon starts from the ringing-phase mute preset.
        tvDoorbellMic.setSelected(preCallMicOff);
        tvDoorbellClose.setAlpha(1f);
        tvDoorbellClose.setEnabled(true);
        // 顶部信息恢复默认
        RelativeLayout.LayoutParams tp = (RelativeLayout.LayoutParams) toolbarTitle.getLayoutParams();
        tp.removeRule(RelativeLayout.BELOW);
        tp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tp.setMargins(0, DensityUtil.dip2px(56), 0, 0);
        toolbarTitle.setTextSize(16);
        toolbarTitle.setLayoutParams(tp);
        tvCallTimer.setVisibility(View.VISIBLE);
        // The timer restarts from zero on every acceptUI call, and the pending tick is removed
        // first so two loops never run.
        callStartTimeMs = System.currentTimeMillis();
        timerHandler.removeCallbacks(timerRunnable);
        timerHandler.post(timerRunnable);
        // 刷新麦克风权限受限状态
        refreshMicPermissionRestrictedState(true);
        setupRightTools();
        // 加载手势识别模型
        if (SharedPreferencesUtil.get(SPU_GESTURE_ENABLED + mDevId)) {
            viewModel.setGestureEnabled(true);
        }
        // Gesture recognition is re-enabled first from the per-device saved switch. The model is
        // then requested, and it reaches the view model only if the returned file map holds
        // MODEL_LIST_KEY; progress and errors are only logged.
        modelManagerService = (AiModelManagerService) MicroContext.findServiceByInterface(AiModelManagerService.class.getName());
        if (modelManagerService != null) {
            modelManagerService.fetchModelInfo(
                    MODEL_TYPE,
                    new ModelInfoCallback() {
                        @Override
                        public void onProgress(String type, int progress) {
                            L.d(TAG, "hand_landmarker onProgress, path=" + type + ", progress=" + progress);
                        }

                        @Override
                        public void onSuccess(ModelResponseBean result) {
                            L.d(TAG, "hand_landmarker onSuccess, result=" + result.toString() + " list " + result.getFileList());
                            Map<String, ByteBuffer> fileList = result.getFileList();
                            if (fileList != null) {
                                ByteBuffer byteBuffer = fileList.get(MODEL_LIST_KEY);
                                if (byteBuffer != null) {
                                    viewModel.initHandLandmarker(byteBuffer);
                                }
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            L.d(TAG, "hand_landmarker onError, errorCode=" + errorCode + ", errorMessage=" + errorMessage);
                        }
                    }
            );
        }

    }

    private void setupRightTools() {
        try {
            // The PTZ tool shows for PTZ or zoom support, but only PTZ enables swiping on the
            // video to pan. Clarity and voice change follow capability flags, and the last voice
            // mode is restored to the icon and announced with a toast when it is not none.
            svRightTools.setVisibility(View.VISIBLE);
            boolean supportPTZ = viewModel.isSupportPTZ();
            boolean supportZoom = viewModel.isSupportZoom();
            supportRightToolPtz = supportPTZ || supportZoom;
            if (supportPTZ) {
                cameraVideoView.supportRenderDirection(renderDirectionCallback);
            }
            supportRightToolTrack = viewModel.isSupportMotionTracking();
            if (supportRightToolTrack) {
                viewModel.fetchMotionTrackingStatus();
            }
            supportRightToolClarity = viewModel.isEnableClarity();
            supportRightToolVoiceChange = !viewModel.isSupportHideVoiceChange();
            // 恢复上次变声效果
            if (supportRightToolVoiceChange) {
                currentVoiceType = viewModel.selectLastChangeVoiceMode();
                updateVoiceChangeIcon(currentVoiceType);
                // 有变声效果时弹出 toast 提示用户当前变声状态
                if (currentVoiceType != 0) {
                    showVoiceChangeToast(currentVoiceType);
                }
            }
            // Each setup starts collapsed.
            isRightToolsExpanded = false;
            applyRightToolsLayout();
            // 监听右侧工具 LiveData
            if (!rightToolsObserversRegistered) {
                rightToolsObserversRegistered = true;
                initRightToolsObservers();
            }
        } catch (NoSuchMethodError e) {
            // A NoSuchMethodError from the view model is logged and the whole tool column is
            // hidden instead of crashing the page.
            L.e(TAG, "Right tools methods not available, impl module may need rebuild", e);
            svRightTools.setVisibility(View.GONE);
        }
    }

    private boolean rightToolsObserversRegistered = false;
    /**
     * Dial directions map one to one to PTZ directions, and lifting the finger stops movement. It
     * is attached only while the PTZ panel is open.
     */
    private final NewUIPTZControlView.OnPTZTouchLisenter ptzTouchListener = new NewUIPTZControlView.OnPTZTouchLisenter() {
        @Override
        public void onLeft() {
            viewModel.setPointDirection(PTZDirection.LEFT);
        }

        @Override
        public void onRight() {
            viewModel.setPointDirection(PTZDirection.RIGHT);
        }

        @Override
        public void onUp() {
            viewModel.setPointDirection(PTZDirection.UP);
        }

        @Override
        public void onDown() {
            viewModel.setPointDirection(PTZDirection.DOWN);
        }

        @Override
        public void onTouchEventUp() {
            viewModel.stopPTZ();
        }
    };

    // =============== 挂断覆盖层 ===============

    private void showHangupOverlay(String text) {
        // If the overlay is already up, only its text changes, so no second finish is scheduled.
        if (rlHangupOverlay.getVisibility() == View.VISIBLE) {
            tv_hangup_status.setText(text);
            return;
        }
        // Hides every other layer, stops the timer, and fills in the device name and icon before
        // showing the overlay.
        rlCameraView.setVisibility(View.GONE);
        rlBottomControl.setVisibility(View.GONE);
        svRightTools.setVisibility(View.GONE);
        llRightToolsToggle.setVisibility(View.GONE);
        rlDevice.setVisibility(View.GONE);
        screenIpcCallTip.setVisibility(View.GONE);
        tvCallTimer.setVisibility(View.GONE);
        toolbarTitle.setVisibility(View.GONE);
        timerHandler.removeCallbacks(timerRunnable);

        tvHangupDeviceName.setText(viewModel.getDeviceName());
        DeviceBean deviceBean = ThingOSDevice.getDeviceBean(mDevId);
        if (deviceBean != null && !TextUtils.isEmpty(deviceBean.getIconUrl())) {
            ivHangupDeviceIcon.setImageURI(Uri.parse(deviceBean.getIconUrl()));
        }
        rlHangupOverlay.setVisibility(View.VISIBLE);
        tv_hangup_status.setText(text);

        // Finishes after LOCK_DISMISS_DELAY_MS unless the activity is already finishing.
        rlHangupOverlay.postDelayed(() -> {
            if (!isFinishing()) {
                doFinish();
            }
        }, LOCK_DISMISS_DELAY_MS);
    }

    /**
     * Status line inside the hang-up overlay, bound in initViews with the right tools.
     */
    private TextView tv_hangup_status;

    private void showPtzGuideIfNeeded() {
        // The first press for a device shows a translucent guide for 3 s and then opens the PTZ
        // panel. Later presses open the panel directly. The flag is saved before the guide shows,
        // so the guide does not come back even if the page closes during it.
        String key = SPU_PTZ_GUIDE + mDevId;
        if (SharedPreferencesUtil.get(key)) {
            // 已引导过，直接弹PTZ面板
            showPtzDialog();
            return;
        }
        SharedPreferencesUtil.set(key, true);
        // 首次引导：全屏半透明遮罩
        Dialog guideDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        guideDialog.setContentView(getLayoutInflater().inflate(R.layout.dialog_ptz_guide, null));
        guideDialog.setCancelable(true);
        guideDialog.setCanceledOnTouchOutside(false);
        if (guideDialog.getWindow() != null) {
            guideDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        guideDialog.show();
        // The timer opens the panel even if the user dismissed the guide early with back.
        mainHandler.postDelayed(() -> {
            if (guideDialog.isShowing()) guideDialog.dismiss();
            showPtzDialog();
        }, 3000);
    }

    // =============== PTZ 转动表盘 ===============

    private void showPtzDialog() {
        // No dialog opens without PTZ or zoom support. When only one is supported, the other
        // control is hidden and the remaining one is re-centred by replacing its edge alignment
        // with CENTER_IN_PARENT.
        boolean supportPTZ = viewModel.isSupportPTZ();
        boolean supportZoom = viewModel.isSupportZoom();
        if (!supportPTZ && !supportZoom) {
            return;
        }
        Dialog ptzDialog = new Dialog(this, R.style.TransparentBottomDialog);
        View ptzView = getLayoutInflater().inflate(R.layout.dialog_ptz_panel, null);
        ptzDialog.setContentView(ptzView);
        ptzDialog.setCanceledOnTouchOutside(false);

        ptzView.findViewById(R.id.iv_ptz_close).setOnClickListener(v -> ptzDialog.dismiss());

        TextView tvTitle = ptzView.findViewById(R.id.tv_ptz_title);
        CodeDrawPTZControlView ptzControl = ptzView.findViewById(R.id.dialog_ptz_control);
        View llPtzZoom = ptzView.findViewById(R.id.ll_ptz_zoom);
        View ivZoomIn = ptzView.findViewById(R.id.iv_ptz_zoom_in);
        View ivZoomOut = ptzView.findViewById(R.id.iv_ptz_zoom_out);

        // 区分 PTZ 和 Zoom 支持情况，居中 + 标题变化
        if (supportPTZ && supportZoom) {
            // 两个都支持：标题"转动"
            tvTitle.setText(R.string.ipc_new_call_ptz);
        } else if (supportPTZ) {
            // 仅 PTZ：标题"转动"，隐藏缩放，表盘居中
            tvTitle.setText(R.string.ipc_new_call_ptz);
            llPtzZoom.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ptzControl.getLayoutParams();
            lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ((ViewGroup.MarginLayoutParams) lp).setMarginEnd(0);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            ptzControl.setLayoutParams(lp);
        } else {
            // 仅 Zoom：标题"缩放"，隐藏表盘，缩放居中
            tvTitle.setText(R.string.ipc_new_call_zoom);
            ptzControl.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) llPtzZoom.getLayoutParams();
            lp.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.setMarginStart(0);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            llPtzZoom.setLayoutParams(lp);
        }

        if (supportPTZ) {
            ptzControl.setOnPTZTouchLisenter(ptzTouchListener);
        }
        // ZOOM 按钮 touch
        if (supportZoom) {
            // Zoom runs while the button is held: down starts enlarging or shrinking, and up or
            // cancel stops. Returning true keeps the rest of the gesture on the button.
            ivZoomIn.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        viewModel.startZoom(CameraFocus.ENLARGE);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        viewModel.stopZoom();
                        break;
                }
                return true;
            });
            ivZoomOut.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        viewModel.startZoom(CameraFocus.SHRINK);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        viewModel.stopZoom();
                        break;
                }
                return true;
            });
        }
        // On dismiss the listeners are detached, so no PTZ or zoom commands come from a closed
        // panel, and the bottom controls return.
        ptzDialog.setOnDismissListener(dialog -> {
            ptzControl.setOnPTZTouchLisenter(null);
            ivZoomIn.setOnTouchListener(null);
            ivZoomOut.setOnTouchListener(null);
            updateBottomSheetControlsVisibility(false);
        });

        // Bottom-anchored, full-width window on a transparent background with no dim. Every bottom
        // panel in this page uses the same window setup.
        Window window = ptzDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // The right tools, operation row, toggle and unlock button hide while the panel is open
        // and come back on dismiss.
        updateBottomSheetControlsVisibility(true);
        ptzDialog.show();
    }

    // =============== 手势识别面板 ===============

    private void showGestureDialog() {
        // The switch reflects and sets the view model's gesture state and saves it per device.
        // acceptUI reads that saved value on the next accept.
        Dialog gestureDialog = new Dialog(this, R.style.TransparentBottomDialog);
        View gestureView = getLayoutInflater().inflate(R.layout.dialog_gesture_panel, null);
        gestureDialog.setContentView(gestureView);
        gestureDialog.setCanceledOnTouchOutside(false);

        gestureView.findViewById(R.id.iv_gesture_close).setOnClickListener(v -> gestureDialog.dismiss());

        SwitchButton switchButton = gestureView.findViewById(R.id.switch_gesture);
        switchButton.setChecked(viewModel.isGestureEnabled());
        switchButton.setOnCheckedChangeListener((v, isChecked) -> {
            viewModel.setGestureEnabled(isChecked);
            // 持久化开关状态
            SharedPreferencesUtil.set(SPU_GESTURE_ENABLED + mDevId, isChecked);
        });

        Window window = gestureDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        gestureDialog.setOnDismissListener(dialog -> updateBottomSheetControlsVisibility(false));
        updateBottomSheetControlsVisibility(true);
        gestureDialog.show();
    }

    // =============== 画面优化面板 ===============

    private void showOptimizationDialog() {
        // The "my optimization" card is always disabled at half alpha. The device card is enabled
        // only if the connect status is PLAYING when the dialog opens. The switches only update
        // the two in-memory flags and the status text.
        Dialog optDialog = new Dialog(this, R.style.TransparentBottomDialog);
        View optView = getLayoutInflater().inflate(R.layout.dialog_optimization_panel, null);
        optDialog.setContentView(optView);
        optDialog.setCanceledOnTouchOutside(false);

        optView.findViewById(R.id.iv_optimization_close).setOnClickListener(v -> optDialog.dismiss());

        // 我的画面优化（禁用）
        View llMyOptCard = optView.findViewById(R.id.ll_my_optimization_card);
        TextView tvMyOptStatus = optView.findViewById(R.id.tv_my_optimization_status);
        SwitchButton switchMyOpt = optView.findViewById(R.id.switch_my_optimization);
        switchMyOpt.setChecked(isMyOptimizationOn);
        switchMyOpt.setEnabled(false);
        tvMyOptStatus.setText(isMyOptimizationOn ? R.string.ipc_new_call_switch_on : R.string.ipc_new_call_switch_off);
        tvMyOptStatus.setTextColor(isMyOptimizationOn ? 0xFFFF5722 : 0x99FFFFFF);
        llMyOptCard.setBackgroundResource(R.drawable.bg_optimization_card_disabled);
        llMyOptCard.setAlpha(0.5f);
        switchMyOpt.setOnCheckedChangeListener((v, isChecked) -> {
            isMyOptimizationOn = isChecked;
            tvMyOptStatus.setText(isChecked ? R.string.ipc_new_call_switch_on : R.string.ipc_new_call_switch_off);
            tvMyOptStatus.setTextColor(isChecked ? 0xFFFF5722 : 0x99FFFFFF);
        });

        // 设备画面优化（按连接状态启用/禁用）
        View llDevOptCard = optView.findViewById(R.id.ll_device_optimization_card);
        TextView tvDevOptStatus = optView.findViewById(R.id.tv_device_optimization_status);
        SwitchButton switchDevOpt = optView.findViewById(R.id.switch_device_optimization);
        // Snapshot taken when the dialog opens; later status changes do not update an open dialog.
        boolean isPlaying = viewModel.getConnectStatus().getValue() == DoorBellConnectStatus.PLAYING;
        switchDevOpt.setChecked(isDeviceOptimizationOn);
        switchDevOpt.setEnabled(isPlaying);
        tvDevOptStatus.setText(isDeviceOptimizationOn ? R.string.ipc_new_call_switch_on : R.string.ipc_new_call_switch_off);
        tvDevOptStatus.setTextColor(isDeviceOptimizationOn ? 0xFFFF5722 : 0x99FFFFFF);
        llDevOptCard.setBackgroundResource(isPlaying ? R.drawable.bg_optimization_card : R.drawable.bg_optimization_card_disabled);
        llDevOptCard.setAlpha(isPlaying ? 1.0f : 0.5f);
        switchDevOpt.setOnCheckedChangeListener((v, isChecked) -> {
            isDeviceOptimizationOn = isChecked;
            tvDevOptStatus.setText(isChecked ? R.string.ipc_new_call_switch_on : R.string.ipc_new_call_switch_off);
            tvDevOptStatus.setTextColor(isChecked ? 0xFFFF5722 : 0x99FFFFFF);
        });

        Window window = optDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        optDialog.setOnDismissListener(dialog -> updateBottomSheetControlsVisibility(false));
        updateBottomSheetControlsVisibility(true);
        optDialog.show();
    }

    // =============== 清晰度选择面板 ===============

    private static final int CLARITY_PROFLOW = 1;
    private static final int CLARITY_STANDARD = 2;
    private static final int CLARITY_HIGH = 4;
    private static final int CLARITY_SUPER = 8;
    private static final int CLARITY_SSUPER = 16;
    private static final int CLARITY_AUTO = 32;

    /** 是否中文环境：决定清晰度图标的语言版本 */
    private boolean isChinese() {
        // Only the language code of the current locale is checked, so every Chinese region picks
        // the localized icons.
        return getResources().getConfiguration().locale.getLanguage().equals("zh");
    }

    /** 根据清晰度值 + 语言返回对应 drawable */
    private int getClarityIconRes(int value) {
        // Values follow the CLARITY_* constants. CLARITY_HIGH and any unknown value share the
        // default branch and give the HD icon.
        boolean cn = isChinese();
        switch (value) {
            case CLARITY_PROFLOW:  return cn ? R.drawable.screen_camera_ds_cn   : R.drawable.screen_camera_ds;
            case CLARITY_STANDARD: return cn ? R.drawable.screen_camera_sd_cn   : R.drawable.screen_camera_sd;
            case CLARITY_SUPER:    return cn ? R.drawable.screen_camera_fhd_cn  : R.drawable.screen_camera_fhd;
            case CLARITY_SSUPER:   return cn ? R.drawable.screen_camera_ffhd_cn : R.drawable.screen_camera_ffhd;
            case CLARITY_AUTO:     return cn ? R.drawable.screen_camera_auto_cn : R.drawable.screen_camera_auto;
            case CLARITY_HIGH:
            default:               return cn ? R.drawable.screen_camera_hd_cn   : R.drawable.screen_camera_hd;
        }
    }

    /** 根据清晰度值返回显示名称 */
    private String getClarityLabel(int value) {
        // Unknown values read as HD, matching the icon fallback.
        switch (value) {
            case CLARITY_PROFLOW:  return getString(R.string.ipc_new_call_clarity_ds);
            case CLARITY_STANDARD: return getString(R.string.ipc_new_call_clarity_sd);
            case CLARITY_SUPER:    return getString(R.string.ipc_new_call_clarity_uhd);
            case CLARITY_SSUPER:   return getString(R.string.ipc_new_call_clarity_ssuper);
            case CLARITY_AUTO:     return getString(R.string.ipc_new_call_clarity_auto);
            case CLARITY_HIGH:
            default:               return getString(R.string.ipc_new_call_clarity_hd);
        }
    }

    private void updateClarityIcon(int value) {
        ivScreenCamClarityIcon.setImageResource(getClarityIconRes(value));
    }

    private void showClarityDialog(List<Integer> supportedClarity) {
        // The current clarity falls back to HD when unknown, and the matching row gets a check
        // mark. Picking another row sends the change and disables the clarity button until a new
        // value arrives; picking the current row just closes the panel.
        Integer current = viewModel.getVideoClarity().getValue();
        if (current == null) {
            current = CLARITY_HIGH;
        }
        Dialog clarityDialog = new Dialog(this, R.style.TransparentBottomDialog);
        View clarityView = getLayoutInflater().inflate(R.layout.dialog_clarity_panel, null);
        clarityDialog.setContentView(clarityView);
        clarityDialog.setCanceledOnTouchOutside(false);

        clarityView.findViewById(R.id.iv_clarity_close).setOnClickListener(v -> clarityDialog.dismiss());

        LinearLayout llClarityItems = clarityView.findViewById(R.id.ll_clarity_items);
        // Rows are built in the order the view model lists the supported clarities.
        for (int c : supportedClarity) {
            final int clarity = c;
            View item = getLayoutInflater().inflate(R.layout.dialog_clarity_item, llClarityItems, false);
            TextView tvName = item.findViewById(R.id.tv_clarity_name);
            ImageView ivCheck = item.findViewById(R.id.iv_clarity_check);
            tvName.setText(getClarityLabel(clarity));
            ivCheck.setVisibility(clarity == current ? View.VISIBLE : View.GONE);
            final int finalCurrent = current;
            item.setOnClickListener(v -> {
                if (clarity != finalCurrent) {
                    viewModel.setVideoClarity(clarity);
                    tvScreenCamOperaClarity.setEnabled(false);
                }
                clarityDialog.dismiss();
            });
            llClarityItems.addView(item);
        }

        Window window = clarityDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        clarityDialog.setOnDismissListener(dialog -> updateBottomSheetControlsVisibility(false));
        updateBottomSheetControlsVisibility(true);
        clarityDialog.show();
    }

    // =============== 变声面板 ===============

    private int currentVoiceType = 0;

    /** 弹出变声选择面板 */
    private void showVoiceChangeDialog() {
        // Nothing opens when no voice types are loaded. The adapter is built over that snapshot
        // list. Tapping a different type updates currentVoiceType, sends the change, updates the
        // tool icon and toasts the effect.
        List<VoiceTypeBean> voiceTypes = viewModel.getVoiceTypes().getValue();
        if (voiceTypes == null || voiceTypes.isEmpty()) {
            return;
        }
        Dialog voiceDialog = new Dialog(this, R.style.TransparentBottomDialog);
        View voiceView = getLayoutInflater().inflate(R.layout.dialog_voice_change_panel, null);
        voiceDialog.setContentView(voiceView);
        voiceDialog.setCanceledOnTouchOutside(false);

        voiceView.findViewById(R.id.iv_voice_change_close).setOnClickListener(v -> voiceDialog.dismiss());

        RecyclerView rvVoiceItems = voiceView.findViewById(R.id.rv_voice_items);
        rvVoiceItems.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = getLayoutInflater().inflate(R.layout.item_voice_type, parent, false);
                return new RecyclerView.ViewHolder(item) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                VoiceTypeBean bean = voiceTypes.get(position);
                int type = bean.getType();
                // Selection is compared with currentVoiceType at bind time. The dialog closes on
                // any tap, so rows are never rebound after a change.
                boolean isSelected = type == currentVoiceType;
                ImageView ivAvatar = holder.itemView.findViewById(R.id.iv_voice_avatar);
                View vBorder = holder.itemView.findViewById(R.id.v_voice_selected_border);
                TextView tvLabel = holder.itemView.findViewById(R.id.tv_voice_label);
                ivAvatar.setImageResource(getVoiceAvatarRes(type, false));
                tvLabel.setText(getVoiceLabel(type));
                vBorder.setVisibility(isSelected ? View.VISIBLE : View.GONE);
                tvLabel.setTextColor(isSelected ? 0xFFFF4444 : 0xFFFFFFFF);
                holder.itemView.setOnClickListener(v -> {
                    L.d(TAG, "voice item clicked, type=" + type + " currentVoiceType=" + currentVoiceType);
                    if (type != currentVoiceType) {
                        currentVoiceType = type;
                        viewModel.changeVoice(bean);
                        L.d(TAG, "changeVoice called with type=" + type);
                        updateVoiceChangeIcon(type);
                        showVoiceChangeToast(type);
                    }
                    voiceDialog.dismiss();
                });
            }

            @Override
            public int getItemCount() {
                return voiceTypes.size();
            }
        });

        Window window = voiceDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        voiceDialog.setOnDismissListener(dialog -> updateBottomSheetControlsVisibility(false));
        updateBottomSheetControlsVisibility(true);
        voiceDialog.show();
    }

    /**
     * Only type 0 has separate tool and panel images. Types 1 to 4 each use one avatar, and
     * unknown types fall back to the tool-style none image.
     */
    private int getVoiceAvatarRes(int type, boolean isIcon) {
        switch (type) {
            case 0: return isIcon ? R.drawable.voice_avatar_none : R.drawable.voice_avatar_none_dialog;
            case 1: return R.drawable.voice_avatar_boy;
            case 2: return R.drawable.voice_avatar_uncle;
            case 3: return R.drawable.voice_avatar_robot;
            case 4: return R.drawable.voice_avatar_girl;
            default: return R.drawable.voice_avatar_none;
        }
    }

    /**
     * Unknown types read as none, matching the avatar fallback.
     */
    private String getVoiceLabel(int type) {
        switch (type) {
            case 0: return getString(R.string.ipc_new_call_none);
            case 1: return getString(R.string.ipc_new_call_boy);
            case 2: return getString(R.string.ipc_new_call_uncle);
            case 3: return getString(R.string.ipc_new_robot);
            case 4: return getString(R.string.ipc_new_call_girl);
            default: return getString(R.string.ipc_new_call_none);
        }
    }

    private void updateVoiceChangeIcon(int type) {
        ivScreenCamVoiceChange.setImageResource(getVoiceAvatarRes(type, true));
    }

    /** 显示变声状态 toast（center） */
    private void showVoiceChangeToast(int type) {
        if (type == 0) {
            return; // 无效果不提示
        }
        String effectName = getVoiceLabel(type);
        // The toast text is the prefix string followed directly by the effect label.
        CameraToastUtil.showCenterToast(this, getString(R.string.ipc_doorbell_voice_change_toast) + effectName);
    }

    // =============== 远程开锁 ===============

    /** 点击远程开锁 */
    private void onClickRemoteUnlock() {
        // A device-bound lock opens at once through the view model, with no dialog. Otherwise one
        // lock gets the long-press dialog, several get the grid, and none does nothing.
        if (viewModel.hasBindLock()) {
            viewModel.openDoor();
            return;
        }
        if (currentLocks == null || currentLocks.isEmpty()) {
            return;
        }
        if (currentLocks.size() == 1) {
            showSingleLockDialog();
        } else {
            showMultiLockDialog(currentLocks);
        }
    }

    /**
     * Per-device preference prefix for the gesture switch, the model type requested from the model
     * service, and the key looked up in the returned file map.
     */
    private static final java.lang.String SPU_GESTURE_ENABLED = "spu_gesture_enabled_";
    private static final java.lang.String MODEL_TYPE = "hand_landmarker";
    private static final java.lang.String MODEL_LIST_KEY = "hand_landmarker.task.thingAI";

    /** 单门锁按钮对话框（长按解锁） */
    private void showSingleLockDialog() {
        // singleLockDialog is replaced on each open. The field lets unlock events find the current
        // dialog's views.
        singleLockDialog = new Dialog(this, R.style.TransparentBottomDialog);
        View lockView = getLayoutInflater().inflate(R.layout.dialog_single_lock, null);
        singleLockDialog.setContentView(lockView);
        singleLockDialog.setCanceledOnTouchOutside(false);

        lockView.findViewById(R.id.iv_lock_close).setOnClickListener(v -> singleLockDialog.dismiss());

        FrameLayout flLockBtn = lockView.findViewById(R.id.fl_lock_btn);
        ProgressBar pbLockRing = lockView.findViewById(R.id.pb_lock_ring);
        ImageView ivLockIcon = lockView.findViewById(R.id.iv_lock_icon);
        TextView tvLockStatus = lockView.findViewById(R.id.tv_lock_status);
        TextView tvLockName = lockView.findViewById(R.id.tv_lock_name);
        // 设置门锁名称
        if (currentLocks != null && !currentLocks.isEmpty()) {
            tvLockName.setText(currentLocks.get(0).getName());
        } else if (viewModel.hasBindLock()) {
            tvLockName.setText(viewModel.getDeviceName());
        }

        // 重置状态为橙色开锁状态
        resetLockDialogUI(flLockBtn, pbLockRing, ivLockIcon, tvLockStatus);

        // 设置长按进度动画
        final ObjectAnimator[] animHolder = {null};
        // One-element arrays let the touch lambda keep the running animator and a done flag across
        // events. The flag stops onAnimationEnd, which also fires after cancel, from starting an
        // unlock after an early release.
        final boolean[] animCompleted = {false};
        flLockBtn.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    animCompleted[0] = false;
                    pbLockRing.setProgress(0);
                    tvLockStatus.setText(R.string.ipc_doorbell_unlocking);
                    // Holding for 3000 ms fills the ring linearly from 0 to 100 and then unlocks.
                    // Example: releasing at 1.2 s leaves the ring near 40, resets it to 0 and
                    // shows the long-press tip.
                    animHolder[0] = ObjectAnimator.ofInt(pbLockRing, "progress", 0, 100);
                    animHolder[0].setDuration(3000);
                    animHolder[0].setInterpolator(new LinearInterpolator());
                    animHolder[0].addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(@NonNull Animator animation) {
                            if (!animCompleted[0]) {
                                animCompleted[0] = true;
                                onLongPressUnlockComplete(flLockBtn, pbLockRing, ivLockIcon, tvLockStatus);
                            }
                        }
                    });
                    animHolder[0].start();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A release after completion finds no running animator and changes nothing.
                    if (animHolder[0] != null && animHolder[0].isRunning()) {
                        animCompleted[0] = true; // 阻止完成后再次触发
                        animHolder[0].cancel();
                        animHolder[0] = null;
                        pbLockRing.setProgress(0);
                        tvLockStatus.setText(R.string.ipc_doorbell_long_press_unlock);
                        CameraToastUtil.showCenterToast(this, getString(R.string.ipc_doorbell_long_press_tip));
                    }
                    return true;
            }
            return false;
        });

        Window window = singleLockDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        singleLockDialog.setOnDismissListener(dialog -> updateBottomSheetControlsVisibility(false));
        updateBottomSheetControlsVisibility(true);
        singleLockDialog.show();
    }

    /** 重置门锁弹窗为橙色开锁状态 */
    private void resetLockDialogUI(FrameLayout flLockBtn, ProgressBar pbLockRing,
                                   ImageView ivLockIcon, TextView tvLockStatus) {
        // Restores the orange background, closed icon, long-press text, empty visible ring and an
        // enabled button. The background image is looked up inside the button and null-checked.
        ImageView ivLockBg = flLockBtn.findViewById(R.id.iv_lock_bg);
        if (ivLockBg != null) {
            ivLockBg.setImageResource(R.drawable.bg_lock_circle_orange);
        }
        ivLockIcon.setImageResource(R.drawable.ic_lock_closed_gradient);
        tvLockStatus.setText(R.string.ipc_doorbell_long_press_unlock);
        tvLockStatus.setTextColor(0xFFFFFFFF);
        pbLockRing.setProgress(0);
        pbLockRing.setVisibility(View.VISIBLE);
        flLockBtn.setEnabled(true);
    }

    /** 长按进度完成后，执行开锁请求 */
    private void onLongPressUnlockComplete(FrameLayout flLockBtn, ProgressBar pbLockRing,
                                           ImageView ivLockIcon, TextView tvLockStatus) {
        // The button is disabled while the request runs. A device-bound lock uses openDoorRequest,
        // with no callback here. A lock list toggles its first lock, with callbacks that show
        // success and close or show failure and re-enable. With neither, failure shows at once.
        tvLockStatus.setText(R.string.ipc_doorbell_unlocking);
        flLockBtn.setEnabled(false);
        // 设备级开锁
        if (viewModel.hasBindLock()) {
            L.i(TAG, "onLongPressUnlockComplete: bindLock, use openDoorRequest");
            viewModel.openDoorRequest();
        } else if (currentLocks != null && !currentLocks.isEmpty()) {
            CameraLockBean firstLock = currentLocks.get(0);
            L.i(TAG, "onLongPressUnlockComplete: dpLock, dpCode=" + firstLock.getDpCode()
                    + " targetValue=" + !firstLock.isUnLock());
            // The target is the opposite of the lock's current state, so the same long press also
            // locks a lock that is open.
            viewModel.changeLockStatus(firstLock.getDpCode(), !firstLock.isUnLock(),
                    () -> {
                        showUnlockResultDialog(true);
                        dismissSingleLockDialogOnSuccess(flLockBtn, pbLockRing, ivLockIcon, tvLockStatus);
                        return null;
                    },
                    () -> {
                        showUnlockResultDialog(false);
                        resetLockDialogUI(flLockBtn, pbLockRing, ivLockIcon, tvLockStatus);
                        flLockBtn.setEnabled(true);
                        return null;
                    });
        } else {
            L.w(TAG, "onLongPressUnlockComplete: no lock available, hasBindLock="
                    + viewModel.hasBindLock() + " currentLocks=" + currentLocks);
            showUnlockResultDialog(false);
            resetLockDialogUI(flLockBtn, pbLockRing, ivLockIcon, tvLockStatus);
        }
    }

    /** 开锁成功后切换到解锁成功状态（灰底+打开锁图标） */
    private void showUnlockedState(FrameLayout flLockBtn, ProgressBar pbLockRing,
                                   ImageView ivLockIcon, TextView tvLockStatus) {
        // The ring is hidden but keeps its space, so the icon does not move.
        pbLockRing.setVisibility(View.INVISIBLE);
        ImageView ivLockBg = flLockBtn.findViewById(R.id.iv_lock_bg);
        if (ivLockBg != null) {
            ivLockBg.setImageResource(R.drawable.bg_lock_circle_unlocked);
        }
        ivLockIcon.setImageResource(R.drawable.ic_lock_opened);
        tvLockStatus.setText(R.string.ipc_doorbell_unlocked);
        tvLockStatus.setTextColor(ContextCompat.getColor(this, R.color.ipc_lock_unlocked_text));
    }

    /** 开锁成功后切换解锁成功状态，1.5秒后自动关闭弹窗 */
    private void dismissSingleLockDialogOnSuccess(FrameLayout flLockBtn, ProgressBar pbLockRing,
                                                   ImageView ivLockIcon, TextView tvLockStatus) {
        // After 1500 ms the controls reset and the dialog closes, unless the activity is finishing
        // or destroyed.
        showUnlockedState(flLockBtn, pbLockRing, ivLockIcon, tvLockStatus);
        mainHandler.postDelayed(() -> {
            if (!isFinishing() && !isDestroyed()) {
                resetLockDialogUI(flLockBtn, pbLockRing, ivLockIcon, tvLockStatus);
                if (singleLockDialog != null && singleLockDialog.isShowing()) {
                    singleLockDialog.dismiss();
                }
            }
        }, 1500);
    }

    /** 多门锁列表对话框 */
    private void showMultiLockDialog(List<CameraLockBean> locks) {
        // Tapping a row requests the opposite state and records the row and target as the pending
        // action. The success callback only refreshes the row; the success dialog comes from the
        // lock-update observer once the state matches. Failure clears the pending action,
        // refreshes the row and shows the failure dialog.
        multiLockDialog = new Dialog(this, R.style.TransparentBottomDialog);
        View multiView = getLayoutInflater().inflate(R.layout.dialog_multi_lock, null);
        multiLockDialog.setContentView(multiView);
        multiLockDialog.setCanceledOnTouchOutside(false);

        multiView.findViewById(R.id.iv_multi_lock_close).setOnClickListener(v -> multiLockDialog.dismiss());

        RecyclerView rvLocks = multiView.findViewById(R.id.rv_multi_locks);
        MultiLockAdapter adapter = new MultiLockAdapter(locks, position -> {
            // Positions outside the list are ignored.
            if (position < 0 || position >= locks.size()) return;
            CameraLockBean lock = locks.get(position);
            boolean targetValue = !lock.isUnLock();
            pendingMultiLockPosition = position;
            pendingMultiLockTarget = targetValue;
            viewModel.changeLockStatus(lock.getDpCode(), targetValue,
                    /*成功*/() -> {
                        refreshMultiLockItem(position);
                        return null;
                    },
                    /*失败*/() -> {
                        clearPendingMultiLockAction();
                        refreshMultiLockItem(position);
                        showUnlockResultDialog(false);
                        return null;
                    });
        });
        rvLocks.setAdapter(adapter);
        // Locks are laid out in a two-column grid.
        rvLocks.setLayoutManager(new GridLayoutManager(this, 2));

        Window window = multiLockDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // Closing clears the pending action, so a later lock update cannot show a success dialog.
        multiLockDialog.setOnDismissListener(dialog -> {
            clearPendingMultiLockAction();
            updateBottomSheetControlsVisibility(false);
        });
        updateBottomSheetControlsVisibility(true);
        multiLockDialog.show();
    }

    private void refreshMultiLockItem(int position) {
        // Only refreshes while the grid dialog is open and its list has an adapter.
        if (multiLockDialog == null || !multiLockDialog.isShowing()) {
            return;
        }
        RecyclerView rvLocks = multiLockDialog.findViewById(R.id.rv_multi_locks);
        if (rvLocks == null) {
            return;
        }
        RecyclerView.Adapter<?> adapter = rvLocks.getAdapter();
        if (adapter == null) {
            return;
        }
        adapter.notifyItemChanged(position);
    }

    private void clearPendingMultiLockAction() {
        pendingMultiLockPosition = null;
        pendingMultiLockTarget = null;
    }

    private boolean shouldShowRightToolsToggle() {
        // The toggle needs an accepted call and more supported tools than
        // COLLAPSED_RIGHT_TOOL_COUNT. It is recomputed from the support flags on each call.
        return viewModel != null
                && viewModel.isAccepted()
                && collectRightToolCandidates().size() > COLLAPSED_RIGHT_TOOL_COUNT;
    }

    private void updateBottomSheetControlsVisibility(boolean hide) {
        // Called with true when a bottom panel opens and with false on dismiss. The unlock button
        // comes back only after accepting and with a lock available.
        int bottomVisibility = hide ? View.GONE : View.VISIBLE;
        svRightTools.setVisibility(bottomVisibility);
        llOpera.setVisibility(bottomVisibility);
        llRightToolsToggle.setVisibility(!hide && shouldShowRightToolsToggle() ? View.VISIBLE : View.GONE);
        boolean accepted = viewModel.isAccepted();
        // 无弹框且接听后有开锁能力时才显示开锁按钮
        boolean hasUnlockCapability = accepted && (viewModel.hasBindLock()
                || (currentLocks != null && !currentLocks.isEmpty()));
        int unlockVisibility = !hide && hasUnlockCapability ? View.VISIBLE : View.GONE;
        llRemoteUnlock.setVisibility(unlockVisibility);
    }

    // =============== 开锁事件 ===============

    /** 处理解锁事件 */
    private void handleUnlockEvent(UnlockEvent event) {
        L.i(TAG, "handleUnlockEvent: " + event.getClass().getSimpleName());
        // A slide-unlock event opens the single-lock dialog unless one is already showing.
        if (event instanceof UnlockEvent.SHOW_SLIDE_UNLOCK) {
            if (singleLockDialog == null || !singleLockDialog.isShowing()) {
                showSingleLockDialog();
            }
        } else if (event instanceof UnlockEvent.SHOW_ACCEPT_OPEN || event instanceof UnlockEvent.RESET_SLIDE) {
            // 当前 UI 无需处理
        } else if (event instanceof UnlockEvent.UNLOCK_FAILED) {
            // Failure shows the result and, if the single-lock dialog is open, returns it to its
            // idle long-press state.
            L.w(TAG, "handleUnlockEvent: UNLOCK_FAILED, singleLockShowing=" + (singleLockDialog != null && singleLockDialog.isShowing()));
            showUnlockResultDialog(false);
            if (singleLockDialog != null && singleLockDialog.isShowing()) {
                FrameLayout flLockBtn = singleLockDialog.findViewById(R.id.fl_lock_btn);
                ProgressBar pbLockRing = singleLockDialog.findViewById(R.id.pb_lock_ring);
                ImageView ivLockIcon = singleLockDialog.findViewById(R.id.iv_lock_icon);
                TextView tvLockStatus = singleLockDialog.findViewById(R.id.tv_lock_status);
                if (flLockBtn != null) {
                    resetLockDialogUI(flLockBtn, pbLockRing, ivLockIcon, tvLockStatus);
                }
            }
        } else if (event instanceof UnlockEvent.REMOTE_NOT_SUPPORT) {
            CameraToastUtil.shortToast(this, R.string.ipc_remote_unlock_unsupport);
        } else if (event instanceof UnlockEvent.Result) {
            // The result dialog shows either way. An open single-lock dialog shows the unlocked
            // state and closes on success, or resets on failure.
            boolean success = ((UnlockEvent.Result) event).getSuccess();
            L.i(TAG, "handleUnlockEvent: Result success=" + success + " singleLockShowing=" + (singleLockDialog != null && singleLockDialog.isShowing()));
            showUnlockResultDialog(success);
            if (singleLockDialog != null && singleLockDialog.isShowing()) {
                FrameLayout flLockBtn = singleLockDialog.findViewById(R.id.fl_lock_btn);
                ProgressBar pbLockRing = singleLockDialog.findViewById(R.id.pb_lock_ring);
                ImageView ivLockIcon = singleLockDialog.findViewById(R.id.iv_lock_icon);
                TextView tvLockStatus = singleLockDialog.findViewById(R.id.tv_lock_status);
                if (success) {
                    dismissSingleLockDialogOnSuccess(flLockBtn, pbLockRing, ivLockIcon, tvLockStatus);
                } else if (flLockBtn != null) {
                    resetLockDialogUI(flLockBtn, pbLockRing, ivLockIcon, tvLockStatus);
                }
            }
        } else if (event instanceof UnlockEvent.BluetoothResult) {
            // A Bluetooth result counts as success only when it equals 1.
            boolean success = ((UnlockEvent.BluetoothResult) event).getResult() == 1;
            showUnlockResultDialog(success);
        }
    }

    /** 显示开锁成功/失败弹框，3秒后自动消失 */
    private void showUnlockResultDialog(boolean success) {
        // One progress dialog instance is reused, shown at 100 with the outcome text, then
        // dismissed and dropped after 3 s. If creating or showing it throws, a short toast with
        // the same text appears instead.
        try {
            if (unlockProgressDialog == null) {
                unlockProgressDialog = CameraDialogUtil.getInstance().getProgressDialog(
                        this, null, true, false, true, null);
            }
            unlockProgressDialog.show();
            String message = getString(success ? R.string.ipc_remote_unlock_success : R.string.ipc_remote_unlock_failed);
            unlockProgressDialog.setProgress(100, message);
            mainHandler.postDelayed(() -> {
                if (unlockProgressDialog != null) {
                    unlockProgressDialog.dismiss();
                    unlockProgressDialog = null;
                }
            }, 3000);
        } catch (Exception e) {
            L.e(TAG, "showUnlockResultDialog error", e);
            CameraToastUtil.shortToast(this, success
                    ? R.string.ipc_remote_unlock_success : R.string.ipc_remote_unlock_failed);
        }
    }

    private void showReplyResultDialog(boolean success) {
        // A centred, undimmed dialog at 100 shows success or fail and closes after
        // LOCK_DISMISS_DELAY_MS. Only success finishes the page, even when the dialog cannot be
        // shown.
        try {
            if (deleteProgressDialog == null) {
                deleteProgressDialog = CameraDialogUtil.getInstance().getProgressDialog(
                        this, null, true, false, true, null);
            }
            Dialog dialog = deleteProgressDialog.getDialog();
            if (dialog != null && dialog.getWindow() != null) {
                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setWindowAnimations(R.style.BottomDialogSlideAnimation);
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            deleteProgressDialog.show();
            deleteProgressDialog.setProgress(100, getString(success ? R.string.success : R.string.fail));
            mainHandler.postDelayed(() -> {
                if (deleteProgressDialog != null) {
                    deleteProgressDialog.dismiss();
                    deleteProgressDialog = null;
                }
                if (success) {
                    doFinish();
                }
            }, LOCK_DISMISS_DELAY_MS);
        } catch (Exception e) {
            L.e(TAG, "showReplyResultDialog error", e);
            if (success) {
                doFinish();
            }
        }
    }

    // =============== 右侧工具展开 / 收起 ===============

    private void toggleRightTools() {
        // Flips the state and lays out again, then scrolls to the bottom when expanding or to the
        // top when collapsing once layout has run.
        isRightToolsExpanded = !isRightToolsExpanded;
        applyRightToolsLayout();
        svRightTools.post(() -> svRightTools.fullScroll(
                isRightToolsExpanded ? android.view.View.FOCUS_DOWN : android.view.View.FOCUS_UP));
    }

    private void applyRightToolsLayout() {
        // Collapsed shows the first COLLAPSED_RIGHT_TOOL_COUNT (4) supported tools in candidate
        // order. Expanded shows all supported tools, and unsupported ones stay gone. Example: with
        // PTZ, clarity, voice change, gesture and blur supported, blur hides until expanded.
        List<View> rightTools = collectRightToolCandidates();
        int visibleCount = Math.min(COLLAPSED_RIGHT_TOOL_COUNT, rightTools.size());
        updateRightToolVisibility(screenIpcPtz, rightTools, visibleCount);
        updateRightToolVisibility(tvScreenCamTrack, rightTools, visibleCount);
        updateRightToolVisibility(tvScreenCamOperaClarity, rightTools, visibleCount);
        updateRightToolVisibility(tvScreenCamVoiceChange, rightTools, visibleCount);
        updateRightToolVisibility(tvScreenCamOptimization, rightTools, visibleCount);
        updateRightToolVisibility(tvScreenCamGesture, rightTools, visibleCount);
        updateRightToolVisibility(ipcNewCallBlur, rightTools, visibleCount);

        ivRightToolsToggle.setImageResource(isRightToolsExpanded
                ? R.drawable.ic_right_tools_more
                : R.drawable.ic_right_tools_collapse);
        tvRightToolsToggle.setText(isRightToolsExpanded ? R.string.ipc_new_call_collapse : R.string.ipc_new_call_more);
        boolean showToggle = shouldShowRightToolsToggle();
        llRightToolsToggle.setVisibility(showToggle ? View.VISIBLE : View.GONE);

        // Expanded: after layout, the scroll view is pinned at its current top and its height ends
        // 8 dp above the bottom controls, minus the toggle's height when shown. Example: top 300
        // px, bottom controls at 1500 px, 8 dp as 24 px and a 120 px toggle give 1056 px.
        if (isRightToolsExpanded) {
            // 展开：固定 scrollview 当前顶部位置，底部不超过工具按钮区
            svRightTools.post(() -> {
                // Skipped if the column was collapsed again before the post ran.
                if (!isRightToolsExpanded) return;
                // 获取 scrollview 在窗口中的位置
                int[] loc = new int[2];
                svRightTools.getLocationInWindow(loc);
                int svTop = loc[1];
                // 获取父布局的 top
                int[] parentLoc = new int[2];
                ((View) svRightTools.getParent()).getLocationInWindow(parentLoc);
                int topMargin = svTop - parentLoc[1];
                // 获取工具按钮区的 top（即 scrollview 可用的底部边界）
                int[] bcLoc = new int[2];
                rlBottomControl.getLocationInWindow(bcLoc);
                int boundaryTop = bcLoc[1];
                // Without room above the bottom controls the layout is left unchanged.
                if (boundaryTop <= svTop) return;
                int height = boundaryTop - svTop - (int) getResources().getDimension(R.dimen.thing_dp_8)
                        - (llRightToolsToggle.getVisibility() == View.VISIBLE
                        ? llRightToolsToggle.getHeight() : 0);
                if (height > 0) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) svRightTools.getLayoutParams();
                    lp.removeRule(RelativeLayout.ABOVE);
                    lp.removeRule(RelativeLayout.CENTER_VERTICAL);
                    lp.topMargin = topMargin;
                    lp.height = height;
                    svRightTools.setLayoutParams(lp);
                }
            });
        } else {
            // 收起：恢复默认居中
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) svRightTools.getLayoutParams();
            // Collapsed returns to wrap-content height, centred vertically with no top margin.
            lp.removeRule(RelativeLayout.ABOVE);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            lp.topMargin = 0;
            svRightTools.setLayoutParams(lp);
        }
    }

    private List<View> collectRightToolCandidates() {
        // This order is the display order and decides which tools survive collapsing: PTZ, track,
        // clarity, voice change, optimization, gesture, blur.
        List<View> rightTools = new ArrayList<>();
        addSupportedRightTool(rightTools, screenIpcPtz, supportRightToolPtz);
        addSupportedRightTool(rightTools, tvScreenCamTrack, supportRightToolTrack);
        addSupportedRightTool(rightTools, tvScreenCamOperaClarity, supportRightToolClarity);
        addSupportedRightTool(rightTools, tvScreenCamVoiceChange, supportRightToolVoiceChange);
        addSupportedRightTool(rightTools, tvScreenCamOptimization, supportRightToolOptimization);
        addSupportedRightTool(rightTools, tvScreenCamGesture, supportRightToolGesture);
        addSupportedRightTool(rightTools, ipcNewCallBlur, supportRightToolBlur);
        return rightTools;
    }

    private void addSupportedRightTool(List<View> rightTools, View tool, boolean supported) {
        if (supported) {
            rightTools.add(tool);
        }
    }

    private void updateRightToolVisibility(View tool, List<View> rightTools, int visibleCount) {
        // Example: with candidates [PTZ, clarity, voice, gesture, blur] and a count of 4, blur
        // sits at index 4 and hides while collapsed. Track is missing from the list, so its index
        // is -1 and it hides in both states.
        int index = rightTools.indexOf(tool);
        boolean visible = index >= 0 && (isRightToolsExpanded || index < visibleCount);
        tool.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void cleanUIMode(boolean cleanUIMode) {
        // The toggle follows clean mode but also needs shouldShowRightToolsToggle.
        int visibility = cleanUIMode ? View.GONE : View.VISIBLE;
        toolbarTitle.setVisibility(visibility);
        tvCallTimer.setVisibility(visibility);
        svRightTools.setVisibility(visibility);
        rlBottomControl.setVisibility(visibility);
        llRightToolsToggle.setVisibility(!cleanUIMode && shouldShowRightToolsToggle() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the status overlay over the video with the given text, with the spinner only when
     * needLoading is set.
     */
    private void showStreamState(boolean needLoading, int textResId) {
        if (llStreamState == null) return;
        llStreamState.setVisibility(View.VISIBLE);
        if (pbStreamState != null) {
            pbStreamState.setVisibility(needLoading ? View.VISIBLE : View.GONE);
        }
        if (tvStreamState != null) {
            tvStreamState.setText(textResId);
        }
    }

    private void hideStreamState() {
        if (llStreamState != null) {
            llStreamState.setVisibility(View.GONE);
        }
    }

    private boolean isVideoStreamReady() {
        // A known frame size means ready. Only the frame-size observer assigns these fields, and
        // nothing in this class resets them to zero.
        return currentVideoWidth > 0 && currentVideoHeight > 0;
    }

    // 权限
    private Dialog permissionDialog;

    /**
     * Only one permission dialog shows at a time. Confirm asks the system or opens the app
     * settings; ignore or any other choice clears the pending mic action.
     */
    private void showPermissionDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }
        permissionDialog = CameraDialogUtil.getInstance().getConfirmAndCancelDialog(
                this,
                getString(R.string.ipc_new_call_mic_unpermission),
                getString(R.string.ipc_new_call_mic_unpermission_content),
                getString(R.string.ipc_new_call_agree_permission),
                getString(R.string.ipc_doorbell_permission_ignore),
                true,
                false,
                (builder, clickType) -> {
                    switch (clickType) {
                        case TYPE_CONFIRM:
                            requestMicPermissionOrSettings();
                            break;
                        default:
                            pendingMicPermissionAction = false;
                            break;
                    }
                    return true;
                }
        ).getDialog();
        if (permissionDialog != null && permissionDialog.getWindow() != null) {
            permissionDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        permissionDialog.show();
    }

    /**
     * 来电页首次进来时检查麦克风权限，未授权则主动弹框提醒
     */
    private void showCallingPermissionDialog() {
        // Asks at most once per activity and only while permission is missing. The flag is not set
        // when permission is already granted, so a later ringing layout can still ask.
        if (permissionDialogShownInCall) return;
        if (!PermissionUtils.hasRecordPermission()) {
            permissionDialogShownInCall = true;
            showPermissionDialog();
        }
    }

    private boolean permissionDialogShownInCall = false;

    /**
     * If the request was made before and the system offers no rationale now, the app settings page
     * opens and onResume checks the result. Otherwise the runtime request uses code 11, and
     * onRequestPermissionsResult handles the answer. Both paths set isRequestingRuntimePermission,
     * so pausing keeps the video running and no background finish is scheduled.
     */
    private void requestMicPermissionOrSettings() {
        boolean permissionRequestedBefore = SharedPreferencesUtil.get(SPU_PERMISSION_REQUESTED_MIC);

        if (permissionRequestedBefore && !shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
            isRequestingRuntimePermission = true;
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + this.getPackageName()));
            this.startActivity(intent);
        } else {
            SharedPreferencesUtil.set(SPU_PERMISSION_REQUESTED_MIC, true);
            pendingMicPermissionAction = true;
            isRequestingRuntimePermission = true;
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 11);
        }
    }

    /**
     * Dims the mic without permission or while mic clicks are blocked, and dims and disables the
     * single-talk controls without permission. Missing permission forces the muted icons, can show
     * a toast, and schedules a recheck in 30 s that shows the toast again. Returns true when
     * restricted.
     */
    private boolean refreshMicPermissionRestrictedState(boolean showToast) {
        boolean hasRecordPermission = PermissionUtils.hasRecordPermission();
        flMic.setAlpha(hasRecordPermission && micActionEnabled ? 1f : 0.5f);
        if (isSingleTalkMode && flSingleTalk != null) {
            flSingleTalk.setAlpha(hasRecordPermission ? 1f : 0.5f);
            flSingleTalk.setEnabled(hasRecordPermission);
            llSingleTalkButton.setEnabled(hasRecordPermission);
        }
        if (!hasRecordPermission) {
            // 无权限：强制麦克风静音状态
            tvDoorbellMic.setSelected(true);
            if (!preCallMicOff) {
                preCallMicOff = true;
                updateMicToggleUI(true);
            }
        }
        // The pending recheck is removed first, so at most one is queued.
        permissionToastHandler.removeCallbacks(permissionToastRunnable);
        if (!hasRecordPermission) {
            if (showToast) {
                CameraToastUtil.showCenterToast(this, getString(R.string.ipc_mic_per_tips));
            }
            permissionToastHandler.postDelayed(permissionToastRunnable, 30000);
            return true;
        }
        return false;
    }

    /**
     * All three handlers run on the main looper, so posted work may touch views. mainHandler
     * serves dialog timeouts and the PTZ guide, videoLayoutHandler only the resolution retry, and
     * permissionToastHandler only the permission recheck.
     */
    private final SafeHandler mainHandler = new SafeHandler(Looper.getMainLooper());
    private final SafeHandler videoLayoutHandler = new SafeHandler(Looper.getMainLooper());
    private final SafeHandler permissionToastHandler = new SafeHandler(Looper.getMainLooper());
    /**
     * Stops once finishing. It is removed in onPause and onDestroy and armed again by the next
     * restricted refresh.
     */
    private final Runnable permissionToastRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }
            refreshMicPermissionRestrictedState(true);
        }
    };

    /**
     * Last decoded frame width, zero until the first frame. Many branches treat zero width or
     * height as a stream that is not ready.
     */
    private int currentVideoWidth = 0;

    // =============== 视频显示模式（双击切换） ===============
    private int currentVideoHeight = 0;
    /**
     * Fed every touch inside the video container from dispatchTouchEvent.
     */
    private GestureDetector customVideoGestureDetector;
    private boolean isVideoFillMode = false; // false=适屏(不拉伸), true=全屏(拉伸)
    /**
     * Retries left in the resolution loop. requestVideoLayoutRefresh sets it to 8 and
     * stopPendingVideoLayoutRetry sets it to 0.
     */
    private int pendingVideoLayoutRetryCount = 0;

    /** 远程开锁 — 长按单门锁对话框 */
    private Dialog singleLockDialog;

    /** 远程开锁 — 多门锁列表对话框 */
    private Dialog multiLockDialog;
    /**
     * Row and target state of the grid toggle waiting for confirmation from a lock update. Both
     * are null when nothing is pending.
     */
    private Integer pendingMultiLockPosition;
    private Boolean pendingMultiLockTarget;
    /**
     * Latest non-empty lock list from the view model. Its size picks the single or grid dialog,
     * and its first item is the single-lock target.
     */
    private List<CameraLockBean> currentLocks;

    /** 挂断 / 快捷回复 / 开关锁 分组 */
    private LinearLayout llCallingTools;
    private LinearLayout llQuickReply;
    private LinearLayout llMicToggle;
    private ImageView ivCallingMic;
    private TextView tvCallingMicLabel;
    private LinearLayout llRemoteUnlock;
    private View vQuickReplyDim;   // 点击关闭快捷回复

    // ————— 单向通话 —————
    private boolean isSingleTalkMode = false;
    /**
     * True only between a successful start and the matching stop, so extra downs and ups are
     * ignored.
     */
    private boolean isSingleSpeaking = false;
    private TalkingDialog talkingDialog;
    private LinearLayout llSingleTalkButton;
    private TextView tvSingleTalk;

    /** 进度弹窗（开锁结果） */
    private IProgressDialog unlockProgressDialog;

    /** 进度弹窗（快捷回复结果） */
    private IProgressDialog deleteProgressDialog = null;

    /** 是否自动接听（来自 intent extra） */
    private boolean isAutoAccept = false;

    /**
     * Doorbell SDK events compare the model's message id with this page's, and only a match ends
     * the call. A cancel shows the timeout text. Answered elsewhere cancels first and shows that
     * warning. A hang-up shows the hang-up text.
     */
    private final ThingSmartDoorBellObserver doorBellObserver = new ThingSmartDoorBellObserver() {
        @Override
        public void doorBellCallDidCanceled(ThingDoorBellCallModel thingDoorBellCallModel, boolean missCall) {
            if (thingDoorBellCallModel != null && null != thingDoorBellCallModel.getMessageId()) {
                String msgId = thingDoorBellCallModel.getMessageId();
                if (msgId.equals(messageId)) {
                    L.i(TAG, "doorBellCallDidCanceled");
                    viewModel.finishDoorBellCall();
                    showHangupOverlay(getString(R.string.call_timeout));
                }
            }
        }

        @Override
        public void doorBellCallDidAnsweredByOther(ThingDoorBellCallModel thingDoorBellCallModel) {
            if (thingDoorBellCallModel != null && null != thingDoorBellCallModel.getMessageId()) {
                String msgId = thingDoorBellCallModel.getMessageId();
                if (msgId.equals(messageId)) {
                    L.i(TAG, "doorBellCallDidAnsweredByOther");
                    viewModel.cancel();
                    viewModel.finishDoorBellCall();
                    showHangupOverlay(getString(R.string.ipc_video_call_accepted_warning));
                }
            }
        }

        @Override
        public void doorBellCallDidHangUp(ThingDoorBellCallModel thingDoorBellCallModel) {
            if (thingDoorBellCallModel != null && null != thingDoorBellCallModel.getMessageId()) {
                String msgId = thingDoorBellCallModel.getMessageId();
                if (msgId.equals(messageId)) {
                    L.i(TAG, "doorBellCallDidHangUp");
                    viewModel.finishDoorBellCall();
                    showHangupOverlay(getString(R.string.ipc_new_call_hang_up));
                }
            }
        }
    };

    /**
     * Swipes on the video map to PTZ directions and cancel stops movement. It is registered in
     * setupRightTools only when PTZ is supported.
     */
    private final OnRenderDirectionCallback renderDirectionCallback = new OnRenderDirectionCallback() {
        @Override
        public void onLeft() {
            viewModel.setPointDirection(PTZDirection.LEFT);
        }

        @Override
        public void onRight() {
            viewModel.setPointDirection(PTZDirection.RIGHT);
        }

        @Override
        public void onUp() {
            viewModel.setPointDirection(PTZDirection.UP);
        }

        @Override
        public void onDown() {
            viewModel.setPointDirection(PTZDirection.DOWN);
        }

        @Override
        public void onCancel() {
            viewModel.stopPTZ();
        }
    };

    /**
     * Click entry for every view registered with this listener. Voice change, gesture,
     * optimization and the toggle use their own lambdas instead.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.speaker_accept) {
            onClickAccept();
        } else if (id == R.id.tv_doorbell_close) {
            onClickRejectOrHangup();
        } else if (id == R.id.ll_quick_reply) {
            onClickQuickReply();
        } else if (id == R.id.ll_mic_toggle) {
            onClickMicToggle();
        } else if (id == R.id.ll_remote_unlock) {
            onClickRemoteUnlock();
        } else if (id == R.id.fl_mic) {
            onClickInCallMic();
        } else if (id == R.id.fl_speaker) {
            onClickInCallSpeaker();
        } else if (id == R.id.screen_ipc_ptz) {
            showPtzGuideIfNeeded();
        } else if (id == R.id.tv_screen_cam_track) {
            // 人形追踪：切换开关状态
            Boolean current = viewModel.getMotionTrackingStatus().getValue();
            // An unknown status counts as off, so the first tap turns tracking on. The toast
            // reports the requested state, not a confirmed one.
            boolean newState = current == null || !current;
            viewModel.setMotionTrackingEnabled(newState);
            CameraToastUtil.showCenterToast(this,
                    newState ? getString(R.string.ipc_new_call_motion_open)
                            : getString(R.string.ipc_new_call_motion_close));
        } else if (id == R.id.tv_screen_cam_opera_clarity) {
            // 清晰度：两档直接切换，多档弹面板
            if (viewModel.isEnableClarity()) {
                // Exactly two options switch straight to the other one, more than two open the
                // panel, and fewer do nothing. Example: list [2, 4] with current 4 switches to 2,
                // and an unknown current is treated as HD (4), which also gives 2.
                List<Integer> clarityList = viewModel.getSupportedClarities();
                if (clarityList.size() == 2) {
                    Integer current = viewModel.getVideoClarity().getValue();
                    int currentVal = current != null ? current : CLARITY_HIGH;
                    int other = clarityList.get(0) == currentVal ? clarityList.get(1) : clarityList.get(0);
                    viewModel.setVideoClarity(other);
                    tvScreenCamOperaClarity.setEnabled(false);
                } else if (clarityList.size() > 2) {
                    showClarityDialog(clarityList);
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent bundle) {
        super.onNewIntent(bundle);
        // A new intent to the running page replaces the auto-accept flag. When it is set and the
        // call is not yet accepted, the call is accepted at once without waiting for PLAYING.
        isAutoAccept = bundle.getBooleanExtra("extra_doorbell_auto_accept", false);
        if (isAutoAccept && !viewModel.isAccepted()) {
            onClickAccept();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // System bars are hidden again after configuration changes handled by this activity.
        hideSystemBars();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 权限从 App 设置页返回，检测授权状态
        if (isRequestingRuntimePermission) {
            // Back from the permission flow: if permission is granted, talk is toggled when the
            // call is accepted, or the ringing mute preset is cleared.
            isRequestingRuntimePermission = false;
            if (PermissionUtils.hasRecordPermission()) {
                if (viewModel.isAccepted()) {
                    viewModel.changeTalk();
                } else if (preCallMicOff) {
                    preCallMicOff = false;
                    updateMicToggleUI(false);
                }
            }
        }
        refreshMicPermissionRestrictedState(false);
        ActivityUtils.setInDoorbellActivity(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        hideSystemBars();
        // On each resume the renderer restarts, the monitor is rebound to the current video view
        // and the resolution loop starts again.
        cameraVideoView.onResume();
        cameraVideoView.setZoomListener((freeStatus, currentVideoScale) ->
                L.d(TAG, "onZoomFree freeStatus=" + freeStatus + ", currentVideoScale=" + currentVideoScale));
        viewModel.generateMonitor(cameraVideoView.createdView());
        requestVideoLayoutRefresh();

        // 接听时取消残余的延迟销毁回调
        if (viewModel.isAccepted() || viewModel.isAcceptedCall()) {
            // An accepted call cancels any background finish check posted by onStop.
            postDestroyHandler.removeCallbacksAndMessages(null);
        }

        // 手势识别日志开关
        boolean enabled = getSharedPreferences(DEBUG_PREFS, MODE_PRIVATE)
                .getBoolean(DEBUG_GESTURE_LOG_KEY, false);
        mGestureVerboseLogEnabled = enabled;
        viewModel.setGestureVerboseLogEnabled(enabled);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the permission recheck and any push-to-talk. The video is not paused while a
        // permission request is in flight.
        permissionToastHandler.removeCallbacks(permissionToastRunnable);
        stopSingleSpeaking();
        dismissTalkingDialog();
        if (!isRequestingRuntimePermission) {
            cameraVideoView.onPause();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        // When stopped for any reason other than finishing or a permission request, the page
        // checks after 5 s whether the app is in the background. If so it ends an accepted call or
        // stops ringing media, then finishes. Coming back within 5 s leaves it running.
        super.onStop();
        if (!isFinishing() && !isRequestingRuntimePermission) {
            postDestroyHandler.removeCallbacksAndMessages(null);
            postDestroyHandler.postDelayed(() -> {
                if (AppUtils.isAppOnBackground()) {
                    if (viewModel.isAccepted()) {
                        viewModel.finishDoorBellCall();
                    } else {
                        viewModel.stopMedia();
                    }
                    doFinish();
                }
            }, 5000);
        }
    }

    @Override
    protected void onDestroy() {
        L.i(TAG, "onDestroy");
        super.onDestroy();
        // Undoes what the page started: dialogs, handler callbacks, the effect animator and its
        // bitmap, the stream overlay, and the SDK observer added in onCreate.
        dismissTalkingDialog();
        talkingDialog = null;

        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        permissionToastHandler.removeCallbacks(permissionToastRunnable);
        if (effectAnimator != null) {
            effectAnimator.release();
            effectAnimator = null;
        }
        hideStreamState();
        if (ivGestureEffect != null) {
            ivGestureEffect.setImageBitmap(null);
            ivGestureEffect.setVisibility(View.GONE);
        }
        timerHandler.removeCallbacks(timerRunnable);
        stopPendingVideoLayoutRetry();
        postDestroyHandler.removeCallbacksAndMessages(null);
        if (quickReplyPanelShowing) {
            vQuickReplyDim.setVisibility(View.GONE);
            flQuickReplyPanel.setVisibility(View.GONE);
        }
        if (singleLockDialog != null && singleLockDialog.isShowing()) {
            singleLockDialog.dismiss();
        }
        if (multiLockDialog != null && multiLockDialog.isShowing()) {
            multiLockDialog.dismiss();
        }
        if (unlockProgressDialog != null) {
            unlockProgressDialog.dismiss();
            unlockProgressDialog = null;
        }
        if (ThingIPCSdk.getDoorbell() != null) {
            ThingIPCSdk.getDoorbell().getIPCDoorBellManagerInstance().removeObserver(doorBellObserver);
        }
    }

    @Override
    protected String getPageName() {
        return "NewDoorBellDirectCameraActivity";
    }

    /**
     * Left empty. The system bars are handled by setContentViewBefore and hideSystemBars.
     */
    @Override
    public void initSystemBarColor() {

    }

    /**
     * Each run: a known frame size is applied and the video revealed. With no retries left, the
     * network error shows. Otherwise one retry is used, the resolution is requested again and the
     * run reposts after 120 ms. Example: a count of 8 gives eight runs 120 ms apart, and the run
     * that brings it to 0 does not repost.
     */
    private final Runnable videoLayoutRetryRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFinishing() || viewModel == null) {
                return;
            }
            if (currentVideoWidth > 0 && currentVideoHeight > 0) {
                applyVideoRatio(currentVideoWidth, currentVideoHeight);
                cameraVideoView.setAlpha(1f);
                hideStreamState();
                return;
            }
            if (pendingVideoLayoutRetryCount <= 0) {
                showStreamState(true, R.string.ipc_new_call_network_error);
                return;
            }
            pendingVideoLayoutRetryCount--;
            viewModel.notifyVideoResolution();
            if (pendingVideoLayoutRetryCount > 0) {
                videoLayoutHandler.postDelayed(this, 120);
            }
        }
    };

    /**
     * API 30 and later use the insets controller, where a swipe shows the bars briefly. Older
     * versions use the immersive sticky flags. Called at create, on resume and after configuration
     * changes.
     */
    private void hideSystemBars() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false);
            android.view.WindowInsetsController controller = window.getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * True from issuing a permission request or opening settings until the result arrives or the
     * next resume. While true, onPause keeps the video running and onStop schedules no background
     * finish.
     */
    private boolean isRequestingRuntimePermission = false;

    /**
     * Granted only when at least one result exists and every result is granted, so an empty array
     * counts as denied. Only request 11 with a pending action outside single-talk mode changes mic
     * state. Denial or another request code clears the pending flag.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        isRequestingRuntimePermission = false;
        boolean isGranted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
                break;
            }
        }
        if (requestCode == 11 && isGranted) {
            if (pendingMicPermissionAction && !isSingleTalkMode) {
                pendingMicPermissionAction = false;
                if (viewModel.isAccepted()) {
                    viewModel.changeTalk();
                } else {
                    preCallMicOff = false;
                    updateMicToggleUI(false);
                }
            }
        } else {
            pendingMicPermissionAction = false;
        }
        refreshMicPermissionRestrictedState(false);
    }

    /**
     * Set by the custom double tap. While set, the monitor's touch wrapper consumes events, so its
     * own handling skips that gesture. It is cleared on up or cancel, both in the wrapper and in
     * dispatchTouchEvent.
     */
    private boolean interceptMonitorDoubleTap = false;

    /**
     * SDK 自带双击关闭后，手动注入双击检测切换全屏/适屏
     */
    private void attachCustomDoubleTap(Object view) {
        // Only Monitor views get the wrapper. Other view types keep their default touch handling.
        if (view instanceof Monitor) {
            Monitor monitor = (Monitor) view;
            monitor.getConfig().setSupportDoubleClick(false);
            monitor.setOnTouchListener((v, event) -> {
                if (interceptMonitorDoubleTap) {
                    int action = event.getActionMasked();
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        interceptMonitorDoubleTap = false;
                    }
                    return true;
                }
                return monitor.onTouch(v, event);
            });
        }
    }

    /**
     * Touches inside the video area reach the custom detector before normal dispatch. The double
     * tap on the second down therefore sets the intercept flag before the monitor sees that down.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (customVideoGestureDetector != null && isInRlCameraView(ev)) {
            customVideoGestureDetector.onTouchEvent(ev);
        }
        boolean result = super.dispatchTouchEvent(ev);
        int action = ev.getActionMasked();
        if (interceptMonitorDoubleTap && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            interceptMonitorDoubleTap = false;
        }
        return result;
    }

    private boolean isInRlCameraView(MotionEvent ev) {
        // Hit test in screen coordinates using raw positions, with edges counted as inside.
        int[] location = new int[2];
        rlCameraView.getLocationOnScreen(location);
        float x = ev.getRawX();
        float y = ev.getRawY();
        return x >= location[0] && x <= location[0] + rlCameraView.getWidth()
                && y >= location[1] && y <= location[1] + rlCameraView.getHeight();
    }

    private void toggleVideoDisplayMode() {
        // Without a frame size the mode does not flip, and the resolution loop is restarted
        // instead.
        if (currentVideoWidth <= 0 || currentVideoHeight <= 0) {
            requestVideoLayoutRefresh();
            return;
        }
        isVideoFillMode = !isVideoFillMode;
        applyVideoRatio(currentVideoWidth, currentVideoHeight);
    }

    private void requestVideoLayoutRefresh() {
        if (viewModel == null) {
            return;
        }
        // Restarts the loop with 8 retries: one resolution request now and a retry run every 120
        // ms.
        stopPendingVideoLayoutRetry();
        pendingVideoLayoutRetryCount = 8;
        if (!isVideoStreamReady()) {
            showStreamState(true, R.string.ipc_new_call_loading);
        }
        viewModel.notifyVideoResolution();
        videoLayoutHandler.postDelayed(videoLayoutRetryRunnable, 120);
    }

    private void stopPendingVideoLayoutRetry() {
        pendingVideoLayoutRetryCount = 0;
        videoLayoutHandler.removeCallbacks(videoLayoutRetryRunnable);
    }

    private void applyVideoRatio(int width, int height) {
        // Sizes the video inside the container from the frame size and the display mode.
        // Non-positive frame sizes are ignored.
        if (width <= 0 || height <= 0) {
            return;
        }
        // The container always fills its parent and is centred.
        ViewGroup.LayoutParams containerLp = rlCameraView.getLayoutParams();
        containerLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        containerLp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (containerLp instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) containerLp).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        }
        int containerWidth = rlCameraView.getWidth();
        int containerHeight = rlCameraView.getHeight();
        // Before the container is measured, the params are applied and the same call is posted to
        // run again after layout.
        if (containerWidth <= 0 || containerHeight <= 0) {
            rlCameraView.setLayoutParams(containerLp);
            rlCameraView.post(() -> applyVideoRatio(width, height));
            return;
        }
        // Fit mode shrinks one side to keep the video ratio, while fill mode keeps the whole
        // container. Example: container 1080x2340 (0.46) and video 1920x1080 (1.78); the video is
        // wider, so the height becomes 1080 / 1.78 = 607 and the width stays 1080.
        float containerRatio = (float) containerWidth / containerHeight;
        float videoRatio = (float) width / height;
        float targetMultiple = resolveMonitorScaleMode(videoRatio, containerRatio, isVideoFillMode);
        int videoTargetWidth = containerWidth;
        int videoTargetHeight = containerHeight;
        if (!isVideoFillMode) {
            // 适屏：按视频比例缩小画面尺寸
            if (videoRatio < containerRatio) {
                videoTargetWidth = (int) (containerHeight * videoRatio);
            } else {
                videoTargetHeight = (int) (containerWidth / videoRatio);
            }
        }
        ViewGroup.LayoutParams lp = cameraVideoView.getLayoutParams();
        lp.width = videoTargetWidth;
        lp.height = videoTargetHeight;
        if (lp instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        }
        rlCameraView.setLayoutParams(containerLp);
        cameraVideoView.setLayoutParams(lp);
        // The monitor's scale multiple comes from resolveMonitorScaleMode for the same ratios and
        // mode.
        cameraVideoView.setMonitorScaleMultiple(targetMultiple);
    }

    /**
     * Picks one of two negative values depending on whether the video is narrower than the
     * container. Fill mode returns the opposite value from fit mode for the same ratios.
     */
    private float resolveMonitorScaleMode(float videoRatio, float containerRatio, boolean fillMode) {
        if (fillMode) {
            return videoRatio < containerRatio ? -1.0f : -2.0f;
        }
        return videoRatio < containerRatio ? -2.0f : -1.0f;
    }

    // =============== 其他工具方法 ===============

    private void doFinish() {
        // Clears the in-doorbell flag set in onResume before finishing. The hang-up overlay, the
        // reply result and the background check all finish through here.
        ActivityUtils.setInDoorbellActivity(false);
        finishActivity();
    }
}
