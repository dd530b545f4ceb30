package com.calverex.filetransfersession.bean

/**
 * One packet of a streamed download; packetData in hex, packetType bit 0 marks a file's first packet.
 */
class ThingDownloadStreamReceived {
    var deviceId: String? = null
    var fileName: String = ""
    var totalFiles: Int = 0
    var fileIndex: Int = 0
    var fileLength: Int = 0
    var packetLength: Int = 0
    var packetType: Int = 0
    var packetData: String = ""
    var fileSerialNumber: Int = 0
    var packetIndex: Int = 0
}
