package com.calverex.smart.plugin.tuniimagepickermanager.utils

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Environment
import java.io.File

/** Copies a picture or video into the phone's album (DCIM) and has the media store scan it. */
object AlbumUtils {

    /** Returns the album path of the copy. */
    fun saveToAlbum(context: Context, path: String, mimeType: String, isImage: Boolean, modifyCreationDate: Boolean): String {
        val source = File(path)
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), if (isImage) "Pictures" else "Camera")
        dir.mkdirs()
        val target = File(dir, source.name)
        source.copyTo(target, true)
        target.setLastModified(if (modifyCreationDate) System.currentTimeMillis() else source.lastModified())
        MediaScannerConnection.scanFile(context, arrayOf(target.absolutePath), arrayOf(mimeType), null)
        return target.absolutePath
    }
}
