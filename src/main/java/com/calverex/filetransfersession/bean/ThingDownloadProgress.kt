package com.calverex.filetransfersession.bean

/**
 * One file's download progress (0..100).
 */
class ThingDownloadProgress {
    var deviceId: String? = null
    var fileName: String? = null
    var progress: Float = 0f
}
