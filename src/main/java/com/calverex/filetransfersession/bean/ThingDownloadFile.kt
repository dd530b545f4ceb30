package com.calverex.filetransfersession.bean

/**
 * Files of an album to download into a folder; jsonfiles names them as {"files": [...]}.
 */
class ThingDownloadFile {
    var albumName: String = ""
    var filePath: String = ""
    var jsonfiles: String = ""
}
