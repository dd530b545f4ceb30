package com.calverex.smart.plugin.tuniimagepickermanager.bean

/** An image's size in pixels, its EXIF orientation ("up", "right" …) and its type ("png" …). */
class ImageInfoCB {
    var width: Float = 0f
    var height: Float = 0f
    var orientation: String = "up"
    var type: String = ""
}
