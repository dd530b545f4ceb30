/*
 * Plays the video attached to a camera message and drives the controls laid over it. playVideo
 * picks a multi-fragment cloud, single cloud or local path, records it in videoType and the source
 * fields, and hands the request to NewMessageCenterVideoPlayerPresenter. The presenter reports
 * back through the view interface methods to show progress, play state, errors and download
 * dialogs. The same source fields let later seeks, resumes and downloads reuse the current video.
 * A main-thread handler auto-hides the controls, and mute follows a stored preference that only
 * takes effect at 1x speed.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment;

import android.Manifest;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean;
import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.basic.wrapper.utils.RandomStringGenerator;
import com.calverex.smart.camera.base.utils.FamilyManagerUtils;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener;
import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera;
import com.calverex.smart.camera.ipccamerasdk.msgvideo.IThingCloudVideo;
import com.calverex.smart.camera.ipccamerasdk.msgvideo.MediaProcessOption;
import com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.uiview.loading.LoadingImageView;
import com.calverex.smart.camera.uiview.smartquality.SmartImageQualityUiController;
import com.calverex.smart.camera.uiview.smartquality.SmartImageQualityView;
import com.calverex.smart.camera.uiview.smartquality.SmartImageQualityViewAssist;
import com.calverex.smart.camera.uiview.view.CloudProgressView;
import com.calverex.smart.camera.uiview.view.VideoTrialBannerView;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.MediaScannerUtils;
import com.calverex.smart.camera.utils.PermissionUtils;
import com.calverex.smart.camera.utils.RXClickUtils;
import com.calverex.smart.camera.utils.SmartImageQualityRecordHelper;
import com.calverex.smart.ipc.camera.ttt.cameramanager.SmartImageQualityScene;
import com.calverex.smart.ipc.camera.ttt.cameramanager.SmartImageQualityTTTStore;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.presenter.NewMessageCenterVideoPlayerPresenter;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.utils.MessageMediaExtractor;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.utils.NmcMediaUtils;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.videoplayer.NewVideoPlayerController;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.view.IMessageCenterVideoPlayView;
import com.calverex.smart.ipc.messagecenter.videoplayer.VideoPlayerController;
import com.calverex.smart.ipc.panel.api.AbsCameraBizService;
import com.calverex.smart.ipc.panel.api.cloud.CameraCloudPanelManager;
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Presenter callbacks can arrive at any point between onCreateView and onDestroyView, so most view
 * helpers take a possibly null view and check it rather than assume every id exists in the layout.
 */
public class VideoPlayerFragment extends Fragment implements IMessageCenterVideoPlayView {
    
    private static final String TAG = "VideoPlayerFragment";
    /**
     * The smart-quality flag is stored under a literal "showImageQuality" key in newInstance and
     * read with the same literal in onCreate, so both places must change together.
     */
    private static final String ARG_DEVICE_ID = "deviceId";
    
    // 视频类型常量
    private static final int VIDEO_TYPE_LOCAL = 0;
    /**
     * videoType takes one of these three values and is passed to presenter pause, resume and stop
     * calls. seekToPosition and onDownloadClick branch on it, and both cloud kinds also set
     * isCloudPlayback to true.
     */
    private static final int VIDEO_TYPE_CLOUD = 1;
    private static final int VIDEO_TYPE_MULTI_FRAGMENTS = 2;
    
    // 视图组件
    private View rootView;
    private String deviceId;
    
    // 视频相关视图
    private ThingCameraView cameraVideoView;
    private ImageView cameraStopImg;
    private LoadingImageView cameraLoadingImg;
    private ImageView ivMediaController;
    
    // 控制相关视图
    private View centerControlContainer;
    private ImageView ivPrev;
    private ImageView ivNext;
    private View ivMediaControllerPlaceholder;
    
    // 底部控制相关视图
    private View videoPortraitBottomBar;
    private View videoFullscreenBottomControls;
    
    private VideoTrialBannerView videoTrialBanner;
    private ImageButton videoIvScreenshot;
    private ImageButton videoIvMute;
    private TextView videoTvPlaybackSpeed;
    private ImageButton videoIvDownload;
    
    /**
     * Stays null when the quality entry is switched off or missing from the layout, and
     * releaseResources nulls it again, so every use checks it first.
     */
    private SmartImageQualityViewAssist mSiqViewAssist;
    private LinearLayout speedContainer; // 倍速选择器容器
    private final List<TextView> speedItems = new ArrayList<>(); // 倍速选项列表
    private boolean showSmartImageQuality = true;

    // Presenter和控制器
    private NewMessageCenterVideoPlayerPresenter videoPlayerPresenter;
    private NewVideoPlayerController videoPlayerController;

    private CloudProgressView mDownloadProgressView;
    
    // 视频播放状态
    private String currentVideoUrl = "";
    /**
     * Filled by parseVideoUrl from the text after the last '@' of the attachment and used only by
     * local playback, local seeks and local downloads.
     */
    private String currentEncryptKey = "";
    /**
     * Holds the message's cloud file string for both cloud kinds and is reset to "" for local
     * playback; seekToPosition and onDownloadClick skip the cloud branches while it is empty.
     */
    private String currentCloudFileInfo = "";
    private int videoType = VIDEO_TYPE_LOCAL;
    private int videoDuration = 0;
    /**
     * Uses the same units as the progress bar, because the play methods, slider events and
     * progress callbacks all write into it.
     */
    private int currentPosition = 0;
    private boolean isCloudPlayback = false;
    /**
     * Makes prepareVideoView create the render view only once per view lifetime; onDestroyView
     * resets it so a recreated view builds a new one.
     */
    private boolean isVideoViewCreated = false;
    /**
     * True only between onViewCreated and onDestroyView; playVideo logs and returns while it is
     * false, so callers must wait for the view before starting playback.
     */
    private boolean isInitialized = false;
    private boolean isSeeking = false;
    /**
     * Timestamp of the last progress bar redraw, compared with PROGRESS_UPDATE_INTERVAL_MS in
     * updatePlayProgress.
     */
    private long lastProgressUpdateTime = 0;
    
    // 播放速度相关 (UI显示为 1x, 2x, 4x)
    private float currentPlaybackSpeed = 1.0f;
    private int currentSpeedIndex = 0; // 0=1x, 1=2x, 2=4x (UI索引)
    
    // UI状态相关
    private boolean isSpeedViewVisible = false;
    private boolean isSpeedAnimationRunning = false;
    
    // --- 控制条自动隐藏相关 ---
    private boolean areControlsVisible = false; // 控制条是否可见
    /**
     * Created in initControlLogic at the end of onCreateView and nulled in releaseResources;
     * startAutoHide and cancelAutoHide check for null, so calls outside that window do nothing.
     */
    private Handler autoHideHandler;
    private Runnable autoHideRunnable;

    /**
     * The play methods ask the presenter to start voice only when this flag is true and
     * userPreferredMuteState is false. Otherwise each new video starts silent.
     */
    private boolean hasUserManuallySetMute = false;

    /**
     * True means muted. It is toggled only by onMuteClick at 1x, and syncVoiceStateWithPreference
     * reads it to decide whether the presenter should play voice.
     */
    private boolean userPreferredMuteState = true;

    /**
     * The previous and next buttons become visible only when this count is greater than 1; see
     * updatePrevNextVisibility.
     */
    private int previewDataCount = 0;
    private boolean shouldHideNavigationButtons = false;
    
    // 视图回调 - 使用AbsVideoViewCallback
    private final AbsVideoViewCallback videoViewCallback = new AbsVideoViewCallback() {
        @Override
        public void onCreated(Object o) {
            if (videoPlayerPresenter != null && o instanceof IRegistorIOTCListener) {
                videoPlayerPresenter.generateMonitor((IRegistorIOTCListener) o);
                videoPlayerPresenter.onResume();
            }
        }
        
        @Override
        public void videoViewClick() {
            toggleControlsVisibility();
        }
    };
    
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 1001;
    private MediaPlayerFragmentContainer.OnClickEventListener clickEventListener;
    private CameraMessageBean currentPlayingMessage;
    /**
     * Set when a pause comes from onPause or pauseVideo while a video is playing, so the next
     * onResume or resumeVideo resumes it. It is cleared as soon as it is used.
     */
    private boolean playContinue = false;

    // 倍速相关常量
    private static final float SPEED_VAL_1X = 1.0f;
    private static final float SPEED_VAL_2X = 2.0f;
    private static final float SPEED_VAL_4X_DISPLAY = 4.0f;
    /**
     * The "4x" option is shown as 4 (SPEED_VAL_4X_DISPLAY) but stored and applied as 7.0f.
     * applyPlaybackSpeed and showSpeedSelector both match on this value, and the label is drawn
     * through SPEED_TEXT_FORMAT, so 4.0f renders as "4x".
     */
    private static final float ACTUAL_SPEED_4X = 7.0f;
    private static final String SPEED_TEXT_FORMAT = "%.0fx";
    
    private static final String COLOR_SPEED_NORMAL = "#FFFFFF";
    private static final String COLOR_SPEED_SELECTED = "#FF592A";
    private static final String SPEED_LABEL_1X = "1x";
    private static final String SPEED_LABEL_2X = "2x";
    private static final String SPEED_LABEL_4X = "4x";
    
    private static final long AUTO_HIDE_DELAY_MS = 4 * 1000; // 4秒
    /**
     * Limits progress bar redraws to about five per second. updatePlayProgress still redraws at 0
     * and at the full duration so the bar never stops short of the ends.
     */
    private static final long PROGRESS_UPDATE_INTERVAL_MS = 200;

    /**
     * Shortcut that shows the smart image quality entry.
     */
    public static VideoPlayerFragment newInstance(String deviceId) {
        return newInstance(deviceId, true);
    }

    /**
     * Values go into the arguments Bundle rather than fields, so the framework restores them when
     * it recreates the fragment.
     */
    public static VideoPlayerFragment newInstance(String deviceId, boolean showSmartImageQuality) {
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_DEVICE_ID, deviceId);
        args.putBoolean("showImageQuality", showSmartImageQuality);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without arguments deviceId stays null and the quality entry stays enabled through the
     * field's default.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            deviceId = getArguments().getString(ARG_DEVICE_ID);
            showSmartImageQuality = getArguments().getBoolean("showImageQuality", true);
        }
    }

    /**
     * initViews must run first because the presenter setup attaches callbacks to views it finds,
     * and bindCloudVideoToSiq needs both mSiqViewAssist and the presenter. initControlLogic runs
     * last, so any auto-hide requested during setup is a no-op while the handler is still null.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.new_message_center_video_player, container, false);
        
        initViews();
        initVideoPlayerPresenter();
        bindCloudVideoToSiq();
        setupClickListeners();
        initControlLogic(); // 初始化自动隐藏逻辑
        
        return rootView;
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isInitialized = true;
    }
    
    /**
     * The presenter's onResume always runs. A video paused by onPause resumes with voice only if
     * the presenter reports voice playing at this moment.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayerPresenter != null) {
            videoPlayerPresenter.onResume();

            if (playContinue) {
                playContinue = false;

                boolean isMuted = isVideoMuted();
                videoPlayerPresenter.videoResume(!isMuted, videoType);
            }
        }
    }
    
    /**
     * Auto-hide is cancelled first so the hide runnable cannot fire while the fragment is paused.
     * playContinue is cleared and then set again only if a playing video is actually paused here.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelAutoHide();
        if (videoPlayerPresenter != null) {
            videoPlayerPresenter.onPause();

            playContinue = false;
            if (isVideoPlaying()) {
                videoPlayerPresenter.videoPause(videoType);
                playContinue = true;
            }
        }
    }
    
    /**
     * stopVideo runs before the presenter is destroyed because it asks the presenter whether a
     * video is playing. Nulling the presenter turns later callbacks and public calls into no-ops
     * wherever they check it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (videoPlayerPresenter != null) {
            stopVideo();
            videoPlayerPresenter.onDestroy();
            videoPlayerPresenter = null;
        }
        isVideoViewCreated = false;
        isInitialized = false;
        releaseResources();
    }
    
    /**
     * removeCallbacksAndMessages(null) drops every pending post on the handler, not only the
     * auto-hide runnable, and the download dialog is closed so it does not outlive the view.
     */
    private void releaseResources() {
        cancelAutoHide();
        if (autoHideHandler != null) {
            autoHideHandler.removeCallbacksAndMessages(null);
            autoHideHandler = null;
        }
        autoHideRunnable = null;

        if(null != mDownloadProgressView) {
            mDownloadProgressView.onDestroy();
            mDownloadProgressView = null;
        }

        mSiqViewAssist = null;
    }

    private void initViews() {
        initVideoViews();
        initControlViews();
        initBottomControls();
        initProgressController();
    }
    
    /**
     * The placeholder field is still null at this point because initControlViews runs afterwards,
     * so only the play/pause button is hidden here.
     */
    private void initVideoViews() {
        cameraVideoView = rootView.findViewById(R.id.camera_video_view);
        cameraStopImg = rootView.findViewById(R.id.camera_stop_img);
        cameraLoadingImg = rootView.findViewById(R.id.camera_loading_img);
        ivMediaController = rootView.findViewById(R.id.iv_media_controller);
        
        setMediaControllerVisibility(View.GONE);
        
        if (cameraVideoView != null) {
            // The view is made clickable and focusable so taps reach this listener and toggle the
            // overlay controls.
            cameraVideoView.setOnClickListener(v -> toggleControlsVisibility());

            cameraVideoView.setClickable(true);
            cameraVideoView.setFocusable(true);
        }
    }
    
    private void initControlViews() {
        centerControlContainer = rootView.findViewById(R.id.center_control_container);
        ivPrev = rootView.findViewById(R.id.iv_prev);
        ivNext = rootView.findViewById(R.id.iv_next);
        ivMediaControllerPlaceholder = rootView.findViewById(R.id.iv_media_controller_placeholder);
        
        // The center controls stay hidden until showControls, setPreviewDataCount or a finished
        // seek shows them.
        setViewVisibility(centerControlContainer, View.GONE);
    }
    
    private void initBottomControls() {
        videoIvScreenshot = rootView.findViewById(R.id.video_iv_screenshot);
        videoIvMute = rootView.findViewById(R.id.video_iv_mute);
        videoTvPlaybackSpeed = rootView.findViewById(R.id.video_tv_playback_speed);
        videoIvDownload = rootView.findViewById(R.id.video_iv_download);
        videoFullscreenBottomControls = rootView.findViewById(R.id.video_fullscreen_bottom_controls);
        videoPortraitBottomBar = rootView.findViewById(R.id.video_portrait_bottom_bar);
        
        // The icon and the preference both start muted, matching the silent start of each play
        // method.
        updateMuteUI(true);
        userPreferredMuteState = true;

        initSpeedSelector();
        initSmartImageQuality();
    }

    /**
     * If the container is missing, speedItems stays empty and showSpeedSelector and
     * hideSpeedSelector return at once, so the speed button does nothing. Only "1x" is selected at
     * creation, which matches currentPlaybackSpeed's default.
     */
    private void initSpeedSelector() {
        // 倍速选择器
        speedContainer = rootView.findViewById(R.id.ll_speed_container);
        if (speedContainer == null) return;
        
        // 初始化倍速选项框
        String[] speeds = {SPEED_LABEL_1X, SPEED_LABEL_2X, SPEED_LABEL_4X};
        for (String speed : speeds) {
            createSpeedItem(speed, SPEED_LABEL_1X.equals(speed));
        }
    }

    /**
     * The early returns also skip the trial banner lookup, so videoTrialBanner stays null whenever
     * the quality entry is missing or switched off.
     */
    private void initSmartImageQuality() {
        SmartImageQualityView ivSmartImageQuality = rootView.findViewById(R.id.iv_smart_image_quality);
        if (ivSmartImageQuality == null) return;

        // 开关关闭时隐藏入口
        if (!showSmartImageQuality) {
            ivSmartImageQuality.setVisibility(View.GONE);
            return;
        }
        ivSmartImageQuality.setVisibility(View.VISIBLE);

        // 初始化控制器和辅助类
        SmartImageQualityUiController controller = new SmartImageQualityUiController();
        mSiqViewAssist = new SmartImageQualityViewAssist();
        
        // 获取设备虚拟状态并绑定
        DeviceBean deviceBean = ThingOSDevice.getDeviceBean(deviceId);
        // A missing device bean counts as not virtual, so the purchase query below still runs for
        // it.
        boolean isVirtual = deviceBean != null && deviceBean.isVirtual();
        mSiqViewAssist.attach(ivSmartImageQuality, controller, deviceId, SmartImageQualityScene.IN_MESSAGE, this, isVirtual);
        mSiqViewAssist.setLinkedOffScenes(SmartImageQualityScene.IN_CLOUD_DATA);

        // 真实设备时获取智能画质购买状态
        if (!isVirtual) {
            SmartImageQualityTTTStore store = new SmartImageQualityTTTStore(deviceId, SmartImageQualityScene.IN_MESSAGE);
            // onSuccess may run off the main thread, so it switches to the UI thread. It checks
            // getActivity and mSiqViewAssist because the fragment may have been detached or
            // released in the meantime. Failures are ignored and the assist keeps its default
            // purchase state.
            store.getSmartImageQualityState(new SmartImageQualityTTTStore.SmartImageQualityStateListener() {
                @Override
                public void onSuccess(SmartImageQualityTTTStore.SmartImageQualityState state) {
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(() -> {
                        if (mSiqViewAssist != null) {
                            mSiqViewAssist.updatePurchaseStatus(state.isPurchase);
                        }
                    });
                }

                @Override
                public void onFailure(BusinessResponse response, Boolean aBoolean, String s) {
                }
            });
        }

        videoTrialBanner = rootView.findViewById(R.id.video_trial_banner);
        if (videoTrialBanner != null) {
            videoTrialBanner.bindTrialCache(deviceId, SmartImageQualityScene.IN_MESSAGE);
            videoTrialBanner.syncWithToolbar(true);

            // The activate button looks up the camera business service and returns quietly if it
            // is absent. Otherwise it requests the cloud storage page config with a random track
            // id, the current home id and the app language, and on success opens the web container
            // with the returned JSON.
            videoTrialBanner.setOnActivateClickListener(devId -> {
                AbsCameraBizService absCameraBizService = (AbsCameraBizService) MicroContext.findServiceByInterface(AbsCameraBizService.class.getName());
                if (absCameraBizService == null) {
                    return;
                }

                IThingCloudCamera soloCameraInfo = absCameraBizService.createCloudCameraInside(devId);

                String trackid = RandomStringGenerator.generateRandomRtId();
                String homeID = "" + FamilyManagerUtils.getCurrentHomeId();
                String lang = ThingUtil.getLang(AppUtils.getContext());

                soloCameraInfo.getCloudStorageUrlConfig(true, homeID, devId, trackid, lang, new Business.ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        L.e(TAG, "getCloudStorageUrlConfig failed: " + (businessResponse != null ? businessResponse.getErrorCode() : ""));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                        CameraCloudPanelManager.getInstance().jumpToCloudWebContainer(getActivity(), jsonObject, null);
                    }
                });
            });
        }
    }

    /**
     * Needs both the quality assist and the presenter. When the presenter has no cloud video
     * object yet, nothing is bound.
     */
    private void bindCloudVideoToSiq() {
        if (mSiqViewAssist == null || videoPlayerPresenter == null) return;
        IThingCloudVideo cloudVideo = videoPlayerPresenter.getCloudVideo();
        if (cloudVideo != null) {
            mSiqViewAssist.bindCloudVideo(cloudVideo);
        }
    }

    /**
     * The text size is read as a pixel dimension and applied with COMPLEX_UNIT_PX so it is not
     * scaled twice. The label text is both displayed and passed to onSpeedItemClick as the key
     * that picks the speed.
     */
    private void createSpeedItem(String text, boolean isSelected) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(Color.parseColor(isSelected ? COLOR_SPEED_SELECTED : COLOR_SPEED_NORMAL));
        
        // 设置布局参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        int marginPx = (int) getResources().getDimension(R.dimen.thing_dp_4);
        params.setMargins(marginPx, marginPx, marginPx, marginPx);
        textView.setLayoutParams(params);
        
        // 设置内边距
        int paddingH = (int) getResources().getDimension(R.dimen.thing_dp_15);
        int paddingV = (int) getResources().getDimension(R.dimen.thing_dp_5);
        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
        textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.thing_sp_14));
        textView.setGravity(Gravity.CENTER);
        
        // 设置点击事件
        textView.setOnClickListener(v -> onSpeedItemClick(text));
        
        // 添加到容器和列表
        speedContainer.addView(textView);
        speedItems.add(textView);
    }

    /**
     * No null check here: the layout must contain the controller, or inflation-time setup fails.
     */
    private void initProgressController() {
        videoPlayerController = rootView.findViewById(R.id.video_player_controller);
        videoPlayerController.forceSetProgress(0);
    }

    /**
     * 对外暴露：SeekBar 当前是否可交互
     */
    public boolean isSeekBarInteractive() {
        return videoPlayerController != null && videoPlayerController.isSeekBarInteractive();
    }

    /**
     * 把触屏事件转交给 SeekBar
     */
    public boolean forwardTouchToSeekBar(View src, MotionEvent ev) {
        return videoPlayerController != null && videoPlayerController.forwardTouchToSeekBar(src, ev);
    }
    
    /**
     * The presenter is built once with this fragment as its view. The render settings are fixed
     * values passed to the camera view. Banner and cloud-status results come back through
     * cloudBanner and cloudServiceStatus.
     */
    private void initVideoPlayerPresenter() {
        if (videoPlayerPresenter == null) {
            videoPlayerPresenter = new NewMessageCenterVideoPlayerPresenter(getContext(), deviceId, this);
        }
        
        if (cameraVideoView != null) {
            cameraVideoView.setViewCallback(videoViewCallback);
            cameraVideoView.setEapilViewTemple(deviceId, 4);
            cameraVideoView.setEapilViewMode(0);
            cameraVideoView.setEapilRenderType(0);
        }

        if (videoPlayerController != null) {
            videoPlayerController.setMediaControl(new ProgressControllerCallback());
        }
        
        videoPlayerPresenter.getCloudBannerInfo(deviceId);
        videoPlayerPresenter.queryCloudServiceStatus(deviceId);
    }
    
    /**
     * The progress bar is hidden until onPlayStarted shows it again, so it does not show a stale
     * position while the new video loads from 0.
     */
    public void playVideo(CameraMessageBean messageBean) {
        if (videoPlayerController != null) {
            videoPlayerController.findViewById(R.id.media_controller_progress).setVisibility(View.INVISIBLE);
        }
        playVideo(messageBean, 0);
    }
    
    /**
     * The branch order matters. A message flagged as multi-fragment that has cloud files takes the
     * multi path, one with cloud files but no flag takes the single cloud path, and one with no
     * cloud files falls back to its attached video URL.
     */
    public void playVideo(CameraMessageBean messageBean, int startPosition) {
        L.d(TAG, "playVideo - startPosition: " + startPosition + ", messageBean: " + (messageBean != null ? messageBean.getId() : "null"));
        if (!isInitialized || messageBean == null) {
            L.w(TAG, "playVideo - preconditions not met");
            return;
        }

        if (NmcMediaUtils.isMultiFragmentsVideo(messageBean) && !TextUtils.isEmpty(messageBean.getCloudVideoFiles())) {
            playMultiFragmentsVideo(messageBean, messageBean.getCloudVideoFiles(), startPosition);
        } else if (!TextUtils.isEmpty(messageBean.getCloudVideoFiles())) {
            playCloudVideo(messageBean, messageBean.getCloudVideoFiles(), startPosition);
        } else {
            playLocalVideo(messageBean, startPosition);
        }
    }
    
    /**
     * The source fields are set before the UI is updated, because
     * updateControlsVisibilityForMediaType reads currentPlayingMessage and later seeks and
     * downloads reuse currentCloudFileInfo.
     */
    private void playMultiFragmentsVideo(CameraMessageBean messageBean, String videoFile, int startPosition) {
        videoType = VIDEO_TYPE_MULTI_FRAGMENTS;
        isCloudPlayback = true;
        currentCloudFileInfo = videoFile;
        currentPlayingMessage = messageBean;

        updateControlsVisibilityForMediaType(currentPlayingMessage);
        
        showLoading();
        setViewVisibility(rootView, View.VISIBLE);
        setViewVisibility(cameraVideoView, View.VISIBLE);
        prepareVideoView();

        if (videoPlayerController != null) {
            videoPlayerController.forceSetProgress(startPosition);
        }
        currentPosition = startPosition;
        isSeeking = false;

        // Voice starts only if the user explicitly unmuted; see hasUserManuallySetMute.
        boolean shouldStartVoice = hasUserManuallySetMute && !userPreferredMuteState;
        videoPlayerPresenter.videoPlayMultiFragments(videoFile, startPosition, shouldStartVoice);
    }
    
    private void playCloudVideo(CameraMessageBean messageBean, String videoFile, int startPosition) {
        videoType = VIDEO_TYPE_CLOUD;
        isCloudPlayback = true;
        currentCloudFileInfo = videoFile;
        currentPlayingMessage = messageBean;
        
        updateControlsVisibilityForMediaType(currentPlayingMessage);
        
        showLoading();
        setViewVisibility(rootView, View.VISIBLE);
        setViewVisibility(cameraVideoView, View.VISIBLE);
        prepareVideoView();

        if (videoPlayerController != null) {
            videoPlayerController.forceSetProgress(startPosition);
        }
        currentPosition = startPosition;
        isSeeking = false;

        boolean shouldStartVoice = hasUserManuallySetMute && !userPreferredMuteState;
        videoPlayerPresenter.videoPlayCloudData(videoFile, startPosition, shouldStartVoice);
    }

    /**
     * Unlike the cloud paths, this does not force the root and video views visible; only
     * prepareVideoView does that, and only on its first call.
     */
    private void playLocalVideo(CameraMessageBean messageBean, int startPosition) {
        videoType = VIDEO_TYPE_LOCAL;
        isCloudPlayback = false;
        currentCloudFileInfo = "";
        this.currentPlayingMessage = messageBean;
        
        updateControlsVisibilityForMediaType(currentPlayingMessage);
        
        // Must run before the presenter call because videoPlay reads currentVideoUrl and
        // currentEncryptKey.
        parseVideoUrl(messageBean);
        showLoading();
        prepareVideoView();

        if (videoPlayerController != null) {
            videoPlayerController.forceSetProgress(startPosition);
        }
        currentPosition = startPosition;
        isSeeking = false;

        boolean shouldStartVoice = hasUserManuallySetMute && !userPreferredMuteState;
        videoPlayerPresenter.videoPlay(currentVideoUrl, startPosition, currentEncryptKey, shouldStartVoice);
    }
    
    /**
     * Splits at the last '@', so "path@x@KEY" gives the URL "path@x" and the key "KEY". A message
     * with no usable attachment leaves both fields empty, and the presenter is still called with
     * the empty URL.
     */
    private void parseVideoUrl(CameraMessageBean messageBean) {
        String videoInfo = getVideoUrlFromMessage(messageBean);
        if (videoInfo == null) {
            currentVideoUrl = "";
            currentEncryptKey = "";
            return;
        }
        
        if (videoInfo.contains("@")) {
            int lastAt = videoInfo.lastIndexOf('@');
            currentVideoUrl = videoInfo.substring(0, lastAt);
            currentEncryptKey = videoInfo.substring(lastAt + 1);
        } else {
            currentVideoUrl = videoInfo;
            currentEncryptKey = "";
        }
    }

    /**
     * The center container still follows previewDataCount; only the two arrow buttons are forced
     * hidden.
     */
    public void hideNavigationButtons(boolean hide) {
        this.shouldHideNavigationButtons = hide;
        updatePrevNextVisibility();
    }

    /**
     * Unlike onPause, playContinue is not cleared first, so an earlier pending resume is kept even
     * if nothing is playing now.
     */
    public void pauseVideo() {
        if (videoPlayerPresenter != null) {
            videoPlayerPresenter.onPause();
            if (isVideoPlaying()) {
                videoPlayerPresenter.videoPause(videoType);
                playContinue = true;
            }
        }
    }

    public void resumeVideo() {
        if (videoPlayerPresenter != null) {
            videoPlayerPresenter.onResume();
            if (playContinue) {
                playContinue = false;

                boolean isMuted = isVideoMuted();
                videoPlayerPresenter.videoResume(!isMuted, videoType);
            }
        }
    }
    
    /**
     * Nothing is stopped when the video is not playing or the network is unavailable.
     */
    public void stopVideo() {
        if (isVideoPlaying() && NetworkUtil.networkAvailable(getContext())) {
            L.i(TAG, "stopVideo");
            if (videoPlayerPresenter != null) {
                videoPlayerPresenter.videoStop(videoType);
            }
        }
    }
    
    /**
     * Without a presenter a fixed default provider value is used. The flag prevents a second
     * render view from being created for later videos.
     */
    private void prepareVideoView() {
        if (cameraVideoView != null && !isVideoViewCreated) {
            setViewVisibility(rootView, View.VISIBLE);
            int sdkType = videoPlayerPresenter != null ? videoPlayerPresenter.getSdkProvider() : 2;
            cameraVideoView.createVideoView(sdkType);
            isVideoViewCreated = true;
        }
    }

    /**
     * Only leaving fullscreen is handled here; entering landscape layout happens in
     * onFullscreenClick.
     */
    public void setFullScreen(boolean isFullScreen) {
        if (!isFullScreen) {
            updateLayoutForOrientation(Configuration.ORIENTATION_PORTRAIT);
        }
    }

    // --- 媒体控制回调实现 ---

    private class ProgressControllerCallback implements NewVideoPlayerController.MediaPlayerControlImpl {
        @Override
        public void onPlay() {
            handlePlayPauseToggle();
        }

        @Override
        public void onProgress(NewVideoPlayerController.VideoProgressState state, int progress) {
            handleProgressChange(state, progress);
        }

        @Override
        public void onPageChange() {

        }
    }
    
    /**
     * A finished video restarts from 0 through the one-argument playVideo. A paused one resumes
     * with voice if the presenter currently reports voice playing.
     */
    private void handlePlayPauseToggle() {
        if (videoPlayerPresenter == null) return;
        
        if (videoPlayerPresenter.isPlaying()) {
            videoPlayerPresenter.videoPause(videoType);
            cancelAutoHide();
        } else if (videoPlayerPresenter.isPlayEnd()) {
            playVideo(currentPlayingMessage);
        } else {
            boolean shouldStartVoice = !isVideoMuted();
            videoPlayerPresenter.videoResume(shouldStartVoice, videoType);
            startAutoHide();
        }
    }
    
    /**
     * START hides the bars, SLIDING only updates the time text, and END performs the seek and
     * restores the controls.
     */
    private void handleProgressChange(NewVideoPlayerController.VideoProgressState state, int progress) {
        if (videoPlayerPresenter == null) return;
        
        switch (state) {
            case START:
                isSeeking = true;
                hideControlsDuringSeek();
                break;
            case SLIDING:
                currentPosition = progress;
                updateSeekHint(progress);
                break;
            case END:
                isSeeking = false;
                currentPosition = progress;
                seekToPosition(progress);
                showControlsAfterSeek();
                break;
        }
    }
    
    private void updateSeekHint(int progress) {
        if (videoPlayerController != null) {
            videoPlayerController.setPlayProgressTxt(progress);
        }
    }
    
    /**
     * Progress is clamped to the bar's maximum and divided by 1000 before being sent, so a release
     * at 65400 becomes position 65. The play button stays disabled until onPlayStarted enables it
     * again.
     */
    private void seekToPosition(int progress) {
        if (!isCloudPlayback && TextUtils.isEmpty(currentVideoUrl)) return;
        if (isCloudPlayback && TextUtils.isEmpty(currentCloudFileInfo)) return;
        
        int maxProgress = videoPlayerController != null ? videoPlayerController.getProgressMax() : 0;
        if (maxProgress > 0 && progress > maxProgress) {
            progress = maxProgress;
        }
        
        currentPosition = progress;
        setControlEnabled(false);

        if (videoPlayerController != null) {
            videoPlayerController.forceSetProgress(progress);
        }

        setViewVisibility(videoPortraitBottomBar, View.VISIBLE);
        setViewVisibility(videoPlayerController, View.VISIBLE);

        boolean shouldStartVoice = !isVideoMuted();
        int position = progress / 1000; // 转换为秒
        
        if (videoType == VIDEO_TYPE_MULTI_FRAGMENTS) {
            videoPlayerPresenter.videoPlayMultiFragments(currentCloudFileInfo, position, shouldStartVoice);
        } else if (isCloudPlayback) {
            // A single cloud video that is paused, but not finished, is resumed before the new
            // cloud data request is sent.
            if (videoType == VIDEO_TYPE_CLOUD && !isVideoPlaying() && !videoPlayerPresenter.isPlayEnd()) {
                videoPlayerPresenter.videoResume(videoType);
            }
            videoPlayerPresenter.videoPlayCloudData(currentCloudFileInfo, position, shouldStartVoice);
        } else {
            videoPlayerPresenter.videoPlay(currentVideoUrl, position, currentEncryptKey, shouldStartVoice);
        }
    }
    
    // --- 控制条显示/隐藏逻辑 ---

    private void showControls() {
        areControlsVisible = true;
        updatePrevNextVisibility();
        setViewVisibility(videoPortraitBottomBar, View.VISIBLE);
        setViewVisibility(videoPlayerController, View.VISIBLE);
        if (videoTrialBanner != null) {
            videoTrialBanner.syncWithToolbar(true);
        }
    }
    
    /**
     * While the speed picker is open, a tap only closes the picker and leaves the controls as they
     * are.
     */
    private void toggleControlsVisibility() {
        if (isSpeedViewVisible) {
            hideSpeedSelector();
            return;
        }

        if (areControlsVisible) {
            hideControls();
        } else {
            showControls();
            if (isVideoPlaying()) {
                startAutoHide();
            }
        }
    }
    
    private void initControlLogic() {
        autoHideHandler = new Handler(Looper.getMainLooper()); // 使用主线程Looper确保安全
        autoHideRunnable = this::hideControls;
    }
    
    /**
     * Any pending hide is removed first, so repeated calls reset the 4 second timer instead of
     * stacking posts.
     */
    private void startAutoHide() {
        cancelAutoHide();
        if (isVideoPlaying() && areControlsVisible) {
            if (autoHideHandler != null) {
                autoHideHandler.postDelayed(autoHideRunnable, AUTO_HIDE_DELAY_MS);
            }
        }
    }
    
    /**
     * With the speed picker open, hiding is put off and rescheduled rather than closing the picker
     * under the user.
     */
    private void hideControls() {
        if (isSpeedViewVisible) {
            startAutoHide();
            return;
        }
        
        areControlsVisible = false;
        setViewVisibility(centerControlContainer, View.GONE);
        setViewVisibility(videoPortraitBottomBar, View.GONE);
        setViewVisibility(videoPlayerController, View.GONE);

        if (videoTrialBanner != null) {
            videoTrialBanner.syncWithToolbar(false);
        }

        hideSpeedSelector();
        cancelAutoHide();
    }
    
    private void cancelAutoHide() {
        if (autoHideHandler != null && autoHideRunnable != null) {
            autoHideHandler.removeCallbacks(autoHideRunnable);
        }
    }
    
    /**
     * The progress controller stays visible while the rest is hidden, so the user can still see
     * the slider being dragged.
     */
    private void hideControlsDuringSeek() {
        cancelAutoHide();
        setViewVisibility(centerControlContainer, View.GONE);
        setViewVisibility(videoPortraitBottomBar, View.GONE);
        setViewVisibility(videoPlayerController, View.VISIBLE);
    }
    
    private void showControlsAfterSeek() {
        setViewVisibility(centerControlContainer, View.VISIBLE);
        setViewVisibility(videoPortraitBottomBar, View.VISIBLE);
        setViewVisibility(videoPlayerController, View.VISIBLE);
        areControlsVisible = true;
        if (isVideoPlaying()) {
            startAutoHide();
        }
    }
    
    // --- 点击监听器设置 ---
    
    private void setupClickListeners() {
        setClickListener(ivMediaController, this::onMediaControllerClick);
        setClickListener(ivPrev, this::onPreviousClick);
        setClickListener(ivNext, this::onNextClick);
        setClickListener(videoIvDownload, this::onDownloadClick);
        setClickListener(videoIvMute, this::onMuteClick);
        setClickListener(videoTvPlaybackSpeed, this::onSpeedClick);
        setClickListener(videoIvScreenshot, this::onScreenshotClick);
        setClickListener(videoFullscreenBottomControls, this::onFullscreenClick);
    }

    /**
     * A null view is skipped, so layouts without a given button simply lose that action.
     */
    private void setClickListener(View view, Runnable action) {
        if (view != null) view.setOnClickListener(v -> action.run());
    }
    
    /**
     * Also restarts from 0 when the presenter reports the idle start state. Pausing goes through
     * pauseVideo, so a later resumeVideo can continue playback.
     */
    private void onMediaControllerClick() {
        if (videoPlayerPresenter == null) return;
        if (isVideoPlaying()) {
            pauseVideo();
        } else if (videoPlayerPresenter.isPlayEnd() || videoPlayerPresenter.isStartIDLE()) {
            L.d(TAG, "Video playback ended, restarting from beginning");
            final int recoveryProgress = 0;
            playVideo(currentPlayingMessage, recoveryProgress);
        } else {
            if (videoPlayerPresenter != null) {
                boolean shouldStartVoice = !isVideoMuted();
                videoPlayerPresenter.videoResume(shouldStartVoice, videoType);
            }
        }
    }
    
    /**
     * Playback is reported as stopped and the video is stopped before the container is told to
     * switch messages.
     */
    private void onPreviousClick() {
        notifyPlaybackStateChanged(false);
        stopVideo();
        if (clickEventListener != null) {
            clickEventListener.onPreviousClicked();
        }
    }
    
    private void onNextClick() {
        notifyPlaybackStateChanged(false);
        stopVideo();
        if (clickEventListener != null) {
            clickEventListener.onNextClicked();
        }
    }
    
    /**
     * The fullscreen button is hidden and passed to the container, and the local layout switches
     * to landscape rules.
     */
    private void onFullscreenClick() {
        setViewVisibility(videoFullscreenBottomControls, View.GONE);

        if (clickEventListener != null) {
            clickEventListener.onEnterFullscreen(videoFullscreenBottomControls);
        }
        updateLayoutForOrientation(Configuration.ORIENTATION_LANDSCAPE);
    }
    
    /**
     * Record path setup runs before any branch. Each branch needs its own source field to be
     * non-empty, so a click before any video was set up does nothing.
     */
    private void onDownloadClick() {
        if (videoPlayerPresenter == null) return;
        
        IPCCameraUtils.recordPathSupportQ(deviceId);

        if (videoType == VIDEO_TYPE_MULTI_FRAGMENTS && !TextUtils.isEmpty(currentCloudFileInfo)) {
            videoPlayerPresenter.downloadMultiFragmentsVideo(currentCloudFileInfo);
        } else if (videoType == VIDEO_TYPE_LOCAL && !TextUtils.isEmpty(currentVideoUrl)) {
            String encryptKey = TextUtils.isEmpty(currentEncryptKey) ? "" : currentEncryptKey;
            videoPlayerPresenter.downloadVideo(currentVideoUrl, encryptKey);
        } else if (videoType == VIDEO_TYPE_CLOUD && !TextUtils.isEmpty(currentCloudFileInfo)) {
            MediaProcessOption mediaProcessOption = buildMediaProcessOption(currentPlayingMessage);
            String thumbName = resolveThumbnailName(currentPlayingMessage);
            videoPlayerPresenter.downloadCloudVideo(currentCloudFileInfo,
                    thumbName, mediaProcessOption);
        }
    }
    
    /**
     * Without storage permission this only requests it and returns; the user must tap again after
     * granting. Devices that use the enhanced record get an enhanced snapshot.
     */
    private void onScreenshotClick() {
        if (videoPlayerPresenter == null) return;
        
        if (!checkStoragePermission()) {
            requestStoragePermission();
            return;
        }
        
        String path = snapshotDirOnlyForSystemAlbum();
        
        if (isSupportSmartImageQuality())
            videoPlayerPresenter.snapshotWithEnhanced(0, path);
        else videoPlayerPresenter.snapshot(0, path);
    }
    
    /**
     * MediaScannerUtils.whetherToSaveInDCIM selects the fixed snapshot path; otherwise the
     * device's DCIM camera path is used.
     */
    private String snapshotDirOnlyForSystemAlbum() {
        return MediaScannerUtils.whetherToSaveInDCIM() ? IPCCameraUtils.SNAPSHOT_PATH :
                IPCCameraUtils.getDCIMCameraPath(deviceId);
    }
    
    /**
     * Ignored at any speed other than 1x. The preference and icon always flip, but the presenter's
     * voice changes only while a video is playing; otherwise the new preference applies at the
     * next sync.
     */
    private void onMuteClick() {
        if (videoPlayerPresenter == null) return;
        
        // 检查倍速，1x之外时按钮置灰，操作无效
        if (currentPlaybackSpeed != SPEED_VAL_1X) {
            L.d(TAG, "onMuteClick: Speed is not 1x, operation ignored.");
            return;
        }

        userPreferredMuteState = !userPreferredMuteState;
        updateMuteUI(userPreferredMuteState);
        
        // 手动切换静音时，直接根据用户偏好控制语音播放
        if (isVideoPlaying()) {
            if (userPreferredMuteState) {
                if (videoPlayerPresenter.isVoicePlaying()) {
                    videoPlayerPresenter.voiceStop();
                }
            } else {
                videoPlayerPresenter.voicePlay();
            }
        }
    }
    
    private void onSpeedClick() {
        if (isSpeedViewVisible) {
            hideSpeedSelector();
        } else {
            showSpeedSelector();
        }
    }
    
    /**
     * For "4x" the index becomes 2, the applied speed 7.0f and the shown speed 4. The speed is
     * pushed to the player only while playing; otherwise onPlayStarted applies it. Unknown labels
     * fall back to 1x.
     */
    private void onSpeedItemClick(String speedLabel) {
        float actualSpeed;
        float displaySpeed;
        if (SPEED_LABEL_2X.equals(speedLabel)) {
            currentSpeedIndex = 1;
            actualSpeed = SPEED_VAL_2X;
            displaySpeed = SPEED_VAL_2X;
        } else if (SPEED_LABEL_4X.equals(speedLabel)) {
            currentSpeedIndex = 2;
            displaySpeed = SPEED_VAL_4X_DISPLAY;
            actualSpeed = ACTUAL_SPEED_4X;
        } else {
            currentSpeedIndex = 0;
            actualSpeed = SPEED_VAL_1X;
            displaySpeed = SPEED_VAL_1X;
        }
        
        currentPlaybackSpeed = actualSpeed;

        if (mSiqViewAssist != null) {
            mSiqViewAssist.onPlaybackSpeedBlockedChanged(currentPlaybackSpeed != SPEED_VAL_1X);
        }

        if (isVideoPlaying()) {
            applyPlaybackSpeed(currentPlaybackSpeed);
        }
        
        updateSpeedDisplay(displaySpeed);
        updateSpeedItemsSelection(speedLabel);
        updateMuteButtonForSpeed(displaySpeed);
        hideSpeedSelector();
    }
    
    /**
     * 根据倍速设置静音按钮是否可用
     * 1x: 可用，可以自由切换静音
     * 2x/4x: 置灰，不可用
     */
    private void updateMuteButtonForSpeed(float speed) {
        if (videoPlayerPresenter == null) return;
        
        boolean isEnabled = (speed == SPEED_VAL_1X);

        setMuteButtonEnabled(isEnabled);

        // 调整语音状态：仅 1x 且用户未静音时才播放，其他情况静音
        syncVoiceStateWithPreference();
    }

    /**
     * At 2x the voice is stopped and the icon shows muted even if the preference is unmuted.
     * Returning to 1x restores voice from the preference.
     */
    private void syncVoiceStateWithPreference() {
        if (videoPlayerPresenter == null) return;

        boolean shouldPlayVoice = !userPreferredMuteState && (currentPlaybackSpeed == SPEED_VAL_1X);
        boolean displayAsMuted = (currentPlaybackSpeed != SPEED_VAL_1X) || userPreferredMuteState;
        boolean isPlayingVoice = videoPlayerPresenter.isVoicePlaying();

        if (shouldPlayVoice) {
            if (!isPlayingVoice) {
                videoPlayerPresenter.voicePlay();
            }
        } else {
            if (isPlayingVoice) {
                videoPlayerPresenter.voiceStop();
            }
        }

        updateMuteUI(displayAsMuted);
    }
    
    /**
     * Matches by displayed text, so labels in speedItems must equal the keys passed in.
     */
    private void updateSpeedItemsSelection(String selectedSpeed) {
        for (TextView item : speedItems) {
            boolean isSelected = item.getText().toString().equals(selectedSpeed);
            item.setTextColor(Color.parseColor(isSelected ? COLOR_SPEED_SELECTED : COLOR_SPEED_NORMAL));
        }
    }
    
    // --- 动画与UI状态更新 ---
    
    private void showSpeedSelector() {
        if (speedContainer == null || isSpeedViewVisible) return;
        cancelAutoHide();

        float spd = currentPlaybackSpeed;
        String selectedSpeed = (spd == ACTUAL_SPEED_4X) ? SPEED_LABEL_4X : (spd == SPEED_VAL_2X) ? SPEED_LABEL_2X : SPEED_LABEL_1X;
        updateSpeedItemsSelection(selectedSpeed); // 确保选中状态最新
        playSpeedAnimation(R.anim.camera_push_right_in, View.VISIBLE);
        isSpeedViewVisible = true;
    }
    
    /**
     * Auto-hide restarts only if the video is playing and the controls are still shown.
     */
    private void hideSpeedSelector() {
        if (speedContainer == null || !isSpeedViewVisible) return;
        playSpeedAnimation(R.anim.camera_push_right_out, View.GONE);
        isSpeedViewVisible = false;
        if (isVideoPlaying() && areControlsVisible) {
            startAutoHide();
        } else {
            cancelAutoHide();
        }
    }
    
    /**
     * Any running animation is cleared first so quick toggles do not finish an old one. Showing
     * makes the container visible before the animation starts, while hiding sets it to GONE only
     * when the animation ends.
     */
    private void playSpeedAnimation(int animationRes, int targetVisibility) {
        if (speedContainer == null || getContext() == null) return;
        speedContainer.clearAnimation();
        isSpeedAnimationRunning = false;
        
        if (targetVisibility == View.VISIBLE) {
            speedContainer.setVisibility(View.VISIBLE);
            speedContainer.bringToFront();
        }
        
        Animation anim = AnimationUtils.loadAnimation(getContext(), animationRes);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isSpeedAnimationRunning = true;
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                isSpeedAnimationRunning = false;
                if (targetVisibility != View.VISIBLE) {
                    speedContainer.setVisibility(View.GONE);
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        speedContainer.startAnimation(anim);
    }
    
    private void updateSpeedDisplay(float speed) {
        if (videoTvPlaybackSpeed != null) {
            videoTvPlaybackSpeed.setText(String.format(Locale.US, SPEED_TEXT_FORMAT, speed));
        }
    }
    
    /**
     * Maps the fragment's speed to the integer codes the presenter takes: 1x to 1, 2x to 3 and the
     * 7.0f speed to 7. Unknown speeds log and use 1. When nothing is playing the speed is not
     * sent; onPlayStarted calls this again.
     */
    private void applyPlaybackSpeed(float speed) {
        if (videoPlayerPresenter == null) return;
        
        int speedValue;
        if (speed == SPEED_VAL_1X) {
            speedValue = 1;
        } else if (speed == SPEED_VAL_2X) {
            speedValue = 3;
        } else if (speed == ACTUAL_SPEED_4X) {
            speedValue = 7;
        } else {
            L.w(TAG, "applyPlaybackSpeed - unsupported speed: " + speed + ", using 1x");
            speedValue = 1;
        }
        
        L.d(TAG, "applyPlaybackSpeed - actualSpeed: " + speed + ", speedValue: " + speedValue);

        if (videoPlayerPresenter.isPlaying()) {
            videoPlayerPresenter.setPlaybackSpeed(speedValue);
        } else {
            L.d(TAG, "applyPlaybackSpeed - video not playing, speed will be applied on next play");
        }
    }
    
    // --- 辅助UI状态方法 ---

    private void showLoading() {
        setMediaControllerVisibility(View.GONE);
        setBottomControlsEnabled(false);
        if (cameraLoadingImg != null) {
            cameraLoadingImg.setState(1, getString(R.string.ipc_status_stream));
            cameraLoadingImg.setVisibility(View.VISIBLE);
        }
    }
    
    private void hideLoading() {
        if (cameraLoadingImg != null) {
            cameraLoadingImg.setState(2, null);
            cameraLoadingImg.setVisibility(View.GONE);
        }
    }
    
    private void updateMuteUI(boolean isMuted) {
        if (videoIvMute != null) {
            videoIvMute.setImageResource(isMuted ? R.drawable.camera_message_mute : R.drawable.camera_message_unmute);
        }
    }

    private void setMuteButtonEnabled(boolean enabled) {
        if (videoIvMute != null) {
            videoIvMute.setEnabled(enabled);
            videoIvMute.setAlpha(enabled ? 1.0f : 0.3f);
        }
    }

    private void setScreenshotEnabled(boolean enabled) {
        if (videoIvScreenshot != null) {
            videoIvScreenshot.setEnabled(enabled);
            videoIvScreenshot.setAlpha(enabled ? 1.0f : 0.3f);
        }
    }
    
    private void setDownloadEnabled(boolean enabled) {
        if (videoIvDownload != null) {
            videoIvDownload.setEnabled(enabled);
            videoIvDownload.setAlpha(enabled ? 1.0f : 0.3f);
        }
    }

    /**
     * Groups the screenshot, mute and download buttons so loading, errors and play start switch
     * them together.
     */
    private void setBottomControlsEnabled(boolean enabled) {
        setScreenshotEnabled(enabled);
        setMuteButtonEnabled(enabled);
        setDownloadEnabled(enabled);
    }
    
    private void setControlEnabled(boolean enabled) {
        if (ivMediaController != null) {
            ivMediaController.setEnabled(enabled);
        }
    }

    private void setViewImage(ImageView imageView, int resourceId) {
        if (imageView != null) {
            imageView.setImageResource(resourceId);
        }
    }
    
    private void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
    
    /**
     * The placeholder takes the opposite visibility so the button's space stays reserved while it
     * is hidden.
     */
    private void setMediaControllerVisibility(int visibility) {
        if (ivMediaController != null) {
            ivMediaController.setVisibility(visibility);
        }
        if (ivMediaControllerPlaceholder != null) {
            ivMediaControllerPlaceholder.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * With shouldHideNavigationButtons set, the container can still be visible with both arrows
     * gone.
     */
    private void updatePrevNextVisibility() {
        int visibility = previewDataCount > 1 ? View.VISIBLE : View.GONE;
        setViewVisibility(centerControlContainer, visibility);

        if (shouldHideNavigationButtons) {

            setViewVisibility(ivPrev, View.GONE);
            setViewVisibility(ivNext, View.GONE);
        } else {
            setViewVisibility(ivPrev, visibility);
            setViewVisibility(ivNext, visibility);
        }
    }

    /**
     * Other play states only notify the listener with the presenter's current playing state.
     */
    @Override
    public void updatePlayStateView(VideoPlayerController.VideoPlayState playState) {
        if (playState == null) return;
        switch (playState) {
            case PLAY:
            case RESUME:
                onPlayStarted();
                break;
            case PAUSE:
                onPlayPaused();
                break;
        }
        notifyPlaybackStateChanged(isVideoPlaying());
    }

    /**
     * Bottom controls are enabled before the mute state is applied, so at 2x or 4x the mute button
     * ends up grayed again. The speed is re-applied on every start because it is kept only in this
     * fragment.
     */
    private void onPlayStarted() {
        isSeeking = false;
        setControlEnabled(true);
        setMediaControllerVisibility(View.VISIBLE);
        setViewImage(ivMediaController, R.drawable.camera_cloud_storage_pause);
        hideLoading();
        
        updateControlsVisibilityForMediaType(currentPlayingMessage);
        
        setBottomControlsEnabled(true);
        updateMuteButtonForSpeed(currentPlaybackSpeed);
        showControls();
        startAutoHide();

        applyPlaybackSpeed(currentPlaybackSpeed);
        if (videoPlayerController != null) {
            videoPlayerController.findViewById(R.id.media_controller_progress).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Auto-hide is cancelled so the controls stay up while paused.
     */
    private void onPlayPaused() {
        setViewImage(ivMediaController, R.drawable.camera_cloud_storage_play);
        setViewVisibility(cameraStopImg, View.VISIBLE);
        cancelAutoHide();
    }
    
    private void notifyPlaybackStateChanged(boolean isPlaying) {
        if (clickEventListener != null) {
            clickEventListener.onPlaybackStateChanged(isPlaying);
        }
    }
    
    /**
     * Unlike onPlayStarted, this leaves the bottom buttons and speed untouched.
     */
    @Override
    public void startPlay() {
        isSeeking = false;
        setMediaControllerVisibility(View.VISIBLE);
        setViewImage(ivMediaController, R.drawable.camera_cloud_storage_pause);
        hideLoading();
        showControls();
        startAutoHide();
    }
    
    /**
     * Both keys must be present; a missing one causes an exception that is logged and the update
     * dropped. The bar maximum is always refreshed, but the thumb moves only while playing and at
     * most every 200 ms, except at 0 or the full duration.
     */
    @Override
    public void updatePlayProgress(Map<String, Long> progressMap) {
        if (progressMap == null || videoPlayerController == null) return;
        
        try {
            int duration = progressMap.get("duration").intValue();
            int progress = progressMap.get("progress").intValue();
            
            if (videoDuration != duration) {
                videoDuration = duration;
            }
            currentPosition = progress;
            
            videoPlayerController.setProgressMax(duration);
            
            long nowTimeOne = System.currentTimeMillis();
            if (nowTimeOne - lastProgressUpdateTime > PROGRESS_UPDATE_INTERVAL_MS || progress == 0 || progress == duration) {
                if (isVideoPlaying()) {
                    L.d(TAG, "setProgressBar " + progress);
                    videoPlayerController.setProgressBar(progress, 0);
                    lastProgressUpdateTime = nowTimeOne;
                }
            }

        } catch (Exception e) {
            L.e(TAG, "Error in updatePlayProgress: " + e.getMessage());
        }
    }
    
    /**
     * Shows the play icon and stop image without touching the controls or the auto-hide timer.
     */
    @Override
    public void stopPlay() {
        isSeeking = false;
        setViewImage(ivMediaController, R.drawable.camera_cloud_storage_play);
        setViewVisibility(cameraStopImg, View.VISIBLE);
    }
    
    /**
     * The controls stay visible without auto-hide, the speed picker closes and the bottom buttons
     * are enabled so the user can replay, download or take a screenshot.
     */
    @Override
    public void finishPlay() {
        isSeeking = false;
        setViewImage(ivMediaController, R.drawable.camera_cloud_storage_play);
        setViewVisibility(cameraStopImg, View.VISIBLE);
        
        videoPlayerController.playFinish();

        hideSpeedSelector();

        showControls();
        cancelAutoHide();
        setMuteButtonEnabled(true);
        setScreenshotEnabled(true);
        setDownloadEnabled(true);
        notifyPlaybackStateChanged(false);
    }
    
    /**
     * The error view's retry stops any playback and replays the current message from 0. Bottom
     * buttons and the play control stay disabled until the next start enables them.
     */
    @Override
    public void playError() {
        isSeeking = false;
        if (cameraLoadingImg != null) {
            cameraLoadingImg.setErrorState(getString(R.string.ipc_status_stream_failed), getString(R.string.ipc_panel_monitor_retry));
            RXClickUtils.clickView(cameraLoadingImg.getChildView(R.id.tv_error), new RXClickUtils.IRxCallback() {
                @Override
                public void rxOnClick(View v) {
                    stopVideo();
                    if (currentPlayingMessage != null) {
                        playVideo(currentPlayingMessage);
                    }
                }
            });
        }
        setMediaControllerVisibility(View.GONE);
        setBottomControlsEnabled(false);
        setControlEnabled(false);
        cancelAutoHide();
    }

    /**
     * Only logs; the mute icon follows userPreferredMuteState, not the player's voice reports.
     */
    @Override
    public void playVoice(boolean isPlay) {
        L.i(TAG, "SDK voice state callback: " + isPlay + ", UI remains: " + userPreferredMuteState);
    }

    @Override
    public void showToast(int toastId) {
        if (getContext() != null) {
            Toast.makeText(getContext(), getString(toastId), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void finishActivity() {
        if (getActivity() != null) getActivity().finish();
    }

    /**
     * Only a toast is shown; the saved path is not used.
     */
    @Override
    public void onSnapShootResult(boolean result, String path) {
        if (getContext() == null) return;
        int resId = result ? R.string.ipc_screenshot_saved_tips_android : R.string.fail;
        Toast.makeText(getContext(), getString(resId), Toast.LENGTH_SHORT).show();
    }
    
    /**
     * An existing dialog is reused. Its cancel asks the presenter to cancel the download if the
     * presenter still exists.
     */
    @Override
    public void showDownloadDialog() {
        if (getContext() == null) return;
        if (mDownloadProgressView == null) {
            mDownloadProgressView = new CloudProgressView(getContext());
        }

        mDownloadProgressView.isShowCancel(true);
        mDownloadProgressView.setCancelTxt(getString(R.string.action_cancel));
        mDownloadProgressView.setOnCancelListener(() -> {
            if (videoPlayerPresenter != null) {
                videoPlayerPresenter.cancelDownload();
            }
        });
        
        mDownloadProgressView.showDialog();
    }
    
    @Override
    public void showDownloadProgress(int progress) {
        if (mDownloadProgressView != null) {
            mDownloadProgressView.setProgressTxt(progress, "");
        }
    }
    
    /**
     * The dialog is dropped, so the next showDownloadDialog builds a new one.
     */
    @Override
    public void hideDownloadDialog() {
        if (mDownloadProgressView != null) {
            mDownloadProgressView.onDestroy();
            mDownloadProgressView = null;
        }
    }

    @Override
    public void cloudBanner(CameraCloudBannerBean cameraCloudBannerBean) {
    }

    @Override
    public void cloudServiceStatus(CloudStatusBean cloudStatusBean) {
    }

    @Override
    public void deleteMessageSuccess(String messageId) {
    }

    @Override
    public void deleteMessageFail() {
    }

    @Override
    public void showShareDialog() {

    }

    @Override
    public void hideShareDialog() {

    }

    @Override
    public void showShareProgress(int progress) {

    }

    // --- 工具方法 ---
    
    private boolean isSupportSmartImageQuality() {
        return SmartImageQualityRecordHelper.shouldUseEnhancedRecord(deviceId);
    }
    
    /**
     * Returns only the first attachment and only for the two media types listed; any other type
     * yields null, so parseVideoUrl clears the URL.
     */
    private String getVideoUrlFromMessage(CameraMessageBean messageBean) {
        if (messageBean == null) return null;
        
        int mediaType = MessageMediaExtractor.getMediaType(messageBean);
        // 100: 普通视频, 104: MJPEG
        if (mediaType == 100 || mediaType == 104) {
            if (messageBean.getAttachVideos() != null && messageBean.getAttachVideos().length > 0) {
                return messageBean.getAttachVideos()[0];
            }
        }
        return null;
    }
    
    /**
     * The boolean result decides whether onScreenshotClick proceeds or asks for the permission.
     */
    private boolean checkStoragePermission() {
        return PermissionUtils.requestPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 10);
    }
    
    private void requestStoragePermission() {
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE_PERMISSION);
    }

    /**
     * Width and height count only when positive, while rotation and the resolution flag count at
     * any parsed value. If nothing parses, null is returned so the presenter gets no option
     * object.
     */
    private MediaProcessOption buildMediaProcessOption(CameraMessageBean messageBean) {
        if (messageBean == null) {
            return null;
        }

        Map<String, Object> extendParams = messageBean.getExtendParams();
        if (extendParams == null || extendParams.isEmpty()) {
            return null;
        }

        MediaProcessOption option = new MediaProcessOption();
        boolean hasValue = false;

        Integer targetWidth = parseInteger(extendParams.get("targetWidth"));
        if (targetWidth != null && targetWidth > 0) {
            option.targetWidth = targetWidth;
            hasValue = true;
        }

        Integer targetHeight = parseInteger(extendParams.get("targetHeight"));
        if (targetHeight != null && targetHeight > 0) {
            option.targetHeight = targetHeight;
            hasValue = true;
        }

        Integer rotation = parseInteger(extendParams.get("rotation"));
        if (rotation != null) {
            option.rotation = rotation;
            hasValue = true;
        }

        Boolean useFirstVideoResolution = parseBoolean(extendParams.get("useFirstVideoResolution"));
        if (useFirstVideoResolution != null) {
            option.useFirstVideoResolution = useFirstVideoResolution;
            hasValue = true;
        }

        return hasValue ? option : null;
    }

    /**
     * The keys are tried in order and the first non-empty string wins; non-string values are
     * skipped.
     */
    @Nullable
    private String resolveThumbnailName(CameraMessageBean messageBean) {
        if (messageBean == null) {
            return null;
        }

        Map<String, Object> extendParams = messageBean.getExtendParams();
        if (extendParams == null) {
            return null;
        }

        String[] candidateKeys = new String[]{"thumbnailName", "thumbName", "thumbnail", "thumbFileName"};
        for (String key : candidateKeys) {
            Object value = extendParams.get(key);
            if (value instanceof String) {
                String result = (String) value;
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * A Double 12.9 becomes 12 by truncation, while the string "12.5" fails to parse and yields
     * null.
     */
    @Nullable
    private Integer parseInteger(@Nullable Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }

        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException ignored) {
                // Ignore parse errors and fall through.
            }
        }

        return null;
    }

    /**
     * Strings other than true, false, 1 or 0 in any case yield null, so the caller leaves the
     * option unset.
     */
    @Nullable
    private Boolean parseBoolean(@Nullable Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }

        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }

        if (value instanceof String) {
            String stringValue = (String) value;
            if ("true".equalsIgnoreCase(stringValue) || "1".equals(stringValue)) {
                return true;
            } else if ("false".equalsIgnoreCase(stringValue) || "0".equals(stringValue)) {
                return false;
            }
        }

        return null;
    }
    
    // --- 公开方法 ---
    
    public void setClickEventListener(MediaPlayerFragmentContainer.OnClickEventListener listener) {
        this.clickEventListener = listener;
    }

    public void setPreviewDataCount(int count) {
        this.previewDataCount = count;
        updatePrevNextVisibility();
    }

    public boolean isVideoPlaying() {
        return videoPlayerPresenter != null && videoPlayerPresenter.isPlaying();
    }

    /**
     * A missing presenter counts as muted.
     */
    public boolean isVideoMuted() {
        return videoPlayerPresenter == null || !videoPlayerPresenter.isVoicePlaying();
    }

    /**
     * MJPEG messages hide the speed and mute controls; any other type, or no message, shows them.
     */
    private void updateControlsVisibilityForMediaType(CameraMessageBean messageBean) {
        if (messageBean == null) {
            setViewVisibility(videoTvPlaybackSpeed, View.VISIBLE);
            setViewVisibility(videoIvMute, View.VISIBLE);
            return;
        }

        int mediaType = MessageMediaExtractor.getMediaType(messageBean);

        boolean isMJPEG = mediaType == 104;
        int controlsVisibility = isMJPEG ? View.GONE : View.VISIBLE;

        setViewVisibility(videoTvPlaybackSpeed, controlsVisibility);
        setViewVisibility(videoIvMute, controlsVisibility);

        L.d(TAG, "updateControlsVisibilityForMediaType - mediaType: " + mediaType
                + ", isMJPEG: " + isMJPEG + ", visibility: " + controlsVisibility);
    }

    /**
     * Landscape moves the button row to the parent bottom with the slider above it, and portrait
     * swaps them back. The landscape height and margins are raw pixel values, and both branches
     * replace the rules they set in the other.
     */
    private void updateLayoutForOrientation(int orientation) {
        if (rootView == null) return;
        
        View videoBottomGradient = rootView.findViewById(R.id.video_bottom_gradient);
        View portraitBtn = videoPortraitBottomBar;
        View seekBarLayout = videoPlayerController;
        View bottomContainer = rootView.findViewById(R.id.bottom_container);
        
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setViewVisibility(videoBottomGradient, View.GONE);
            
            if (portraitBtn != null) {
                ViewGroup.LayoutParams params = portraitBtn.getLayoutParams();
                params.height = 90;
                
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
                    marginParams.setMargins(marginParams.leftMargin, 12, marginParams.rightMargin, 12);
                }
                portraitBtn.setLayoutParams(params);
            }
            
            if (seekBarLayout != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) seekBarLayout.getLayoutParams();
                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ABOVE, R.id.bottom_container);
                seekBarLayout.setLayoutParams(params);
            }
            
            if (bottomContainer != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
                params.removeRule(RelativeLayout.ABOVE);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bottomContainer.setLayoutParams(params);
            }
        } else {
            setViewVisibility(videoBottomGradient, View.VISIBLE);
            
            if (portraitBtn != null) {
                ViewGroup.LayoutParams params = portraitBtn.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                portraitBtn.setLayoutParams(params);
            }
            
            if (seekBarLayout != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) seekBarLayout.getLayoutParams();
                params.removeRule(RelativeLayout.ABOVE);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                seekBarLayout.setLayoutParams(params);
            }
            
            if (bottomContainer != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ABOVE, R.id.video_player_controller);
                bottomContainer.setLayoutParams(params);
            }
        }
    }
}
