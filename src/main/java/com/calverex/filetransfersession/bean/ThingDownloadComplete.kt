package com.calverex.filetransfersession.bean

/**
 * A file downloaded (index -1: the whole download is done).
 */
class ThingDownloadComplete {
    var deviceId: String? = null
    var fileName: String? = null
    var index: Int = 0
}
