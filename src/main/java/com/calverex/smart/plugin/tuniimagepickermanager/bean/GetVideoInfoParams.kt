package com.calverex.smart.plugin.tuniimagepickermanager.bean

/** getVideoInfo's input: a local file path. */
class GetVideoInfoParams {
    var src: String = ""
}
