package com.calverex.smart.plugin.tuniimagepickermanager.bean

/** A video's size, orientation and type, its duration (s), size (KB), frame rate (fps) and bit rate (bits/s). */
class VideoInfoCB {
    var width: Float = 0f
    var height: Float = 0f
    var orientation: String = "up"
    var type: String = ""
    var duration: Float = 0f
    var size: Long = 0
    var fps: Float = 0f
    var bitrate: Float = 0f
}
