package com.calverex.filetransfersession.bean

/**
 * A download's progress over all its files (0..100).
 */
class ThingDownloadTotalProgress {
    var deviceId: String? = null
    var progress: Float = 0f
}
