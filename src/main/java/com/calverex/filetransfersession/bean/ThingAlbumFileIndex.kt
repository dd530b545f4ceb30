package com.calverex.filetransfersession.bean

/**
 * One file of a device's album.
 */
class ThingAlbumFileIndex {
    var idx: Int = 0
    var type: Int = 0
    var createTime: Long = 0
    var filename: String? = null
}
