package com.calverex.filetransfersession.bean

/**
 * Files of an album to download as a stream; jsonfiles names them as {"files": [...]}.
 */
class ThingDownload {
    var albumName: String = ""
    var jsonfiles: String = ""
}
