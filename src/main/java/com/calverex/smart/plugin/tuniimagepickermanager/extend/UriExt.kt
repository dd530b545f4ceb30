package com.calverex.smart.plugin.tuniimagepickermanager.extend

import android.content.ContentResolver
import android.content.Context
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import java.io.InputStream
import java.net.URLConnection

private fun Uri.open(context: Context): InputStream? =
    if (scheme == ContentResolver.SCHEME_FILE) path?.let { java.io.File(it).inputStream() }
    else context.contentResolver.openInputStream(this)

/** Width and height in pixels of the image at this uri; 0, 0 when it can't be read. */
fun Uri.imageSize(context: Context): IntArray {
    val options = BitmapFactory.Options()
    options.inJustDecodeBounds = true
    try {
        open(context)?.use { BitmapFactory.decodeStream(it, null, options) }
    } catch (e: Exception) {
        return intArrayOf(0, 0)
    }
    return intArrayOf(maxOf(options.outWidth, 0), maxOf(options.outHeight, 0))
}

/** The image's EXIF orientation in the mini-app's words; "up" when there is none. */
fun Uri.imageOrientation(context: Context): String {
    val value = try {
        open(context)?.use {
            ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        } ?: ExifInterface.ORIENTATION_NORMAL
    } catch (e: Exception) {
        ExifInterface.ORIENTATION_NORMAL
    }
    return when (value) {
        ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> "up-mirrored"
        ExifInterface.ORIENTATION_ROTATE_180 -> "down"
        ExifInterface.ORIENTATION_FLIP_VERTICAL -> "down-mirrored"
        ExifInterface.ORIENTATION_TRANSPOSE -> "left-mirrored"
        ExifInterface.ORIENTATION_ROTATE_90 -> "right"
        ExifInterface.ORIENTATION_TRANSVERSE -> "right-mirrored"
        ExifInterface.ORIENTATION_ROTATE_270 -> "left"
        else -> "up"
    }
}

/** The uri's MIME type: the resolver's for content, else by name, else by the first bytes. */
fun Uri.mimeType(context: Context): String {
    if (scheme == ContentResolver.SCHEME_CONTENT) {
        context.contentResolver.getType(this)?.let { return it }
    }
    URLConnection.guessContentTypeFromName(lastPathSegment ?: "")?.let { return it }
    return try {
        open(context)?.use { URLConnection.guessContentTypeFromStream(it.buffered()) } ?: ""
    } catch (e: Exception) {
        ""
    }
}
