package com.calverex.smart.plugin.tunidlvideomanager.bean

/**
 * The <video> props kept between a create and its changes; initialTime in milliseconds.
 */
class VideoProps {
    var showControls: Boolean = true
    var objectFit: String = "contain"
    var initialTime: Long = 0
    var loopPlay: Boolean = false
    var autoPlay: Boolean = false
}
