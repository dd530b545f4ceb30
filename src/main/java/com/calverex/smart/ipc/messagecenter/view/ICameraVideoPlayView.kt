/*
 * A presenter calls these to drive the message video player screen: playback start, progress and
 * play state, the download and share dialogs, cloud service status and closing the screen.
 */
package com.calverex.smart.ipc.messagecenter.view

import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean
import com.calverex.smart.ipc.messagecenter.videoplayer.VideoPlayerController

/**
 * What CameraVideoPlayerPresenter tells the message video player.
 */
interface ICameraVideoPlayView {

    fun startPlay()

    fun updatePlayProgress(videoFrameInfo: Map<String, Long>?)

    fun updatePlayStateView(playState: VideoPlayerController.VideoPlayState)

    fun finishPlay()

    fun playError()

    fun playVoice(playState: Boolean)

    fun updateCloudKey(key: String)

    fun showDownloadDialog()

    /**
     * The download and share dialogs each follow show, progress, hide, and pos carries the
     * progress shown.
     */
    fun showDownloadProgress(pos: Int)

    fun hideDownloadDialog()

    fun showShareDialog()

    fun showShareProgress(pos: Int)

    fun hideShareDialog()

    fun cloudServiceStatus(bean: CloudStatusBean?)

    fun showToast(resId: Int)

    fun finishActivity()
}
