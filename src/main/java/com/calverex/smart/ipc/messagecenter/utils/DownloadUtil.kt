package com.calverex.smart.ipc.messagecenter.utils

import android.content.Context
import com.calverex.smart.camera.utils.MediaScannerUtils
import java.io.File

/**
 * Saves a message's media into a folder: a file already there is only shown to the gallery again;
 * otherwise the caller's download is started, and once it reports the file written the gallery
 * is told.
 */
object DownloadUtil {

    fun downloadCameraMedia(
        context: Context?,
        fileName: String,
        folderPath: String,
        download: (ICameraMediaCallback) -> Unit,
        isPhoto: Boolean,
        statusCallback: ICameraMediaCallback.ShareStatusCallback? = null,
        mimeType: String? = null
    ) {
        File(folderPath).mkdirs()
        val file = File(folderPath, fileName)
        val type = mimeType ?: if (isPhoto) "image/jpeg" else "video/mp4"
        val notify = object : ICameraMediaCallback {
            override fun onSuc() {
                MediaScannerUtils(context).notifyAlbum(file.absolutePath, type)
            }
        }
        if (file.exists() && file.length() > 0) {
            notify.onSuc()
            return
        }
        statusCallback?.onStartDownload()
        download(notify)
    }
}
