package com.calverex.smart.plugin.tuniimagepickermanager.bean

/** saveVideoToPhotosAlbum's input: the file, and whether its date becomes the save time. */
class SaveVideoParams {
    var filePath: String = ""
    var modifyCreationDate: Boolean = false
}
