/*
 * Shares a message's media file from the cache folder through a chooser. The file path is fixed
 * from the cache folder and the name before anything else runs. A non-empty file is shared at
 * once. Otherwise the status callback is told, and the caller's cache function receives the share
 * callback, which it calls once the file is written.
 */
package com.calverex.smart.ipc.messagecenter.utils

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import com.calverex.smart.camera.utils.IPCCameraUtils
import java.io.File

/**
 * Shares a message's media: the file is fetched into the cache folder first (by the caller's
 * download) unless it is there already, then offered to other apps.
 */
object ShareUtil {

    fun shareCameraMedia(
        context: Context?,
        fileName: String,
        cache: (ICameraMediaCallback) -> Unit,
        isPhoto: Boolean,
        statusCallback: ICameraMediaCallback.ShareStatusCallback? = null,
        chooserTitle: String? = null
    ) {
        File(IPCCameraUtils.CACHE_PATH).mkdirs()
        val file = File(IPCCameraUtils.CACHE_PATH, fileName)
        val share = object : ICameraMediaCallback {
            override fun onSuc() {
                // Without a context, nothing is shared.
                context ?: return
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = if (isPhoto) "image/jpeg" else "video/mp4"
                // The file is exposed through the app's FileProvider authority (the package name
                // plus .fileprovider), and read permission is granted to the receiving app.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file))
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                val chooser = Intent.createChooser(intent, chooserTitle)
                // NEW_TASK lets a non-activity context start the chooser.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(chooser)
            }
        }
        if (file.exists() && file.length() > 0) {
            share.onSuc()
            return
        }
        statusCallback?.onStartDownload()
        cache(share)
    }
}
