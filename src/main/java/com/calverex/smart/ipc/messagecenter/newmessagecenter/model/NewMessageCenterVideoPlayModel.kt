/*
 * Drives the player that the supertype supplies as cloudVideo for message and cloud clips: it
 * handles playback control, downloads, sharing, snapshots, I-frame conversion and speed, and most
 * outcomes are posted as numbered messages on mHandler rather than returned. playState is moved by
 * the play, pause, resume and stop callbacks and read by isPlaying and getPlayState; downloading
 * is raised by download start callbacks and cleared on failure, finish or cancel. generateMonitor
 * must run once cloudVideo exists so the view is built and the frame listener registered, and
 * onResume registers that listener again. With cloudVideo null the player calls are skipped, and
 * some methods post a failure message instead.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.model

import android.content.Context
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.camera.sdk.bean.CloudDownloadConfig
import com.calverex.smart.android.camera.sdk.bean.CloudDownloadParams
import com.calverex.smart.android.camera.sdk.bean.IPCSnapshotConfig
import com.calverex.smart.android.camera.sdk.bean.IPCSnapshotParams
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.api.MicroContext
import com.calverex.smart.camera.base.utils.MessageUtil
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener
import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack
import com.calverex.smart.camera.ipccamerasdk.msgvideo.MediaProcessOption
import com.calverex.smart.camera.utils.IPCCameraUtils
import com.calverex.smart.camera.utils.L
import com.calverex.smart.camera.utils.MD5Utils
import com.calverex.smart.ipc.messagecenter.model.BaseMediaPlayerModel
import com.calverex.smart.ipc.messagecenter.utils.DownloadUtil
import com.calverex.smart.ipc.messagecenter.utils.ICameraMediaCallback
import com.calverex.smart.ipc.messagecenter.utils.ShareUtil
import java.io.File
import java.nio.ByteBuffer

/**
 * cloudVideo, mContext and mHandler are not declared in this class and come from its supertypes;
 * ctx, deviceId and handler are passed straight to BaseMediaPlayerModel.
 */
class NewMessageCenterVideoPlayModel(ctx: Context, deviceId: String, handler: SafeHandler) :
    BaseMediaPlayerModel(ctx, deviceId, handler), IMessageCenterVideoPlayModel {

    /**
     * Stage of playback kept in playState; STATE_IDLE is both the starting value and the value
     * onResume restores after STATE_COMPLETED.
     */
    enum class CloudPlayState {
        STATE_PLAYING,      // 正在播放
        STATE_PAUSED,       // 已暂停
        STATE_STOP,         // 已停止
        STATE_ERROR,        // 播放错误
        STATE_COMPLETED,    // 播放完成
        STATE_IDLE          // 空闲状态
    }
    /**
     * Written by SDK callbacks, by the null and empty guards of the play methods, and by onResume;
     * a failed pause, resume or stop, or a failed end of playback, leaves it unchanged.
     */
    private var playState = CloudPlayState.STATE_IDLE
    var playVoiceState = false //扬声器状态
    /**
     * Frame listener attached to cloudVideo by generateMonitor and onResume; it turns each YUV
     * frame callback into message 10100 carrying the frame's identifier and duration.
     */
    private val listener = object : AbsP2pCameraListener() {
        override fun onReceiveFrameYUVData(
            cameraHandle: Int,
            y: ByteBuffer,
            u: ByteBuffer,
            v: ByteBuffer,
            width: Int,
            height: Int,
            frameRate: Int,
            isKeyFrame: Int,
            timestamp: Long,
            identifier: Long,
            duration: Long,
            camera: Any,
        ) {
            // The base implementation gets the frame first; only the two Long values, not the
            // buffers, go into the message.
            super.onReceiveFrameYUVData(
                cameraHandle,
                y,
                u,
                v,
                width,
                height,
                frameRate,
                isKeyFrame,
                timestamp,
                identifier,
                duration,
                camera
            )
            // 接收进度回调，通过Handler发送给ViewModel
            val data = HashMap<String, Any>(2)
            // For a frame with identifier 1500 and duration 6000 the payload is {progress=1500,
            // duration=6000}, with both values as Longs.
            data["progress"] = identifier  // identifier参数就是进度值
            data["duration"] = duration    // duration参数是总时长
            // Posted once per frame, so the message rate follows the frame rate; a new map is
            // built on each call, so earlier payloads are not overwritten.
            mHandler.sendMessage(MessageUtil.getMessage(10100, 0, data))
        }
    }

    companion object {
        /**
         * Same text as the literal tag used in the snapshot and download logs, so those lines
         * filter together; the cancel methods log under a different tag.
         */
        private const val TAG = "NewMsgCenterVideoModel"
    }

    /**
     * Gives callers the underlying player for features this model does not wrap; it may be null.
     */
    override fun obtainCloudVideo() = cloudVideo

    /**
     * Builds the player view around monitor, then registers the frame listener; with cloudVideo
     * null neither happens, so no 10100 messages arrive until onResume finds a player.
     */
    override fun generateMonitor(monitor: IRegistorIOTCListener) {
        cloudVideo?.let {
            it.generateCloudCameraView(monitor)
            it.registerP2PCameraListener(listener)
            L.d(TAG, "P2P camera listener registered for progress updates")
        }
    }
    /**
     * Public and read by isDownloading; the download start callbacks set it and the failure,
     * finish and cancel callbacks clear it.
     */
    var downloading = false

    /**
     * The first callback reports whether playback started (10101 with 0 or 1), the second how it
     * ended (10115 with 0 or 1); both end paths close audio, but only a successful end sets
     * STATE_COMPLETED.
     */
    override fun playVideo(videoUrl: String, startTime: Int, encryptKey: String) {
        // 检查云视频是否存在
        if (cloudVideo == null) {
            return
        }
        
        cloudVideo?.playVideo(videoUrl, startTime, encryptKey, object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                playState = CloudPlayState.STATE_PLAYING
                mHandler.sendMessage(MessageUtil.getMessage(10101, 0))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                playState = CloudPlayState.STATE_ERROR
                mHandler.sendMessage(MessageUtil.getMessage(10101, 1))
            }
        }, object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                playState = CloudPlayState.STATE_COMPLETED
                // Audio is closed before 10115 is posted, so it is already off when the receiver
                // handles the end message.
                cloudVideo?.audioClose()
                mHandler.sendMessage(MessageUtil.getMessage(10115, 0))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                cloudVideo?.audioClose()
                mHandler.sendMessage(MessageUtil.getMessage(10115, 1))
            }
        })
        // Runs as soon as the play request is issued, without waiting for the start callback, so
        // the watermark is configured whether or not playback later succeeds.
        smartQualityWaterMark()
    }

    /**
     * Start results use code 11014 instead of 10101, while the end uses the same 10115 as the
     * other play methods; a missing player or a null or empty fileInfo sets STATE_ERROR and posts
     * 11014 with 1 without calling the SDK.
     */
    override fun playCloudDataWithFileInfo(fileInfo: String?, startTime: Int) {
        if (cloudVideo == null) {
            playState = CloudPlayState.STATE_ERROR
            mHandler.sendMessage(MessageUtil.getMessage(11014, 1))
            return
        }
        // isNullOrEmpty also lets Kotlin treat fileInfo as a non-null String in the SDK call
        // below.
        if (fileInfo.isNullOrEmpty()) {
            playState = CloudPlayState.STATE_ERROR
            mHandler.sendMessage(MessageUtil.getMessage(11014, 1))
            return
        }
        cloudVideo?.playCloudDataWithFileInfo(fileInfo, startTime, object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                playState = CloudPlayState.STATE_PLAYING
                mHandler.sendMessage(MessageUtil.getMessage(11014, 0))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                playState = CloudPlayState.STATE_ERROR
                mHandler.sendMessage(MessageUtil.getMessage(11014, 1))
            }
        }, object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                playState = CloudPlayState.STATE_COMPLETED
                cloudVideo?.audioClose()
                mHandler.sendMessage(MessageUtil.getMessage(10115, 0))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                cloudVideo?.audioClose()
                mHandler.sendMessage(MessageUtil.getMessage(10115, 1))
            }
        })
        smartQualityWaterMark()
    }

    /**
     * Uses playVideoV2 with the same start (10101) and end (10115) codes as playVideo; unlike
     * playVideo and playCloudDataWithFileInfo, it does not set the watermark afterwards.
     */
    override fun playVideoMessageWithFileInfo(fileInfo: String?, startTime: Int) {
        if (cloudVideo == null) {
            playState = CloudPlayState.STATE_ERROR
            mHandler.sendMessage(MessageUtil.getMessage(10101, 1))
            return
        }
        if (fileInfo.isNullOrEmpty()) {
            playState = CloudPlayState.STATE_ERROR
            mHandler.sendMessage(MessageUtil.getMessage(10101, 1))
            return
        }
        L.d(TAG, "playVideoMessageWithFileInfo startTime=$startTime")
        cloudVideo?.playVideoV2(fileInfo, startTime, object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                playState = CloudPlayState.STATE_PLAYING
                mHandler.sendMessage(MessageUtil.getMessage(10101, 0))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                playState = CloudPlayState.STATE_ERROR
                mHandler.sendMessage(MessageUtil.getMessage(10101, 1))
            }
        }, object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                playState = CloudPlayState.STATE_COMPLETED
                cloudVideo?.audioClose()
                mHandler.sendMessage(MessageUtil.getMessage(10115, 0))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                cloudVideo?.audioClose()
                mHandler.sendMessage(MessageUtil.getMessage(10115, 1))
            }
        })
    }

    /**
     * Saves into DOWNLOAD_PATH under a stem made by hashing the current time in milliseconds, so
     * each call writes a new pair, stem.mp4 and stem.jpg. Messages are 10106 for start, 10107 for
     * each progress step and 10108 for finish, with errCode as the third argument on SDK failures.
     */
    override fun downloadVideoMessageWithFileInfo(fileInfo: String?) {
        if (cloudVideo == null || fileInfo.isNullOrEmpty()) {
            L.e(TAG, "downloadVideoMessageWithFileInfo failed: cloudVideo or fileInfo is null")
            mHandler.sendMessage(MessageUtil.getMessage(10106, 1))
            return
        }

        val dPath = IPCCameraUtils.DOWNLOAD_PATH
        // The empty-string prefix turns the Long into a String so it can be hashed.
        val baseName = MD5Utils.str2md5("" + System.currentTimeMillis())
        val fileName = baseName + ".mp4"
        val thumbName = baseName + ".jpg"

        // The block receives a callback from DownloadUtil; this code completes it with onSuc only
        // after the SDK reports a successful finish, and a failed finish never completes it.
        DownloadUtil.downloadCameraMedia(mContext, fileName, dPath, { callback ->
            try {
                // After the null argument, the three callbacks are start, progress and finish, in
                // that order.
                cloudVideo?.startVideoMessageDownloadV2(fileInfo, dPath, fileName, thumbName, null,
                    object : OperationCallBack {
                        override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                            L.d(TAG, "downloadVideoMessageWithFileInfo begin")
                            // The download counts as active only once the SDK accepts the start,
                            // not when the request is sent.
                            downloading = true
                            mHandler.sendMessage(MessageUtil.getMessage(10106, 0))
                        }

                        override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                            L.e(TAG, "downloadVideoMessageWithFileInfo onFailure $errCode")
                            downloading = false
                            mHandler.sendMessage(MessageUtil.getMessage(10106, 1, errCode))
                        }
                    },
                    { _, _, progress, _ ->
                        mHandler.sendMessage(MessageUtil.getMessage(10107, 0, progress))
                    },
                    object : OperationCallBack {
                        override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                            L.d(TAG, "downloadVideoMessageWithFileInfo finish onSuccess")
                            downloading = false
                            mHandler.sendMessage(MessageUtil.getMessage(10108, 0))
                            callback.onSuc()
                        }

                        override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                            L.e(TAG, "downloadVideoMessageWithFileInfo finish onFailure $errCode")
                            downloading = false
                            mHandler.sendMessage(MessageUtil.getMessage(10108, 1, errCode))
                        }
                    }
                )
            } catch (e: Exception) {
                // Covers exceptions thrown while the start call is issued and reports them as a
                // start failure, 10106 with 1 and no errCode.
                L.e(TAG, "downloadVideoMessageWithFileInfo exception", e)
                downloading = false
                mHandler.sendMessage(MessageUtil.getMessage(10106, 1))
            }
        },
        false,
        object : ICameraMediaCallback.ShareStatusCallback {
            // DownloadUtil triggers this callback, so 10106 with 0 can arrive both from here and
            // from the SDK start callback.
            override fun onStartDownload() {
                // Download started
                mHandler.sendMessage(MessageUtil.getMessage(10106, 0))
            }
        })
    }

    /**
     * videoType 0 and 2 use pauseVideo and 1 uses pauseCloudVideo; any other value does nothing
     * and posts no message. Success sets STATE_PAUSED and posts 10102 with 0, and failure posts
     * 10102 with 1.
     */
    override fun pauseVideo(videoType: Int) {
        cloudVideo?.let {
            val op = object : OperationCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                    playState = CloudPlayState.STATE_PAUSED
                    mHandler.sendMessage(MessageUtil.getMessage(10102, 0))
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                    mHandler.sendMessage(MessageUtil.getMessage(10102, 1))
                }
            }
            when (videoType) {
                0 -> it.pauseVideo(op)
                1 -> it.pauseCloudVideo(op)
                2 -> it.pauseVideo(op)
            }
        }
    }

    /**
     * Same videoType mapping as pauseVideo; success sets STATE_PLAYING and posts 10103 with 0, and
     * failure posts 10103 with 1.
     */
    override fun resumeVideo(videoType: Int) {
        cloudVideo?.let {
            val op = object : OperationCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                    playState = CloudPlayState.STATE_PLAYING
                    mHandler.sendMessage(MessageUtil.getMessage(10103, 0))
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                    mHandler.sendMessage(MessageUtil.getMessage(10103, 1))
                }
            }
            when (videoType) {
                0 -> it.resumeVideo(op)
                1 -> it.resumeCloudVideo(op)
                2 -> it.resumeVideo(op)
            }
        }
    }

    /**
     * Same videoType mapping as pauseVideo; success sets STATE_STOP and posts 10104 with 0, and
     * failure posts 10104 with 1.
     */
    override fun stopVideo(videoType: Int) {
        cloudVideo?.let {
            val op = object : OperationCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                    playState = CloudPlayState.STATE_STOP
                    mHandler.sendMessage(MessageUtil.getMessage(10104, 0))
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                    mHandler.sendMessage(MessageUtil.getMessage(10104, 1))
                }
            }
            when (videoType) {
                0 -> it.stopVideo(op)
                1 -> it.stopCloudVideo(op)
                2 -> it.stopVideo(op)
            }
        }
    }

    /**
     * Only STATE_PLAYING counts; paused, stopped, completed, error and idle all return false.
     */
    override fun isPlaying(): Boolean {
        return playState == CloudPlayState.STATE_PLAYING
    }

    override fun isVoicePlaying(): Boolean = playVoiceState

    override fun getPlayState(): CloudPlayState {
        return playState
    }

    /**
     * Both voice methods go through setCloudVideoMute with mode 0 for on and 1 for off, and do
     * nothing when cloudVideo is null.
     */
    override fun playVideoVoice() {
        setCloudVideoMute(0)
    }

    override fun stopVideoVoice() {
        setCloudVideoMute(1)
    }

    /**
     * Registers the frame listener again, then turns a finished playback back into STATE_IDLE so
     * that isPlaying and getPlayState no longer report the old completion; every other state,
     * including STATE_PAUSED and STATE_ERROR, is kept.
     */
    override fun onResume() {
        cloudVideo?.registerP2PCameraListener(listener)
        // 如果上一次播放已完成，重置为空闲状态
        if (playState == CloudPlayState.STATE_COMPLETED) {
            L.d(TAG, "onResume: resetting completed playback state")
            playState = CloudPlayState.STATE_IDLE
        }
    }

    //扬声器控制
    private fun setCloudVideoMute(mode: Int) {
        // The early return means SetCloudVideoMuteCallback is never built without a player; that
        // callback is given both the mode and this model.
        cloudVideo ?: return
        cloudVideo?.setCloudVideoMute(mode, SetCloudVideoMuteCallback(mode,this))
    }

    /**
     * The cache name is the MD5 of the URL without its query string, plus .mp4, so the same clip
     * always maps to the same file in CACHE_PATH: for a/b.mp4?x=1 the hash is taken of a/b.mp4.
     * Progress posts 11009, and 11008 is posted when ShareUtil calls onStartDownload.
     */
    override fun shareVideo(playUrl: String, encryptKey: String?) {
        var fileName = playUrl
        // The cut is made at the last ? only, so a?b?c becomes a?b.
        if (fileName.contains("?")) {
            fileName = fileName.substring(0, fileName.lastIndexOf('?'))
        }
        fileName = MD5Utils.str2md5(fileName) + ".mp4"
        // ShareUtil runs the block with its own callback, it, which goes to
        // ShareVideoCacheCallback together with this model; ShareVideoCallback handles the start.
        ShareUtil.shareCameraMedia(mContext,fileName,{
            cloudVideo?.startVideoMessageDownload(playUrl, encryptKey, IPCCameraUtils.CACHE_PATH, fileName, null,
                ShareVideoCallback(this),
                { sessionId, requestId, progress, camera ->
                    mHandler.sendMessage(MessageUtil.getMessage(11009, 0, progress))
                }, ShareVideoCacheCallback(this,it))
        },false,object : ICameraMediaCallback.ShareStatusCallback {
            override fun onStartDownload() {
                mHandler.sendMessage(MessageUtil.getMessage(11008, 0))
            }

        })

    }

    /**
     * Makes the same SDK call as cancelDownload and differs only in the code it posts, 11011
     * instead of 10109; both methods clear downloading even when the cancel fails.
     */
    override fun cancelShareVideo() {
        cloudVideo?.cancelCloudDataDownload(object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                L.d("CameraVideoActivity", "cancelShareVideo onSuccess")
                downloading = false
                mHandler.sendMessage(MessageUtil.getMessage(11011, 0))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                L.d("CameraVideoActivity", "cancelShareVideo onFailure")
                downloading = false
                mHandler.sendMessage(MessageUtil.getMessage(11011, 1, errCode))
            }
        })
    }

    override fun cancelDownload() {
        cloudVideo?.cancelCloudDataDownload(object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                L.d("CameraVideoActivity", "cancelCloudDataDownload onSuccess")
                downloading = false
                mHandler.sendMessage(MessageUtil.getMessage(10109, 0))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                L.d("CameraVideoActivity", "cancelCloudDataDownload onFailure")
                downloading = false
                mHandler.sendMessage(MessageUtil.getMessage(10109, 1, errCode))
            }
        })
    }

    /**
     * Reflects only the callbacks that write downloading in this class.
     */
    override fun isDownloading(): Boolean {
        return downloading
    }

    /**
     * Uses the same naming as shareVideo but saves to DOWNLOAD_PATH, so the same URL always
     * targets the same file. Progress posts 10107; DownloadVideoCacheCallback gets DownloadUtil's
     * callback to complete, and an exception while starting is only printed.
     */
    override fun downloadVideo(playUrl: String, encryptKey: String?) {
        var fileName = playUrl
        if (fileName.contains("?")) {
            fileName = fileName.substring(0, fileName.lastIndexOf('?'))
        }
        fileName = MD5Utils.str2md5(fileName) + ".mp4"
        val dPath = IPCCameraUtils.DOWNLOAD_PATH
        DownloadUtil.downloadCameraMedia(mContext, fileName, dPath,{ callback ->
            try {
                cloudVideo?.startVideoMessageDownload(playUrl, encryptKey, IPCCameraUtils.DOWNLOAD_PATH, fileName, null,
                    DownloadVideoCallback(this),
                    { sessionId, requestId, progress, camera ->
                        mHandler.sendMessage(MessageUtil.getMessage(10107, 0, progress))
                    }, DownloadVideoCacheCallback(this, callback))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        },
        false,
        object : ICameraMediaCallback.ShareStatusCallback {
            override fun onStartDownload() {
                // Download started
                mHandler.sendMessage(MessageUtil.getMessage(10106, 0))
            }
        })

    }

    /**
     * Start downloading cloud video with file info and media processing options
     *
     * @param fileInfo String containing file details
     * @param thumbnailName Thumbnail file name; its base name is also used for the MP4 file
     * @param option Media processing options (enhancement, timestamp, watermark, mozaic)
     */
    override fun startCloudVideoDownload(
        fileInfo: String?,
        thumbnailName: String?,
        option: MediaProcessOption?
    ) {
        // A missing player returns with no message, whereas an empty fileInfo posts 10106 with 1.
        if (cloudVideo == null) {
            L.e("CameraVideoActivity", "startCloudVideoDownload failed: cloudVideo is null")
            return
        }
        if (fileInfo.isNullOrEmpty()) {
            L.e("CameraVideoActivity", "startCloudVideoDownload failed: fileInfo is empty")
            mHandler.sendMessage(MessageUtil.getMessage(10106, 1))
            return
        }

        // Generate file names based on current timestamp if not provided
        val baseFileName = if (!thumbnailName.isNullOrEmpty()) {
            // substringBeforeLast returns the whole string when there is no dot: thumb.jpg gives
            // thumb, x.mp4.jpg gives x.mp4, and thumb gives thumb.
            thumbnailName.substringBeforeLast(".") // Remove extension if present
        } else {
            System.currentTimeMillis().toString()
        }

        // Prevents a doubled extension: a stem of x.mp4 stays x.mp4, a gives a.mp4, and with no
        // thumbnailName the stem <millis> gives <millis>.mp4.
        val mp4FileName = if (baseFileName.endsWith(".mp4", ignoreCase = true)) {
            baseFileName
        } else {
            "$baseFileName.mp4"
        }

        // A given thumbnailName is used exactly as passed, so a name with no dot such as thumb
        // stays thumb; only a missing name becomes stem.jpg.
        val thumbFileName = if (thumbnailName.isNullOrEmpty()) {
            baseFileName + ".jpg"
        } else {
            thumbnailName
        }

        val folderPath = IPCCameraUtils.DOWNLOAD_PATH

        DownloadUtil.downloadCameraMedia(mContext, mp4FileName, folderPath, { callback ->
            try {
                cloudVideo?.startCloudDataDownloadWithFileInfo(
                    fileInfo,
                    folderPath,           // folderPath: Where to save the downloaded files
                    mp4FileName,          // fileName: MP4 file name for video
                    thumbFileName,        // thumbnailName: Thumbnail image file name
                    option,               // enhancement options
                    object : OperationCallBack {
                        // Start success here only sets downloading and posts nothing from the SDK
                        // side; the start message comes from onStartDownload instead.
                        override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                            L.d("NewMsgCenterVideoModel", "startCloudVideoDownload innerOperation success sessionId: $sessionId, requestId: $requestId, data: $data")
                            downloading = true
                        }

                        override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                            L.e("NewMsgCenterVideoModel", "startCloudVideoDownload innerOperation failure sessionId: $sessionId, requestId: $requestId, errCode: $errCode")
                            downloading = false
                            mHandler.sendMessage(MessageUtil.getMessage(10106, 1, errCode))
                        }
                    },
                    { sessionId, requestId, progress, camera ->
                        mHandler.sendMessage(MessageUtil.getMessage(10107, 0, progress))
                    },
                    object : OperationCallBack {
                        override fun onSuccess(sessionId: Int, requestId: Int, data: String, camera: Any) {
                            L.d(TAG, "startCloudVideoDownload finish onSuccess")
                            downloading = false
                            mHandler.sendMessage(MessageUtil.getMessage(10108, 0))
                            callback.onSuc()
                        }

                        override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any) {
                            L.e(TAG, "startCloudVideoDownload finish onFailure $errCode")
                            downloading = false
                            mHandler.sendMessage(MessageUtil.getMessage(10108, 1, errCode))
                        }
                    }
                )
            } catch (e: Exception) {
                // Exceptions while starting are printed only; no failure message is posted and
                // downloading is left as it was.
                e.printStackTrace()
            }
        },
            false,
        object : ICameraMediaCallback.ShareStatusCallback {
            override fun onStartDownload() {
                // Download started
                mHandler.sendMessage(MessageUtil.getMessage(10106, 0))
            }
        })

    }

    /**
     * Take snapshot of current video frame
     *
     * @param rotateInt Rotation angle
     * @param filePath File path to save the snapshot
     */
    override fun snapshot(rotateInt: Int, filePath: String) {
        L.d("NewMsgCenterVideoModel", "snapshot called - filePath: $filePath, rotateInt: $rotateInt")
        
        if (cloudVideo == null) {
            L.e("NewMsgCenterVideoModel", "cloudVideo is null, cannot take snapshot")
            return
        }

        try {
            // The capture result goes to SnapshotResultCallback, built with the same filePath and
            // this model; the value returned by snapshot is only logged.
            val result = cloudVideo?.snapshot(
                filePath,
                SnapshotResultCallback(filePath, this)
            )
            L.d("NewMsgCenterVideoModel", "Snapshot request sent, result: $result")
        } catch (e: Exception) {
            // Only errors raised while the request is issued land here, and no message is posted
            // for them.
            L.e("NewMsgCenterVideoModel", "Exception during snapshot: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * Take enhanced snapshot with AI frame generation
     * Handles both video frame and AI generated frame capture
     *
     * @param rotateInt Rotation angle
     * @param filePath Base file path where snapshots will be saved
     */
    override fun snapshotWithEnhanced(rotateInt: Int, filePath: String) {
        // Missing player posts 11013 with 1; SDK success posts 11012 with its data string, and
        // failure posts 11013 with errCode.
        L.d("NewMsgCenterVideoModel", "snapshotWithEnhanced called - filePath: $filePath, rotateInt: $rotateInt")
        
        if (cloudVideo == null) {
            L.e("NewMsgCenterVideoModel", "cloudVideo is null, cannot take snapshot")
            mHandler.sendMessage(MessageUtil.getMessage(11013, 1))
            return
        }
        try {
            val snapshotParams = IPCSnapshotParams()
            // A slash is added only when filePath lacks one, so both dir and dir/ give
            // dir/<millis>.jpg; each path reads the clock on its own, so the two stems match only
            // if both reads fall in the same millisecond.
            snapshotParams.absoluteFilePath = (filePath + (if (filePath.endsWith("/")) "" else "/")
                    + System.currentTimeMillis() + ".jpg")
            snapshotParams.aiFrameFilePath = (filePath + (if (filePath.endsWith("/")) "" else "/")
                    + System.currentTimeMillis() + "_ai.jpg")

            // 配置快照config
            val snapshotConfig = IPCSnapshotConfig()
            // The folder goes in as dictionary, while the full file paths travel in
            // snapshotParams.
            snapshotConfig.dictionary = filePath
            snapshotConfig.snapshotParams = snapshotParams
            snapshotConfig.isInvokeJsonMethod = true
            snapshotConfig.isSaveToAlbum = true
            val result = cloudVideo?.snapshotWithConfig(
                snapshotConfig,
                object : OperationDelegateCallBack {
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                        L.d("NewMsgCenterVideoModel", "snapshotWithEnhanced success - data: $data")
                        mHandler.sendMessage(MessageUtil.getMessage(11012, 0, data))
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                        L.e("NewMsgCenterVideoModel", "snapshotWithEnhanced failed - errCode: $errCode")
                        mHandler.sendMessage(MessageUtil.getMessage(11013, 1, errCode))
                    }
                }
            )
            L.d("NewMsgCenterVideoModel", "snapshotWithEnhanced request sent, result: $result")
        } catch (e: Exception) {
            L.e("NewMsgCenterVideoModel", "Exception during snapshotWithEnhanced: ${e.message}")
            e.printStackTrace()
        }
    }
    /**
     * 设置智善画质「saas」
     */
    private fun smartQualityWaterMark() {
        // The watermark is applied only when this PNG exists in the application's files directory;
        // if it is absent, nothing is sent to the player.
        val fileName = "ipc_smart_quality_watermark.png"
        val file = File(MicroContext.getApplication().filesDir, fileName)
        if (file.exists()) {
            val path = file.parent
            val name = file.name
            // Builds {path: folder, watermarkinfo: [{posx, posy, file, wtratio}]}, with the folder
            // and the bare file name in separate fields and fixed values for the other three keys.
            val jsonObject = JSONObject()
            jsonObject["path"] = path
            val jsonArray = JSONArray()
            val jsonObject1 = JSONObject()
            jsonObject1["posx"] = 0.91
            jsonObject1["posy"] = 0.84
            jsonObject1["file"] = name
            jsonObject1["wtratio"] = 0.053
            jsonArray.add(jsonObject1)
            jsonObject["watermarkinfo"] = jsonArray
            // fastjson's toJSONString produces the string form that setWaterMarkInfo takes.
            cloudVideo?.setWaterMarkInfo(jsonObject.toJSONString())
        }
    }

    /**
     * Start cloud video download with enhanced file info using startVideoMessageDownloadWithConfig
     *
     * @param fileInfo String containing file details
     * @param thumbnailName Thumbnail file name; its base name is also used for the MP4 file
     * @param option Media processing options (enhancement, timestamp, watermark, mozaic)
     */
    override fun startCloudVideoDownloadWithEnhanced(
        fileInfo: String?,
        thumbnailName: String?,
        option: MediaProcessOption?
    ) {
        // Follows the naming rules of startCloudVideoDownload, but a missing player also posts
        // 10106 with 1 here.
        if (cloudVideo == null) {
            L.e("NewMsgCenterVideoModel", "startCloudVideoDownloadWithEnhanced failed: cloudVideo is null")
            mHandler.sendMessage(MessageUtil.getMessage(10106, 1))
            return
        }
        
        if (fileInfo.isNullOrEmpty()) {
            L.e("NewMsgCenterVideoModel", "startCloudVideoDownloadWithEnhanced failed: fileInfo is empty")
            mHandler.sendMessage(MessageUtil.getMessage(10106, 1))
            return
        }

        // Generate file names based on current timestamp if not provided
        val baseFileName = if (!thumbnailName.isNullOrEmpty()) {
            thumbnailName.substringBeforeLast(".") // Remove extension if present
        } else {
            System.currentTimeMillis().toString()
        }

        val mp4FileName = if (baseFileName.endsWith(".mp4", ignoreCase = true)) {
            baseFileName
        } else {
            "$baseFileName.mp4"
        }

        val thumbFileName = if (thumbnailName.isNullOrEmpty()) {
            baseFileName + ".jpg"
        } else {
            thumbnailName
        }

        val folderPath = IPCCameraUtils.DOWNLOAD_PATH

        // Create CloudDownloadParams and CloudDownloadConfig
        val params = CloudDownloadParams()
        params.folderPath = folderPath
        params.mp4FileName = mp4FileName
        params.thumbnailName = thumbFileName
        // Enhanced names come from the stem, so thumbnailName a.jpg asks for a.mp4, a.jpg,
        // a_enhanced.mp4 and a_enhanced.jpg, while a stem of x.mp4 gives x.mp4_enhanced.mp4.
        params.aiFrameFileName = "${baseFileName}_enhanced.mp4"
        params.aiThumbnailFileName = "${baseFileName}_enhanced.jpg"

        val config = CloudDownloadConfig()
        // The config carries the folder and all four names, so the SDK call below takes no
        // separate path arguments.
        config.isInvokeJsonMethod = true
        config.params = params

        // DownloadUtil is given only mp4FileName and the folder; the enhanced names reach the SDK
        // through config alone.
        DownloadUtil.downloadCameraMedia(mContext, mp4FileName, folderPath, { callback ->
            try {
                cloudVideo?.startVideoMessageDownloadWithConfig(
                    config,  // Pass the config object
                    object : OperationCallBack {
                        override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                            L.d("NewMsgCenterVideoModel", "startCloudVideoDownloadWithEnhanced begin")
                            downloading = true
                            mHandler.sendMessage(MessageUtil.getMessage(10106, 0))
                        }

                        override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                            L.e("NewMsgCenterVideoModel", "startCloudVideoDownloadWithEnhanced onFailure $errCode")
                            downloading = false
                            mHandler.sendMessage(MessageUtil.getMessage(10106, 1, errCode))
                        }
                    },
                    { sessionId, requestId, progress, camera ->
                        mHandler.sendMessage(MessageUtil.getMessage(10107, 0, progress))
                    },
                    object : OperationCallBack {
                        override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                            L.d("NewMsgCenterVideoModel", "startCloudVideoDownloadWithEnhanced finish onSuccess")
                            downloading = false
                            mHandler.sendMessage(MessageUtil.getMessage(10108, 0))
                            callback.onSuc()
                        }

                        override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                            L.e("NewMsgCenterVideoModel", "startCloudVideoDownloadWithEnhanced finish onFailure $errCode")
                            downloading = false
                            mHandler.sendMessage(MessageUtil.getMessage(10108, 1, errCode))
                        }
                    }
                )
            } catch (e: Exception) {
                // As in startCloudVideoDownload, a start exception is printed only, with no
                // message and no change to downloading.
                e.printStackTrace()
            }
        },
        false,
        object : ICameraMediaCallback.ShareStatusCallback {
            override fun onStartDownload() {
                // Download started
                mHandler.sendMessage(MessageUtil.getMessage(10106, 0))
            }
        })
    }

    /**
     * Start converting cloud video I-frames to images
     *
     * @param videoUrl Cloud video play URL
     * @param encryptKey Encryption key for video
     * @param folderPath Local folder path to save images
     * @param callback Operation callback for conversion process
     */
    override fun startConvertMJPEGVideo(
        videoUrl: String,
        encryptKey: String,
        folderPath: String,
        callback: OperationDelegateCallBack
    ) {
        // callback goes to the SDK unchanged, so the caller, not mHandler, receives the results;
        // with no player it fails at once with session 0, request 0 and errCode -1.
        L.d(TAG, "startConvertMJPEGVideo - url: $videoUrl, folderPath: $folderPath")
        
        if (cloudVideo == null) {
            L.e(TAG, "cloudVideo is null")
            callback.onFailure(0, 0, -1)
            return
        }

        cloudVideo?.startConvertIFrameToImageForVideoMessage(videoUrl, encryptKey, folderPath, callback)
    }

    /**
     * Cancel MJPEG video conversion
     */
    override fun cancelConvertMJPEGVideo() {
        L.d(TAG, "cancelConvertMJPEGVideo")
        // Does nothing when cloudVideo is null, and reports no result of its own.
        cloudVideo?.cancelConvertIFrameToImageForVideoMessage()
    }

    /**
     * Set playback speed for multi-frame cloud video
     *
     * @param speed Playback speed multiplier
     */
    override fun playMultiVideoSpeed(speed: Int) {
        // The speed is stored with setLastMultipleSpeed only after the SDK confirms it, so a
        // failed change leaves the previous value; no message is posted either way.
        if (cloudVideo == null) {
            return
        }
        L.i(TAG, "playMultiVideoSpeed speed $speed")
        cloudVideo?.setPlayCloudDataSpeed(speed, object : OperationCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                L.i(TAG, "setPlayCloudDataSpeed onSuccess")
                setLastMultipleSpeed(speed)
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                L.e(TAG, "setPlayCloudDataSpeed onFailure errCode: $errCode")
            }
        })
    }

    override fun getPlaySpeed(): Int {
       // Returns the last confirmed speed kept by the supertype rather than asking the player.
       return  getLastMultipleSpeed()
    }
}
