package com.calverex.filetransfersession.bean

/**
 * A device session's status (negative: the session is lost).
 */
class ThingSessionStatus {
    var deviceId: String? = null
    var status: Int = 0
}
