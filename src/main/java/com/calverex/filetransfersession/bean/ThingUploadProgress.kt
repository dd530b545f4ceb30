package com.calverex.filetransfersession.bean

/**
 * An upload's progress (0..100).
 */
class ThingUploadProgress {
    var deviceId: String? = null
    var filePath: String? = null
    var progress: Float = 0f
}
