/*
 * Keeps the playback mode that the screen sets (the multi-fragment flag and the event prefix time)
 * and uses it on later calls. The flag picks the play type given to pause, resume and stop, and
 * the prefix picks the event whose file list is fetched when no file URL is given. After each
 * start or resume, voice follows the caller's audio preference, and it is switched off on pause
 * and stop. generateMonitor has to run before playback, because it registers the render surface
 * and posts the ready message that starts the view. onDestroy releases the model after the base
 * presenter.
 */
package com.calverex.smart.ipc.messagecenter.presenter

import android.content.Context
import android.os.Message
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener
import com.calverex.smart.camera.ipccamerasdk.msgvideo.IThingCloudVideo
import com.calverex.smart.camera.base.utils.MessageUtil
import com.calverex.smart.camera.utils.L
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageFileBean
import com.calverex.smart.ipc.messagecenter.newmessagecenter.model.NewMessageCenterVideoPlayModel
import com.calverex.smart.ipc.messagecenter.view.ICameraVideoPlayView
import com.calverex.smart.ipc.messagecenter.videoplayer.VideoPlayerController

/**
 * The message video player's presenter: the player's actions go to the message video model (the
 * cloud message player), whose results come back as handler messages and become view calls. A
 * multi-fragment message is played from the event's file list (by its prefix time) with the
 * message key.
 */
class CameraVideoPlayerPresenter(
    context: Context,
    private val devId: String,
    private val view: ICameraVideoPlayView,
) : BasePresenter(context) {

    /**
     * The model reports back through mHandler, and handleMessage below serves those messages.
     */
    private val playModel = NewMessageCenterVideoPlayModel(context, devId, mHandler)
    /**
     * Set through setSupportMultiFragments and read on every pause, resume and stop through
     * videoType.
     */
    private var supportMultiFragments = false
    /**
     * The event prefix time used for the file-list query; a null value is queried as 0.
     */
    private var videoPrefix: Long? = 0
    private var homeId = ""

    /** The render surface's SDK (the cloud message player's). */
    val sdkProvider: Int = 2

    /** The model's play calls: 0 for one file, 2 for multi-fragment messages. */
    private val videoType: Int
        get() = if (supportMultiFragments) 2 else 0

    /**
     * Maps the model's message codes to view calls. For coded results, arg1 0 means success and 1
     * means failure; progress codes carry their value in obj. Every message, handled or not, is
     * also passed on to the base handler.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // 10099 with arg1 0 is the ready message that generateMonitor posts.
            10099 -> if (msg.arg1 == 0) view.startPlay()
            10100 -> {
                @Suppress("UNCHECKED_CAST")
                val info = (msg.obj as Map<String, Any?>).mapValues { (it.value as Number).toLong() }
                view.updatePlayProgress(info)
            }
            // Playing started (10101 or 11014): the view shows the playing state even when arg1 is
            // 1, and then also reports the error.
            10101, 11014 -> {
                view.updatePlayStateView(VideoPlayerController.VideoPlayState.PLAY)
                if (msg.arg1 == 1) view.playError()
            }
            10102 -> if (msg.arg1 == 0) view.updatePlayStateView(VideoPlayerController.VideoPlayState.PAUSE)
            10103 -> if (msg.arg1 == 0) view.updatePlayStateView(VideoPlayerController.VideoPlayState.RESUME)
            10104 -> if (msg.arg1 == 1) view.playError()
            10105 -> if (msg.arg1 == 0) view.playVoice(false)
            10110 -> if (msg.arg1 == 0) view.playVoice(true)
            // 10115 ends playback: success shows the finished state, and any other arg1 shows an
            // error.
            10115 -> if (msg.arg1 == 0) view.finishPlay() else view.playError()
            11007 -> if (msg.arg1 == 0) view.cloudServiceStatus(msg.obj as CloudStatusBean?)
            // Share flow: 11008 opens the dialog or toasts a failure, 11009 carries the progress
            // Int in obj, 11010 closes the dialog and toasts on failure, and 11011 closes it
            // silently.
            11008 -> if (msg.arg1 == 0) view.showShareDialog() else view.showToast(R.string.fail)
            11009 -> view.showShareProgress(msg.obj as Int)
            11010 -> {
                view.hideShareDialog()
                if (msg.arg1 == 1) view.showToast(R.string.fail)
            }
            11011 -> view.hideShareDialog()
            // The download flow mirrors the share codes: 10106 opens the dialog, 10107 carries
            // progress, 10108 finishes with a toast on failure, and 10109 closes the dialog.
            10106 -> if (msg.arg1 == 0) view.showDownloadDialog() else view.showToast(R.string.fail)
            10107 -> view.showDownloadProgress(msg.obj as Int)
            10108 -> {
                view.hideDownloadDialog()
                if (msg.arg1 == 1) view.showToast(R.string.fail)
            }
            10109 -> view.hideDownloadDialog()
        }
        return super.handleMessage(msg)
    }

    fun setSupportMultiFragments(support: Boolean) {
        supportMultiFragments = support
    }

    fun setVideoPrefix(prefix: Long?) {
        videoPrefix = prefix
    }

    fun setHomeId(homeId: String) {
        this.homeId = homeId
    }

    fun getCloudBannerInfo(devId: String?) {
        playModel.getCloudBannerInfo(devId)
    }

    fun queryCloudServiceStatus(devId: String?) {
        playModel.queryCloudServiceStatus(devId)
    }

    /** Registers the render surface; the player is then ready to start. */
    fun generateMonitor(listener: IRegistorIOTCListener) {
        playModel.generateMonitor(listener)
        // Posted after registration, so the view starts only once the model has the surface.
        mHandler.sendMessage(MessageUtil.getMessage(10099, 0))
    }

    fun getCloudVideo(): IThingCloudVideo? = playModel.obtainCloudVideo()

    /**
     * Plays the file from the position (s); without a file, the multi-fragment message of the
     * prefix time.
     */
    fun videoPlay(url: String?, position: Int, key: String, audioPrefer: Boolean) {
        // A URL means a single file: it is played at the position with the key, and voice is then
        // set from the preference.
        if (url != null) {
            playModel.playVideo(url, position, key)
            setVoiceByPreference(audioPrefer)
            return
        }
        // Without a URL, the event's files are requested from the cloud by prefix time (0 when
        // none was set), and the result arrives asynchronously.
        ThingIPCSdk.getMessage().createCameraMessage().getEventFileList(devId, videoPrefix ?: 0,
            object : IThingResultCallback<ArrayList<CameraMessageFileBean>> {
                override fun onSuccess(result: ArrayList<CameraMessageFileBean>?) {
                    val files = JSONArray()
                    // Files without a URL are dropped; each kept file becomes one fileInfo entry,
                    // and all entries share the message key.
                    result?.filter { !it.fileUrl.isNullOrEmpty() }?.forEach {
                        files.add(JSONObject().apply {
                            put("fileUrl", it.fileUrl)
                            put("key", key)
                            put("startTime", it.startTime)
                            // The end time is the start plus the duration, with a negative
                            // duration counted as 0: start 100 and duration 30 give 130, while
                            // duration -5 gives 100.
                            put("endTime", it.startTime + maxOf(it.duration, 0))
                        })
                    }
                    // The entries are wrapped under fileInfo, the shape that
                    // NmcMediaUtils.isMultiFragmentsVideo reads; an empty list is still sent.
                    playModel.playVideoMessageWithFileInfo(JSONObject().apply { put("fileInfo", files) }.toJSONString(), position)
                    setVoiceByPreference(audioPrefer)
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    L.e(TAG, "event files of $videoPrefix: $errorCode $errorMessage")
                    // If the file list can't be fetched, the view shows a play error and nothing
                    // is played.
                    view.playError()
                }
            })
    }

    /**
     * Voice is changed only when its state differs from the preference, so repeated calls don't
     * toggle it.
     */
    private fun setVoiceByPreference(audioPrefer: Boolean) {
        if (audioPrefer && !playModel.isVoicePlaying()) {
            playModel.playVideoVoice()
        } else if (!audioPrefer && playModel.isVoicePlaying()) {
            playModel.stopVideoVoice()
        }
    }

    fun videoPause() {
        // Voice is stopped on every pause, so a resume has to set it again from the preference.
        playModel.pauseVideo(videoType)
        if (playModel.isVoicePlaying()) {
            playModel.stopVideoVoice()
        }
    }

    fun videoResume() {
        // Resuming without a preference turns voice on.
        videoResume(true)
    }

    fun videoResume(audioPrefer: Boolean) {
        playModel.resumeVideo(videoType)
        setVoiceByPreference(audioPrefer)
    }

    fun videoStop() {
        playModel.stopVideo(videoType)
        if (playModel.isVoicePlaying()) {
            playModel.stopVideoVoice()
        }
    }

    fun isPlaying(): Boolean = playModel.isPlaying()

    fun isPlayEnd(): Boolean = playModel.getPlayState() == NewMessageCenterVideoPlayModel.CloudPlayState.STATE_COMPLETED

    fun isVoicePlaying(): Boolean = playModel.isVoicePlaying()

    fun voicePlay() {
        // Voice is switched only while the video is playing or paused; in any other state the call
        // does nothing.
        if (playModel.getPlayState() == NewMessageCenterVideoPlayModel.CloudPlayState.STATE_PLAYING ||
            playModel.getPlayState() == NewMessageCenterVideoPlayModel.CloudPlayState.STATE_PAUSED) {
            playModel.playVideoVoice()
        }
    }

    fun voiceStop() {
        if (playModel.getPlayState() == NewMessageCenterVideoPlayModel.CloudPlayState.STATE_PLAYING ||
            playModel.getPlayState() == NewMessageCenterVideoPlayModel.CloudPlayState.STATE_PAUSED) {
            playModel.stopVideoVoice()
        }
    }

    fun getplaySpeed(): Int = playModel.getPlaySpeed()

    fun setPlaySpeed(speed: Int) {
        // The speed goes through the model's multi-video speed call in both modes.
        playModel.playMultiVideoSpeed(speed)
    }

    fun shareVideo(url: String, key: String) {
        playModel.shareVideo(url, key)
    }

    fun cancelShareVideo() {
        playModel.cancelShareVideo()
    }

    fun downloadVideo(url: String, key: String) {
        playModel.downloadVideo(url, key)
    }

    fun cancelDownload() {
        playModel.cancelDownload()
    }

    /** Deletes the message in the cloud; the player closes on success and toasts a failure. */
    fun deleteMessage(id: String?) {
        // The id is sent as a one-item list to the delete call for this presenter's device.
        ThingIPCSdk.getMessage().createCameraMessage().deleteAlarmDetectionMessageList(devId, listOf(id),
            object : IThingResultCallback<Boolean> {
                override fun onSuccess(result: Boolean?) {
                    view.finishActivity()
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    L.e(TAG, "delete message $id failed: $errorCode $errorMessage")
                    view.showToast(R.string.fail)
                }
            })
    }

    fun onResume() {
        playModel.onResume()
    }

    fun onPause() {
        // Only a running download is cancelled when the screen pauses; playback is not touched
        // here.
        if (playModel.isDownloading()) {
            playModel.cancelDownload()
        }
    }

    override fun onDestroy() {
        // The base presenter is torn down before the model is released.
        super.onDestroy()
        playModel.onDestroy()
    }

    companion object {
        private const val TAG = "CameraVideoPlayerPresenter"
    }
}
