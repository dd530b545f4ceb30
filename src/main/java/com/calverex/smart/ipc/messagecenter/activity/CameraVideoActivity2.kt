/*
 * Plays one cloud-stored camera message video, with play/pause, seek, mute, speed, full-screen,
 * share, download and cloud-storage entry controls. onCreate reads intent extras into fields,
 * builds a CameraVideoPlayerPresenter from them, wires the listeners, and then sets up the smart
 * image quality view. The presenter reports back through the ICameraVideoPlayView callbacks, and
 * the activity enables or disables controls to match. Fields such as playVoice, playContinue,
 * playDuration and the inherited playUrl and encryptKey carry playback state between user actions,
 * lifecycle callbacks and presenter callbacks. Orientation is tracked by ScreenChangeHelper, and
 * back presses in landscape return to portrait instead of closing the page.
 */
package com.calverex.smart.ipc.messagecenter.activity

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.os.ThingOSDevice
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean
import com.calverex.smart.android.common.utils.ThingUtil
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.api.router.UrlBuilder
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.basic.wrapper.utils.RandomStringGenerator
import com.calverex.smart.camera.base.utils.FamilyManagerUtils
import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener
import com.calverex.smart.camera.devicecontrol.mode.CameraFlipMode
import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera
import com.calverex.smart.camera.ipccamerasdk.msgvideo.IThingCloudVideo
import com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil
import com.calverex.smart.camera.uiview.smartquality.SmartImageQualityUiController
import com.calverex.smart.camera.uiview.smartquality.SmartImageQualityView
import com.calverex.smart.camera.uiview.smartquality.SmartImageQualityViewAssist
import com.calverex.smart.camera.uiview.view.VideoTrialBannerView
import com.calverex.smart.camera.utils.L
import com.calverex.smart.camera.utils.RXClickUtils
import com.calverex.smart.camera.utils.SmartImageQualityPreviewStateTracker
import com.calverex.smart.ipc.camera.ttt.cameramanager.SmartImageQualityScene
import com.calverex.smart.ipc.camera.ttt.cameramanager.SmartImageQualityTTTStore
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.camera.ui.databinding.CameraIncludeVideoPanelNewBinding
import com.calverex.smart.ipc.messagecenter.FlipUtils
import com.calverex.smart.ipc.messagecenter.activity.assist.CameraVideoSpeedAssist
import com.calverex.smart.ipc.messagecenter.helper.ScreenChangeHelper
import com.calverex.smart.ipc.messagecenter.presenter.CameraVideoPlayerPresenter
import com.calverex.smart.ipc.messagecenter.utils.ThingConfigUtils
import com.calverex.smart.ipc.messagecenter.videoplayer.EnhancedVideoPlayerController
import com.calverex.smart.ipc.messagecenter.videoplayer.VideoPlayerController
import com.calverex.smart.ipc.messagecenter.view.ICameraVideoPlayView
import com.calverex.smart.ipc.panel.api.AbsCameraBizService
import com.calverex.smart.ipc.panel.api.AbsCameraFloatWindowService
import com.calverex.smart.ipc.panel.api.base.utils.LargeScreenUtil
import com.calverex.smart.ipc.panel.api.cloud.CameraCloudPanelManager
import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder
import com.calverex.smart.ipc.panel.api.dialog.IProgressDialog
import com.calverex.smart.ipc.panel.api.recognition.bean.RecognitionServiceEnum
import com.calverex.smart.sdk.bean.DeviceBean

class CameraVideoActivity2 : BaseCameraMediaActivity2(), View.OnClickListener,
    EnhancedVideoPlayerController.MediaPlayerControlImpl, ICameraVideoPlayView {
    /**
     * The video view reports its own creation here, and the presenter then uses it as its monitor.
     * The cast assumes the created view implements IRegistorIOTCListener. A tap on the video
     * toggles the toolbars.
     */
    private val viewCallback: AbsVideoViewCallback = object : AbsVideoViewCallback() {
        override fun onCreated(view: Any) {
            playerPresenter?.generateMonitor(view as IRegistorIOTCListener)
        }

        /*
         * video view click
         */
        override fun videoViewClick() {
            super.videoViewClick()
            showOrHideToolbar()
        }
    }

    /**
     * Created in initPresenter. onPause, onPlay, onProgress and the speed label dereference it
     * with !!, so it must exist before those run.
     */
    private var playerPresenter: CameraVideoPlayerPresenter? = null
    private var screenChangeHelper: ScreenChangeHelper? = null
    /**
     * Defaults to 0. It is replaced by the "prefix" intent extra or by "prefixTime" in the extend
     * JSON, and reaches the presenter only once, in initPresenter.
     */
    private var videoPrefix: Long? = 0
    /**
     * Holds the start position used when multi-fragment playback is on. startPlay passes it as an
     * Int.
     */
    private var videoEventTime: Long = 0
    private var videoHomeId = ""

    /**
     * Starts from the "playDuration" extra and is overwritten by the "duration" value of each
     * progress report. The seek, finish and progress text all use it as the total.
     */
    private var playDuration: Int = 0
    /**
     * Set only by showUploadingImg. Once true, every startPlay call returns early; nothing in this
     * class sets it back to false.
     */
    private var waitVideoToPlay: Boolean = false

    /**
     * Set in onPause when playback was running, then consumed and cleared in onResume, so only a
     * pause caused by leaving the page is undone automatically.
     */
    private var playContinue: Boolean = false
    /**
     * Records the user's last mute choice. It is passed to videoPlay and videoResume so that a
     * restart or resume keeps the same audio state.
     */
    private var playVoice: Boolean = false

    /**
     * When true, startPlay plays by event time with a null URL instead of using playUrl.
     */
    private var supportMultiFragments = false

    private lateinit var videoBinding: CameraIncludeVideoPanelNewBinding

    /**
     * Holds the share progress dialog while it is shown. hideShareDialog dismisses it and sets it
     * back to null, which lets showShareDialog create a new one.
     */
    private var mProgress: IProgressDialog? = null
    /**
     * Guards playAni. It is true between an animation's start and end callbacks, and a playAni
     * call made in that window is ignored, so that view keeps its current visibility.
     */
    private var isAnimation = false
    // 超清能力：与 Activity 解耦的视图+交互桥接层
    private var mSiqViewAssist: SmartImageQualityViewAssist? = null
    // 超清体验 Banner（按需显示/隐藏）
    private var mVideoTrialBanner: VideoTrialBannerView? = null
    // 回放倍速辅助类
    private var cameraVideoSpeedAssist: CameraVideoSpeedAssist? = null
    /**
     * Cached by the cameraFloatWindowService getter.
     */
    private var mCameraFloatWindowService: AbsCameraFloatWindowService? = null
    private var birdName: String? = ""
    private var showSmartImageQuality = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoBinding = binding.layoutVideoPanel
        videoBinding.root.visibility = View.VISIBLE
        screenChangeHelper = ScreenChangeHelper(this)
        // initVideoData must run before initPresenter, because the presenter receives the prefix,
        // home id and multi-fragment flag read here. initListener needs the presenter for the SDK
        // provider and the speed label. bindCloudVideoToSiq needs both the presenter and the smart
        // image quality assist.
        initVideoData()
        initPresenter()
        initListener()
        initSmartImageQuality()
        bindCloudVideoToSiq()
        // 关闭悬浮窗
        val floatService = cameraFloatWindowService
        floatService?.closeFloatWindow()
    }

    /**
     * The device id comes from "extra_camera_uuid", or from "devId" when that extra is empty. A
     * null id becomes "" for the presenter, while later calls receive mDevId as it is.
     */
    private fun initPresenter() {
        mDevId = intent.getStringExtra("extra_camera_uuid")
        if (TextUtils.isEmpty(mDevId)) {
            mDevId = intent.getStringExtra("devId")
        }
        playerPresenter = CameraVideoPlayerPresenter(this, mDevId ?: "", this)
        playerPresenter!!.setSupportMultiFragments(supportMultiFragments)
        playerPresenter?.setVideoPrefix(videoPrefix)
        playerPresenter?.setHomeId(videoHomeId)
        // Both requests start once, at creation. The status result comes back through
        // cloudServiceStatus.
        playerPresenter?.getCloudBannerInfo(mDevId)
        playerPresenter?.queryCloudServiceStatus(mDevId)
    }

    /**
     * Returns early when the layout has no quality view. When the feature is switched off by the
     * intent, it hides the view and leaves mSiqViewAssist null. Virtual devices get the view
     * attached but skip the purchase-state query.
     */
    private fun initSmartImageQuality() {
        val smartImageQualityView: SmartImageQualityView? = videoBinding.videoPlayerController.smartImageQualityView
        val videoView = smartImageQualityView ?: return
        // 未开启超清：清晰度入口隐藏
        if (!showSmartImageQuality) {
            videoView.visibility = View.GONE
            return
        }
        videoView.visibility = View.VISIBLE
        val controller = SmartImageQualityUiController()
        mSiqViewAssist = SmartImageQualityViewAssist()
        val deviceBean: DeviceBean? = ThingOSDevice.getDeviceBean(mDevId)
        val isVirtual = deviceBean != null && deviceBean.isVirtual()
        mSiqViewAssist?.attach(
            videoView, controller, mDevId.orEmpty(),
            SmartImageQualityScene.IN_MESSAGE, this, isVirtual
        )
        if (!isVirtual && !mDevId.isNullOrEmpty()) {
            SmartImageQualityTTTStore(
                mDevId!!,
                SmartImageQualityScene.IN_MESSAGE
            ).getSmartImageQualityState(object : SmartImageQualityTTTStore.SmartImageQualityStateListener {
                override fun onSuccess(state: SmartImageQualityTTTStore.SmartImageQualityState) {
                    // The listener can be called off the main thread, so the purchase flag is
                    // applied to the view through runOnUiThread. On failure the view keeps the
                    // state that attach gave it.
                    runOnUiThread { mSiqViewAssist?.updatePurchaseStatus(state.isPurchase) }
                }

                override fun onFailure(response: BusinessResponse?, result: Boolean?, s: String?) {
                    // no-op
                }
            })
        }
    }

    /**
     * 绑定超清体验 Banner + bindTrialCache
     */
    private fun setupVideoTrialBanner() {
        // The banner's cache is keyed by device id and the in-message scene.
        mVideoTrialBanner = videoBinding.videoTrialBanner
        mVideoTrialBanner?.bindTrialCache(mDevId, SmartImageQualityScene.IN_MESSAGE)
        // On activation, the banner looks up the camera business service and does nothing if none
        // is registered. Otherwise it requests the cloud storage URL config for the current home
        // and language, then opens the cloud web container with the returned JSON. A failure is
        // only logged with its error code.
        mVideoTrialBanner?.setOnActivateClickListener { devId: String ->
            // Go云存 webview
            val service: AbsCameraBizService? = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsCameraBizService::class.java.getName()) as AbsCameraBizService?
            if (service == null) return@setOnActivateClickListener
            val camera: IThingCloudCamera = service.createCloudCameraInside(devId)
            camera.getCloudStorageUrlConfig(
                true,
                FamilyManagerUtils.getCurrentHomeId().toString(),
                devId,
                RandomStringGenerator.generateRandomRtId(),
                ThingUtil.getLang(this@CameraVideoActivity2),
                object : Business.ResultListener<JSONObject?> {
                    override fun onFailure(r: BusinessResponse?, result: JSONObject?, api: String?) {
                        L.e(TAG, "getCloudStorageUrlConfig failed: " + (r?.errorCode))
                    }

                    override fun onSuccess(r: BusinessResponse?, result: JSONObject?, api: String?) {
                        CameraCloudPanelManager.getInstance()
                            .jumpToCloudWebContainer(this@CameraVideoActivity2, result, null)
                    }
                })
        }
        // 初始跟随工具条显隐（与 clPlayBar 一致）
        mVideoTrialBanner?.syncWithToolbar(videoBinding.clPlayBar.visibility == View.VISIBLE)
    }

    /**
     * 绑定云视频给超清体验/引导
     */
    private fun bindCloudVideoToSiq() {
        // Binding happens only when the presenter already has a cloud video and the assist exists.
        // The assist is null when the quality feature is off or the view is missing.
        val cloudVideo: IThingCloudVideo? = playerPresenter?.getCloudVideo()
        if (cloudVideo != null) {
            mSiqViewAssist?.bindCloudVideo(cloudVideo)
        }
    }

    /**
     * Returning true tells the caller the click was handled, so the page stays open after leaving
     * landscape.
     */
    override fun onBackClick(): Boolean {
        // 横屏时点击返回退出全屏恢复竖屏，不关闭页面
        if (screenChangeHelper?.isPortrait == false) {
            switchToPortrait()
            return true
        }
        return super.onBackClick()
    }

    override fun onBackPressed() {
        // 横屏时点击手机返回键退出全屏恢复竖屏，再次点击才关闭页面
        if (screenChangeHelper?.isPortrait == false) {
            switchToPortrait()
            return
        }
        super.onBackPressed()
    }

    private fun initListener() {
        videoBinding.videoPlayerController.setMediaControl(this)
        videoBinding.cameraVideoView.setViewCallback(viewCallback)
        val cameraVideoRl: RelativeLayout = videoBinding.cameraVideoRl
        // Runs before the video view is created, so the rotated layout height is in place first.
        resize(cameraVideoRl)
        playerPresenter?.let {
            videoBinding.cameraVideoView.createVideoView(
                it.sdkProvider
            )
        }
        val showShare = intent.getBooleanExtra("showShare", true)
        binding.albumShare.visibility = if (showShare) View.VISIBLE else View.GONE
        // Share and download read playUrl and encryptKey at click time, not when the listener is
        // set.
        binding.albumShare.setOnClickListener {
            playerPresenter?.shareVideo(
                playUrl,
                encryptKey
            )
        }
        binding.albumDownload.visibility = View.VISIBLE
        binding.albumDownload.setOnClickListener {
            playerPresenter?.downloadVideo(
                playUrl,
                encryptKey
            )
        }
        // Applies the layout for the starting orientation. onConfigurationChanged repeats this on
        // each rotation.
        screenChange()
        videoBinding.videoPlayerController.setFullScreenClickListener {
            if (screenChangeHelper?.isPortrait == true) {
                //not fullScreen,must set fullScreen
                switchToLandscape()
            } else {
                switchToPortrait()
            }
        }
        // Tablets get no full-screen toggle, so switchToLandscape is never triggered from this
        // button there.
        if (LargeScreenUtil.isPad()) {
            //hide fullScreen
            videoBinding.videoPlayerController.fullScreenView.visibility = View.GONE
        }
        // A null result from the presenter shows the muted icon. Later icon changes arrive through
        // the playVoice callback.
        updateVideoAudioMuteStateView(playerPresenter?.isVoicePlaying())
        videoBinding.videoPlayerController.setMuteClickListener {
            if (playerPresenter?.isVoicePlaying() == true) {
                playerPresenter?.voiceStop()
                playVoice = false
            } else {
                playerPresenter?.voicePlay()
                playVoice = true
            }
        }

        // The visibility passed here is ignored when cloud purchase is not supported; the entry is
        // then hidden.
        setIvVideoToCloudVisiable(View.VISIBLE)
        videoBinding.ivVideoToCloud.setOnClickListener {
            // cloudStatusBean stays null until the status query answers. Until then a tap only
            // shows a toast.
            if (cloudStatusBean == null) {
                showToast(com.calverex.smart.ipc.camera.ui.R.string.thing_smart_scene_device_null)
                return@setOnClickListener
            }
            val intent = intent
            // The message time is read in seconds and narrowed to Int for the cloud router.
            val timeSecond = intent.getLongExtra("message_media_date", 0)
            cloudHelper?.gotoCloudRouter(
                this,
                mDevId,
                cloudStatusBean,
                timeSecond.toInt()
            )
        }
        // An empty listener makes the error overlay clickable, so taps on it do not reach the
        // views beneath.
        videoBinding.clVideoPullError.setOnClickListener { }
        videoBinding.tvDownloadCancel.setOnClickListener {
            playerPresenter?.cancelDownload()
            hideDownloadDialog() // 点击立即隐藏弹窗
        }

        // 定义点击事件
        (videoBinding.videoPlayerController.getSpeedView() as TextView).text =
            playerPresenter!!.getplaySpeed().toString() + "X"
        // The assist is created on the first tap and then reused. Its callback applies the speed
        // to the presenter and updates the label. Mute is enabled only at speed 1, and the quality
        // controller is told whenever the speed is not 1.
        videoBinding.videoPlayerController.getSpeedView().setOnClickListener {
            // 初始化倍速辅助类
            if (cameraVideoSpeedAssist == null) {
                cameraVideoSpeedAssist = CameraVideoSpeedAssist(this@CameraVideoActivity2) { speed ->
                    playerPresenter?.setPlaySpeed(speed.toInt())
                    (videoBinding.videoPlayerController.getSpeedView() as TextView).text =
                        cameraVideoSpeedAssist!!.getSelectSpeedTxt() + "X"
                    enableView(videoBinding.videoPlayerController.getMuteView(), speed.toInt() == 1)
                    // 倍速非 1x 时同步到超清控制器
                    mSiqViewAssist?.onPlaybackSpeedBlockedChanged(speed.toInt() != 1)
                }
            }
            // 竖屏：显示弹窗；横屏：显示低透明度悬浮视图
            if (screenChangeHelper?.isPortrait == true) {
                // 竖屏：显示弹窗
                if (!cameraVideoSpeedAssist!!.isSpeedDialogShow()) {
                    // The dialog opens at the presenter's current speed. A second tap while it is
                    // shown closes it.
                    cameraVideoSpeedAssist!!.showSpeedDialog(playerPresenter!!.getplaySpeed())
                } else {
                    cameraVideoSpeedAssist!!.dismissSpeedDialog()
                }
            } else {
                // 横屏：显示悬浮视图
                if (!cameraVideoSpeedAssist!!.isShowSpeedView()) {
                    cameraVideoSpeedAssist!!.showSpeedView()
                } else {
                    cameraVideoSpeedAssist!!.hideSpeedView()
                }
            }
        }

        // While the bird recognition service is not RUNNING, a tap opens the purchase flow.
        // Otherwise it routes to the mini app with the bird name and device id.
        videoBinding.layoutBirdAgent.layoutBirdAgentContent.setOnClickListener {
            if (birdIdentifyService != RecognitionServiceEnum.RUNNING) {
                goBuyBirdIdentify()
                return@setOnClickListener
            }
            val bundle: Bundle = Bundle()
            bundle.putString("url", "godzilla://MINI_APP_ID/pages/home/index")
            bundle.putString("birdName", birdName)
            bundle.putString("deviceId", mDevId)
            UrlRouter.execute(UrlBuilder(this, "miniApp").putExtras(bundle))
        }
    }

    /**
     * The landscape speed overlay has no place in portrait, so it is hidden after the switch.
     */
    override fun switchToPortrait() {
        super.switchToPortrait()
        // 切竖屏时，若显示低透明度视图则自动隐藏
        if (cameraVideoSpeedAssist?.isShowSpeedView() == true) {
            cameraVideoSpeedAssist?.hideSpeedView()
        }
    }

    /**
     * Both the global NG config flag and device cloud storage support must be true.
     */
    private fun supportVideoCloudBuy(): Boolean {
        return isSupportVideoMessageMediaPlayerCloudByNG && isSupportCloud()
    }

    private fun isSupportCloud(): Boolean {
        val cloud = ThingIPCSdk.getCloud()
        // A null cloud SDK counts as unsupported.
        return cloud?.isSupportCloudStorage(mDevId) ?: false
    }

    private val isSupportVideoMessageMediaPlayerCloudByNG: Boolean
        get() = ThingConfigUtils.isSupportVideoMessageMediaPlayerCloudByNG()

    private fun setIvVideoToCloudVisiable(visibility: Int) {
        if (!supportVideoCloudBuy()) {
            videoBinding.ivVideoToCloud.visibility = View.GONE
        } else {
            videoBinding.ivVideoToCloud.visibility = visibility
        }
    }

    /**
     * Playback resumes only if onPause stopped it, using the saved audio choice. The flag is then
     * cleared so that a later resume does not restart a video the user paused.
     */
    override fun onResume() {
        super.onResume()
        playerPresenter?.onResume()
        if (this.playContinue) {
            playerPresenter?.videoResume(this.playVoice)
            playContinue = false
        }
        screenChangeHelper?.onResume()
        // Started on every resume and released in onPause, so the bird service runs only while the
        // page is in the foreground.
        initBirdService()
    }

    override fun onPause() {
        super.onPause()
        playerPresenter?.onPause()
        // Only a running video is paused and marked to continue. A video that was already paused
        // stays paused after the user returns.
        if (playerPresenter!!.isPlaying()) {
            playContinue = true
            playerPresenter?.videoPause()
        }

        screenChangeHelper?.onPause()
        destroyBirdService()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Playback is stopped before the presenter is destroyed.
        playerPresenter?.videoStop()
        playerPresenter?.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The helper must update its orientation first, because screenChange reads isPortrait.
        screenChangeHelper?.onConfigurationChanged(newConfig)
        screenChange()
    }

    /**
     * Swaps the full-screen icon and shows or hides the title, subtitle, cloud entry and bird
     * entry for the current orientation. In portrait, the cloud entry is restored only while the
     * play bar is visible, so a hidden toolbar stays hidden. NVR devices never get the entry from
     * this path.
     */
    private fun screenChange() {
        if (screenChangeHelper?.isPortrait == true) {
            // 竖屏状态
            (videoBinding.videoPlayerController.getFullScreenView() as ImageView).setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.camera_message_fullscreen))
            if (videoBinding.clPlayBar.visibility == View.VISIBLE) {
                if (!isNVRDevice(mDevId)) {
                    setIvVideoToCloudVisiable(View.VISIBLE)
                } else {
                    setIvVideoToCloudVisiable(View.GONE)
                }
            }
            binding.albumTitle.visibility = View.VISIBLE
            binding.albumSubtitle.visibility = View.VISIBLE
            if(birdAgentVisiable) videoBinding.layoutBirdAgent.layoutBirdAgentContent.visibility = View.VISIBLE
        } else {
            // 横屏
            (videoBinding.videoPlayerController.getFullScreenView() as ImageView).setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.camera_message_exit_fullscreen))
            setIvVideoToCloudVisiable(View.GONE)
            binding.albumTitle.visibility = View.GONE
            binding.albumSubtitle.visibility = View.GONE
            if(birdAgentVisiable) videoBinding.layoutBirdAgent.layoutBirdAgentContent.visibility = View.GONE
        }
    }

    /**
     * Reads intent extras first. Values in the "message_media_extend" JSON then override them. The
     * "prefix" and "eventTime" extras are strings that must parse as numbers, because toLong
     * throws otherwise.
     */
    private fun initVideoData() {
        videoBinding.videoPlayerController.setPlayClickListener(this)
        videoBinding.cameraStopImg.setOnClickListener(this)
        playDuration = intent.getIntExtra("playDuration", 0)
        this.showSmartImageQuality = intent.getBooleanExtra("showImageQuality", true)
        if (intent.extras != null && intent.extras!!.containsKey("prefix")) {
            videoPrefix = intent.getStringExtra("prefix")!!.toLong()
        }

        if (intent.extras != null && intent.extras!!.containsKey("eventTime")) {
            videoEventTime = intent.getStringExtra("eventTime")!!.toLong()
            // Values above Int.MAX_VALUE are treated as milliseconds and reduced to seconds, for
            // example 5000000000 becomes 5000000.
            if (videoEventTime > Int.MAX_VALUE) {
                videoEventTime = videoEventTime / 1000
            }
        }

        if (intent.extras != null && intent.extras!!.containsKey("supportMultiFragments")) {
            // Only the exact string "true" turns the flag on; any other value, or null, turns it
            // off.
            supportMultiFragments = TextUtils.equals("true", intent.getStringExtra("supportMultiFragments"))
        }
        birdName = intent.getStringExtra("birdName")
        if (intent.extras != null && intent.extras!!.containsKey("homeId")) {
            videoHomeId = intent.getStringExtra("homeId") ?: ""
        }

        val extend = intent.getStringExtra("message_media_extend")
        if (extend != null) {
            // JSON values override the intent values above when their keys are present.
            val extendObject = JSONObject.parseObject(extend)
            if (extendObject != null) {
                if (extendObject.containsKey("supportMultiFragments")) {
                    supportMultiFragments = extendObject.getBooleanValue("supportMultiFragments")
                }

                if (extendObject.containsKey("prefixTime")) {
                    videoPrefix = extendObject.getLongValue("prefixTime")
                }
                if (extendObject.containsKey("eventTime")) {
                    videoEventTime = extendObject.getLongValue("eventTime")
                }
                if (extendObject.containsKey("birdName")) {
                    birdName = extendObject.getString("birdName")
                }
                if (extendObject.containsKey("homeId")) {
                    // A home id of 0, or a value that is not a number, leaves the home id taken
                    // from the intent unchanged.
                    extendObject.getLongValue("homeId").let {
                        if (it != 0L) videoHomeId = it.toString()
                    }
                }
            }
        }
    }

    override fun birdAgentEntrance(visiable: Boolean) {
        videoBinding.layoutBirdAgent.layoutBirdAgentContent.visibility = if(visiable){
            View.VISIBLE
        }else{
            View.GONE
        }
    }

    /**
     * Intentionally does nothing, replacing the base class check.
     */
    override fun checkDevId() {
    }

    /**
     * Any orientation other than landscape, including unspecified, switches to landscape;
     * landscape switches to portrait.
     */
    override fun onPageChange() {
        requestedOrientation = if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    /**
     * Seek start pauses playback and shows the loading state. Seek end restarts playback at the
     * new position in whole seconds; for example, progress 45300 ms gives 45 s. Play and speed
     * stay disabled until updatePlayStateView receives PLAY.
     */
    override fun onProgress(state: VideoPlayerController.VideoProgressState, progress: Int) {
        if (state === VideoPlayerController.VideoProgressState.START) {
            // seek start: pause playback
            if (playerPresenter!!.isPlaying()) {
                playerPresenter?.videoPause()
            }
            videoBinding.cameraLoadingImg.setState(1, getString(com.calverex.smart.ipc.camera.ui.R.string.ipc_status_stream))
        } else if (state === VideoPlayerController.VideoProgressState.END) {
            // seek end: play from the new position
            enableView(videoBinding.videoPlayerController.getPlayView(), false)
            enableView(videoBinding.videoPlayerController.getSpeedView(), false)
            playerPresenter?.videoPlay(playUrl, progress / 1000, this.encryptKey, this.playVoice)
            playerPresenter?.videoResume()
            // The position text is updated right away instead of waiting for the next progress
            // report.
            videoBinding.videoPlayerController.setPlayProgressTxt(progress, this.playDuration)
        }
    }

    /**
     * A running video is paused. A finished video starts again from the beginning through
     * startPlay. Otherwise playback resumes with the saved audio choice.
     */
    override fun onPlay() {
        if (playerPresenter!!.isPlaying()) {
            playerPresenter?.videoPause()
        } else {
            if (playerPresenter!!.isPlayEnd()) {
                startPlay()
            } else {
                playerPresenter?.videoResume(this.playVoice)
            }
        }
    }

    /**
     * Both the play button and the stop overlay image use this listener, so each tap toggles
     * playback.
     */
    override fun onClick(v: View) {
        onPlay()
    }

    override fun updatePlayProgress(videoFrameInfo: Map<String, Long>?) {
        // Both "duration" and "progress" are required. A missing key throws inside the try, is
        // logged, and leaves the progress bar as it was.
        if (videoFrameInfo == null) return

        try {
            playDuration = videoFrameInfo["duration"]!!.toInt()
            val progress = videoFrameInfo["progress"]!!.toInt()

            videoBinding.videoPlayerController.setProgressMax(playDuration)
            videoBinding.videoPlayerController.setProgressBar(progress, 0)
            videoBinding.videoPlayerController.setPlayProgressTxt(progress, playDuration)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun updatePlayStateView(playState: VideoPlayerController.VideoPlayState) {
        // 播放中（正常播放或恢复播放）时同步预览状态
        val isPlaying = playState === VideoPlayerController.VideoPlayState.PLAY ||
            playState === VideoPlayerController.VideoPlayState.RESUME
        // The preview counts as active only in the PLAY and RESUME states.
        SmartImageQualityPreviewStateTracker.onPreviewStateChanged(
            mDevId, SmartImageQualityScene.IN_MESSAGE.getKey(), isPlaying)
        // This re-enables the play button that startPlay and the seek end disabled.
        if (playState === VideoPlayerController.VideoPlayState.PLAY) {
            enableView(videoBinding.videoPlayerController.getPlayView(), true)
        }
        if (playState === VideoPlayerController.VideoPlayState.PLAY) {
            (videoBinding.videoPlayerController.getPlayView() as ImageView).setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.camera_media_pause))
            videoBinding.cameraLoadingImg.setState(2, null)

            // Mute can be used only at speed 1.
            enableView(videoBinding.videoPlayerController.getMuteView(), playerPresenter?.getplaySpeed() == 1)
            enableView(videoBinding.videoPlayerController.getSpeedView(), true)
        } else if (playState === VideoPlayerController.VideoPlayState.RESUME) {
            (videoBinding.videoPlayerController.getPlayView() as ImageView).setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.camera_media_pause))
            enableView(videoBinding.videoPlayerController.getMuteView(), playerPresenter?.getplaySpeed() == 1)
            enableView(videoBinding.videoPlayerController.getSpeedView(), true)
        } else {
            (videoBinding.videoPlayerController.getPlayView() as ImageView).setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.camera_media_play))
            enableView(videoBinding.videoPlayerController.getMuteView(), false);
            enableView(videoBinding.videoPlayerController.getSpeedView(), false)
        }
        // The stop overlay shows only when paused, so a tap on it resumes playback.
        videoBinding.cameraStopImg.visibility =
            if (playState === VideoPlayerController.VideoPlayState.PAUSE) View.VISIBLE else View.GONE
        // Any state report re-enables share and download, undoing the disable done in playError
        // and showUploadingImg.
        enableDownloadView(true)
    }

    /**
     * Resets the progress bar and text to 0 against the known duration. The stop image stays
     * visible, so a tap goes through onPlay to isPlayEnd and restarts the video.
     */
    override fun finishPlay() {
        SmartImageQualityPreviewStateTracker.onPreviewStateChanged(
            mDevId, SmartImageQualityScene.IN_MESSAGE.getKey(), false)
        videoBinding.videoPlayerController.playFinish()
        (videoBinding.videoPlayerController.getPlayView() as ImageView).setImageDrawable(
            ContextCompat.getDrawable(this, R.drawable.camera_media_play))
        videoBinding.cameraStopImg.visibility = View.VISIBLE
        enableView(videoBinding.videoPlayerController.getMuteView(), false)
        enableView(videoBinding.videoPlayerController.getSpeedView(), false)
        videoBinding.videoPlayerController.setProgressBar(0, this.playDuration)
        videoBinding.videoPlayerController.setPlayProgressTxt(0, this.playDuration)
    }

    override fun playError() {
        // A recent message shows the still-generating overlay instead of the error state.
        if (showUploadingImg()) return
        videoBinding.cameraLoadingImg.setErrorState(
            getString(com.calverex.smart.ipc.camera.ui.R.string.ipc_status_stream_failed),
            getString(com.calverex.smart.ipc.camera.ui.R.string.ipc_panel_monitor_retry)
        )
        val wakeUpView = videoBinding.cameraLoadingImg.getChildView(com.calverex.smart.ipc.camera.ui.R.id.tv_error)

        // The retry text in the error view restarts playback through startPlay.
        RXClickUtils.clickView(wakeUpView) {
            startPlay()
        }
        enableDownloadView(false)
    }

    /**
     * The "message_media_date" value is in seconds and is compared with the current time in
     * milliseconds. For example, a date of 1000 s and a current time of 1100000 ms give a
     * difference of 100000, which is within 120000, so the result is true. A date of 0 always
     * gives false.
     */
    private fun showUploadingImg(): Boolean {
        val mTimeSecond = this.intent.getLongExtra("message_media_date", 0)

        if (mTimeSecond.toInt() != 0 && System.currentTimeMillis() - (mTimeSecond * 1000) <= 2 * 60 * 1000) {
            // From here on startPlay refuses to play. The play bar slides out and share and
            // download are disabled.
            waitVideoToPlay = true
            enableDownloadView(false)
            videoBinding.clVideoPullError.visibility = View.VISIBLE
            playAni(videoBinding.clPlayBar, View.INVISIBLE, R.anim.camera_push_down_out)
            return true
        }
        return false
    }

    override fun playVoice(playState: Boolean) {
        updateVideoAudioMuteStateView(playState)
    }

    /**
     * startPlay needs this key to be non-empty before it will play anything.
     */
    override fun updateCloudKey(key: String) {
        this.encryptKey = key
    }

    /**
     * Returns at once while the video is marked as still generating. With multi-fragments on,
     * playback needs only the key and starts at the event time. Otherwise it needs both URL and
     * key. Controls are disabled either way and come back when the PLAY state arrives.
     */
    override fun startPlay() {
        if (waitVideoToPlay) {
            L.e("CameraPhotoActivity", "wait to cloud generate video");
            return
        }

        if (supportMultiFragments && !TextUtils.isEmpty(this.encryptKey)) {
            videoBinding.cameraLoadingImg.setState(1, getString(com.calverex.smart.ipc.camera.ui.R.string.ipc_status_stream))
            playerPresenter?.videoPlay(null, this.videoEventTime.toInt(), this.encryptKey, this.playVoice)
        } else if (!TextUtils.isEmpty(playUrl) && !TextUtils.isEmpty(this.encryptKey)) {
            videoBinding.cameraLoadingImg.setState(1, getString(com.calverex.smart.ipc.camera.ui.R.string.ipc_status_stream))
            playerPresenter?.videoPlay(playUrl, 0, this.encryptKey, this.playVoice)
        }
        videoBinding.cameraStopImg.visibility = View.GONE
        enableView(videoBinding.videoPlayerController.getPlayView(), false)
        enableView(videoBinding.videoPlayerController.getMuteView(), false)
        enableView(videoBinding.videoPlayerController.getSpeedView(), false)
    }

    override fun deleteMessage(s: String?) {
        playerPresenter?.deleteMessage(s)
    }

    /**
     * A second call while the panel is showing does not reset the progress.
     */
    override fun showDownloadDialog() {
        if (videoBinding.llDownloadStatus.visibility == View.VISIBLE) {
            return
        }
        // Each new download starts its label at 0%.
        showDownloadProgress(0)
        videoBinding.llDownloadStatus.visibility = View.VISIBLE
    }

    override fun showDownloadProgress(pos: Int) {
        // Produces the loading text followed by the percent, for example ": 42%" after the text.
        videoBinding.tvDownloadProgress.text = getString(com.calverex.smart.ipc.camera.ui.R.string.ipc_cloud_download_loading) + ": " + pos + "%"
    }

    override fun hideDownloadDialog() {
        videoBinding.llDownloadStatus.visibility = View.GONE
    }

    override fun showShareDialog() {
        // Only one share dialog at a time; a new dialog is created only after hideShareDialog
        // clears the old one.
        if (mProgress != null && mProgress!!.isShowing) {
            return
        }

        mProgress = CameraDialogUtil.getInstance().getProgressDialog(
            this,
            getString(com.calverex.smart.ipc.camera.ui.R.string.action_cancel),
            false,
            false,
            false
        ) { builder, click ->
            if (click === DialogBuilder.CLICK.TYPE_CANCEL) {
                playerPresenter?.cancelShareVideo()
            }
            true
        }
        mProgress?.show()
    }

    override fun showShareProgress(pos: Int) {
        if (mProgress != null) {
            // Ignored when no dialog is showing.
            mProgress!!.setProgress(pos, "")
        }
    }

    override fun hideShareDialog() {
        if (mProgress != null) {
            mProgress!!.dismiss()
            mProgress = null
        }
    }

    override fun cloudServiceStatus(bean: CloudStatusBean?) {
        updateCloudServiceStatus(videoBinding.ivVideoToCloud, bean)
    }

    /**
     * For message pages, the flip comes from the device settings; otherwise it comes from the
     * intent. For a 90 or 270 degree rotation, the container is stretched to the parent's full
     * height.
     */
    private fun resize(view: View) {
        var flip = intent.getStringExtra("ipc_player_flip")
        if (isMessage) {
            flip = FlipUtils.getDeviceFlipType(mDevId).dpValue
        }

        if (CameraFlipMode.ROTATE90.dpValue == flip
            || CameraFlipMode.ROTATE270.dpValue == flip) {
            val layoutParams = view.getLayoutParams() as ConstraintLayout.LayoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            view.setLayoutParams(layoutParams)
        }
    }

    /**
     * The play bar's visibility decides the direction of the toggle. The cloud and bird entries
     * animate only in portrait. The play bar becomes INVISIBLE rather than GONE, so its layout
     * space is kept.
     */
    private fun showOrHideToolbar() {
        val isPort = screenChangeHelper?.isPortrait
        if (videoBinding.clPlayBar.visibility == View.VISIBLE) {
            playAni(binding.clTopBar, View.GONE, R.anim.camera_push_up_out)
            if (isPort == true) {
                if (supportVideoCloudBuy()) {
                    playAni(videoBinding.ivVideoToCloud, View.GONE, R.anim.camera_push_down_out)
                }
                if (birdAgentVisiable) playAni(videoBinding.layoutBirdAgent.layoutBirdAgentContent, View.INVISIBLE, R.anim.camera_push_down_out)
            }
            playAni(videoBinding.clPlayBar, View.INVISIBLE, R.anim.camera_push_down_out)
        } else {
            playAni(binding.clTopBar, View.VISIBLE, R.anim.camera_push_down_in)
            if (isPort == true) {
                if (supportVideoCloudBuy()) {
                    playAni(videoBinding.ivVideoToCloud, View.VISIBLE, R.anim.camera_c_push_up_in)
                }
                if (birdAgentVisiable) playAni(videoBinding.layoutBirdAgent.layoutBirdAgentContent, View.VISIBLE, R.anim.camera_c_push_up_in)
            }
            playAni(videoBinding.clPlayBar, View.VISIBLE, R.anim.camera_c_push_up_in)
        }
    }

    /**
     * A null or false flag disables the view and draws it at half opacity.
     */
    private fun enableView(view: View?, enable: Boolean?) {
        if (true == enable) {
            view?.isEnabled = true
            view?.alpha = 1f
        } else {
            view?.isEnabled = false
            view?.alpha = 0.5f
        }
    }

    private fun updateVideoAudioMuteStateView(playState: Boolean?) {
        // A null or false state shows the muted icon.
        if (true == playState) {
            (videoBinding.videoPlayerController.getMuteView() as ImageView).setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.camera_message_unmute))
        } else {
            (videoBinding.videoPlayerController.getMuteView() as ImageView).setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.camera_message_mute))
        }
    }

    /**
     * The target visibility is applied only when the animation ends, and then the animation is
     * cleared from the view. A null view, or another animation still running, means nothing
     * happens.
     */
    private fun playAni(view: View?, visibility: Int, id: Int) {
        val down_out = AnimationUtils.loadAnimation(this, id)
        down_out.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                isAnimation = true
            }

            override fun onAnimationEnd(animation: Animation) {
                view?.visibility = visibility
                isAnimation = false
                down_out.cancel()
                view?.clearAnimation()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        if (!isAnimation && view != null) view.startAnimation(down_out)
    }

    private val cameraFloatWindowService: AbsCameraFloatWindowService?
        get() {
            // The lookup is retried on each access until it returns a service, and after that the
            // cached instance is reused.
            if (mCameraFloatWindowService == null) {
                mCameraFloatWindowService = (MicroServiceManager.getInstance()
                    .findServiceByInterface(AbsCameraFloatWindowService::class.java.name)
                        as AbsCameraFloatWindowService?)
            }
            return mCameraFloatWindowService
        }

    /**
     * Share and download are always switched on or off together.
     */
    private fun enableDownloadView(enable: Boolean?) {
        enableView(binding.albumShare, enable)
        enableView(binding.albumDownload, enable)
    }

    companion object {
        const val TAG = "CameraVideoActivity2"
    }
}
