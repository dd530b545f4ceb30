/*
 * Defines string constants naming camera operations: connection, snapshot, audio, PTZ rocker,
 * preview, zoom, cloud and local playback, recording, message video playback and talkback.
 */
package com.calverex.smart.plugin.tunidlipcmanager

/**
 * The object has no state or methods, and each const val is inlined at compile time into the code
 * that reads it, so changing a value needs every user recompiled to match.
 */
object API {
    const val CONNECT = "connect"
    const val DISCONNECT = "disconnect"
    const val IS_CONNECTED = "isConnected"
    const val SNAPSHOT = "snapshot"
    const val IS_MUTED = "isMuted"
    const val SET_MUTED = "setMuted"
    const val SET_PTZ_CONTROLLABLE = "setPTZControllable"
    const val SET_AVAILABLE_ROCKER_DIRECTIONS = "setAvailableRockerDirections"
    const val SET_ROTATE_Z = "setRotateZ"
    const val START_PREVIEW = "startPreview"
    const val STOP_PREVIEW = "stopPreview"
    /**
     * The value "isOnPreview" differs from the constant name, so a search for "isPreview" will not
     * find it.
     */
    const val IS_PREVIEW = "isOnPreview"
    const val SET_CLARITY = "setClarity"
    const val SET_SCALABLE = "setScalable"
    /**
     * The constant name has no SET_ prefix, but its value is "setMaxScaleMultiple".
     */
    const val MAX_SCALEMULTIPLE = "setMaxScaleMultiple"
    const val SET_SCALEMULTIPLE = "setScaleMultiple"
    const val SET_TRACKING_STATUS = "setTrackingStatus"
    const val SET_SOUND_MODE = "setSoundMode"
    const val GET_VIDEO_INFO = "getVideoInfo"
    /**
     * The constant name says QUERY, but the value starts with "get".
     */
    const val QUERY_CLOUD_TIMELINE_INFO = "getTimeLineInfo"
    const val START_CLOUD_PLAYBACK = "startCloudPlayBack"
    const val PAUSE_CLOUD_PLAYBACK = "pauseCloudPlayBack"
    const val RESUME_CLOUD_PLAYBACK = "resumeCloudPlayBack"
    const val STOP_CLOUD_PLAYBACK = "stopCloudPlayBack"
    const val START_PLAYBACK = "startPlayBack"
    const val PAUSE_PLAYBACK = "pausePlayBack"
    const val RESUME_PLAYBACK = "resumePlayBack"
    const val STOP_PLAYBACK = "stopPlayBack"
    const val SET_PLAYBACK_SPEED = "setPlayBackSpeed"
    /**
     * The value is "getCloudDays", not a query-style string.
     */
    const val QUERY_CLOUD_DAYS = "getCloudDays"
    const val QUERY_CLOUD_SERVICE_STATUS = "queryCloudServiceStatus"
    /**
     * The value "getMotionDetectionInfo" has no "Cloud" in it, unlike the constant name.
     */
    const val GET_CLOUD_MOTION_DETECTION_INFO = "getMotionDetectionInfo"
    const val QUERY_RECORD_TIME_BY_DAY = "queryRecordTimeSliceByDay"
    const val QUERY_RECORD_DAYS_BY_MONTH = "queryRecordDaysByMonth"
    const val DELETE_PLAYBACK_BY_DAY = "deletePlaybackDataByDay"
    /**
     * The value "isSupportPlaybackDelete" reads differently from the constant name.
     */
    const val QUERY_RECORD_PLAYBACK_IS_SUPPORT_DELETE = "isSupportPlaybackDelete"
    const val IS_RECORDING = "isRecording"
    const val START_RECORD = "startRecord"
    const val STOP_RECORD = "stopRecord"
    const val SET_CLOUD_PLAYBACK_MUTE = "setCloudPlayBackMute"
    const val SET_VIDEO_MESSAGE_FILE_INFO = "setVideoMessageFileInfo"
    const val START_MESSAGE_VIDEO_PLAY = "startMessageVideoPlay"
    /**
     * This is its own string beside START_MESSAGE_VIDEO_PLAY, so the two values are separate
     * names.
     */
    const val START_MESSAGE_VIDEO_PLAY_V2 = "startMessageVideoPlayV2"
    const val PAUSE_MESSAGE_VIDEO_PLAY = "pauseMessageVideoPlay"
    const val RESUME_MESSAGE_VIDEO_PLAY = "resumeMessageVideoPlay"
    const val STOP_MESSAGE_VIDEO_PLAY = "stopMessageVideoPlay"
    const val SET_MESSAGE_VIDEO_PLAY_SPEED = "setMessageVideoPlaySpeed"
    const val SET_MESSAGE_VIDEO_MUTE = "setMessageVideoMute"
    const val IS_TALK_BACKING = "isTalkBacking"
    const val START_TALK = "startTalk"
    const val STOP_TALK = "stopTalk"
    const val SET_VIDEO_MESSAGE_CACHE_TARGET = "setVideoMessageCacheTarget"
    const val CREATE_MESSAGE_DEVICE = "createMessageDevice"
    const val CREATE_CLOUD_DEVICE = "createCloudDevice"
}
