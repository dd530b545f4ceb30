package com.calverex.smart.camera.panelimpl.videoedit.utils

import android.content.Context
import android.media.MediaScannerConnection
import java.io.File

/**
 * Saving an edited clip to the phone's folder.
 */
object DownloadVideoUtil {

    interface CacheCallback {
        fun onSuc()
    }

    /**
     * Makes the folder, then hands the saving work a callback; once called, the saved file (path
     * followed by fileName) is added to the media store. onFail hears the folder it could not make.
     */
    fun downloadCameraMedia(
        context: Context,
        fileName: String,
        path: String,
        block: (CacheCallback) -> Unit,
        onFail: ((String) -> Unit)?
    ) {
        val dir = File(path)
        if (!dir.exists() && !dir.mkdirs()) {
            onFail?.invoke(path)
            return
        }
        block(object : CacheCallback {
            override fun onSuc() {
                val file = File(path + fileName)
                if (file.exists()) {
                    MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null, null)
                }
            }
        })
    }
}
