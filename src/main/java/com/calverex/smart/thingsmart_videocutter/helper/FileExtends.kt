package com.calverex.smart.thingsmart_videocutter.helper

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/**
 * The file [name] in the folder [dirPath], the folder made when missing; null when it can't be
 * made. A leading "/" of the name is allowed.
 */
fun makeFilePath(dirPath: String, name: String): File? {
    val dir = File(dirPath)
    if (!dir.exists() && !dir.mkdirs()) {
        return null
    }
    return File(dir, name.trimStart('/'))
}

/**
 * Writes the bitmap as JPEG into the app's cache folder and gives the file, or null when writing
 * fails.
 */
fun Bitmap.getFile(context: Context): File? {
    val dir = context.externalCacheDir ?: context.cacheDir
    val file = makeFilePath(dir.absolutePath + "/video_cutter", "FRAME" + System.currentTimeMillis() + ".jpg")
        ?: return null
    return try {
        FileOutputStream(file).use { compress(Bitmap.CompressFormat.JPEG, 90, it) }
        file
    } catch (e: Exception) {
        null
    }
}
