package com.calverex.smart.plugin.tuniimagepickermanager.utils

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.calverex.smart.plugin.tuniimagepickermanager.extend.mimeType
import java.io.File

/** The media file's duration in ms; 0 when it can't be read. */
fun File.duration(): Long {
    val retriever = MediaMetadataRetriever()
    return try {
        retriever.setDataSource(absolutePath)
        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
    } catch (e: Exception) {
        0L
    } finally {
        try {
            retriever.release()
        } catch (e: Exception) {
        }
    }
}

/** The media file's bit rate in bits/s; 0 when it can't be read. */
fun File.bitrate(): Long {
    val retriever = MediaMetadataRetriever()
    return try {
        retriever.setDataSource(absolutePath)
        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)?.toLongOrNull() ?: 0L
    } catch (e: Exception) {
        0L
    } finally {
        try {
            retriever.release()
        } catch (e: Exception) {
        }
    }
}

fun File.mimeType(context: Context): String = Uri.fromFile(this).mimeType(context)
