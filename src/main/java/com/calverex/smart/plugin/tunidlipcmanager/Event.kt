/*
 * Event names passed to onEvent; the IPC view sends error, initdone, connectchange, previewchange
 * and cameraPreviewFailure.
 */
package com.calverex.smart.plugin.tunidlipcmanager

object Event {
    const val ERROR = "error"
    const val INIT_DONE = "initdone"
    const val CONNECT_CHANGE = "connectchange"
    const val PREVIEW_CHANGE = "previewchange"
    const val ONLINE_CHANGE = "onlinechange"
    const val ZOOM_CHANGE = "zoomchange"
    const val VIDEO_TAP = "videotap"
    const val CREATE_VIEW_SUCCESS = "createViewSuccess"
    const val CAMERA_PREVIEW_FAILURE = "cameraPreviewFailure"
    const val WEAK_NETWORK = "cameraNotifyWeakNetwork"

    /**
     * Names of the message video and audio playback events.
     */
    const val PLAY_MESSAGE_VIDEO_INFO = "onPlayMessageVideoInfo"
    const val PLAY_MESSAGE_AUDIO_INFO = "onPlayMessageAudioInfo"
    const val PLAY_MESSAGE_VIDEO_FINISHED = "onPlayMessageVideoFinish"
}
