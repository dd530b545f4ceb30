package com.calverex.smart.sdk.device.filetrans

/**
 * The state of one file's transfer as the listener hears it: bytes done of fileSize, and the
 * reason of a failure.
 */
class FileStatusInfo {
    var fileId: String? = null
    var fileSize: Int = 0
    var doneSize: Int = 0
    var status: Status? = null
    var reqType: ReqType? = null
    var msg: String? = null
}
