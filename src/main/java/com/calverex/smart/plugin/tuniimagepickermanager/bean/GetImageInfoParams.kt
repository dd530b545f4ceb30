package com.calverex.smart.plugin.tuniimagepickermanager.bean

/** getImageInfo's input: a file path, a content/file uri or a http(s) URL. */
class GetImageInfoParams {
    var src: String? = null
}
