package com.calverex.filetransfersession.bean

/**
 * A local file to upload into an album, with extra data for the device.
 */
class ThingUploadFile {
    var albumName: String = ""
    var filePath: String = ""
    var extData: String? = null
}
