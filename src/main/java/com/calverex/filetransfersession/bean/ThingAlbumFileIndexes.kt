package com.calverex.filetransfersession.bean

/**
 * The device's answer to an album query.
 */
class ThingAlbumFileIndexes {
    var items: List<ThingAlbumFileIndex>? = null
}
