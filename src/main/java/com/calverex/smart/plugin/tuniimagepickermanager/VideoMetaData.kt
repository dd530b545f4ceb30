package com.calverex.smart.plugin.tuniimagepickermanager

/** What the video track tells: frame size, frame count and frame rate. */
data class VideoMetaData(
    val width: Int,
    val height: Int,
    val frames: Long,
    val frameRate: Int
)
