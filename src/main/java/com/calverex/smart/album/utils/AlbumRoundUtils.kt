/*
 * Reads per-image settings from underscore-separated names that start with rtsp, and turns an
 * image into a circular PNG cached in the app cache directory. getAlbumRoundUri drives the flow
 * through saveImageAngleToAlbum. That method reuses a non-empty cached file, or else it opens and
 * decodes the URI, masks and rotates the image by the name's rotation, and writes the result. The
 * cache file is named after the last path segment of the same name, and the object keeps no state
 * between calls.
 */
package com.calverex.smart.album.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.net.Uri
import com.calverex.smart.ipc.yuv.monitor.utils.log.L
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * 圆图相册工具：按文件名解析差异化配置并生成圆形图片缓存
 * 命名以 "_" 分隔：第0段为 rtsp，第2段为镜像，第3段为旋转角度，共6段时第4段为是否隐藏提示
 */
object AlbumRoundUtils {
    const val TAG = "AlbumRoundUtils"

    fun getAlbumRoundBean(name: String?): AlbumRoundBean {
        val bean = AlbumRoundBean()
        if (name.isNullOrEmpty()) return bean
        // Example: "rtsp_a_true_90_false_b" has six segments and gives mirror true, rotation 90
        // and hideTip false; segment 1 is never read.
        val keys = name.split("_")

        if (keys.size > 4 && keys[0] == "rtsp") {
            try {
                bean.isRtsp = true
                // Any text other than "true", ignoring case, becomes false.
                bean.isMirror = keys[2].toBoolean()
                // toFloat throws on non-numeric text, and the catch then leaves isRtsp and
                // isMirror already set while rotation keeps its earlier value.
                bean.rotation = keys[3].toFloat()
                if (keys.size == 6) {
                    bean.isHideTip = keys[4].toBoolean()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return bean
    }


    fun getRoundRotation(name: String?): Float {
        val bean = getAlbumRoundBean(name)
        return if (bean.isRtsp) {
            bean.rotation
        } else {
            0.0f
        }
    }

    /**
     * Only finds an existing non-empty cache file; it never renders one.
     */
    fun getViewBitmapSaveFile(context: Context, name: String?): File? {
        val cacheFileName = getSafeCacheFileName(name) ?: return null
        val file = File(context.cacheDir, cacheFileName)

        return if (file.exists() && file.length() > 0) {
            file
        } else {
            null
        }
    }


    private fun getSafeCacheFileName(name: String?): String? {
        if (name.isNullOrEmpty()) return null
        // Keeps only the text after the last slash and then after the last backslash, so the file
        // lands directly in cacheDir. For example, "a/b\\c.png" becomes "c.png", and "dir/" yields
        // null.
        val slashIndex = name.lastIndexOf('/')
        val pathSegment = if (slashIndex >= 0) name.substring(slashIndex + 1) else name
        val backslashIndex = pathSegment.lastIndexOf('\\')
        val safeName = if (backslashIndex >= 0) pathSegment.substring(backslashIndex + 1) else pathSegment
        return safeName.takeIf { it.isNotEmpty() }
    }

    private fun openImageInputStream(context: Context, uri: Uri): InputStream? {
        return try {
            // File URIs are opened straight from disk and other schemes go through the
            // ContentResolver; any exception gives null.
            if ("file" == uri.scheme) {
                val path = uri.path ?: return null
                val file = File(path)
                if (!file.exists()) return null
                FileInputStream(file)
            } else {
                context.contentResolver.openInputStream(uri)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            L.e(TAG, "openImageInputStream:${e.message}")
            null
        }
    }

    private fun saveImageAngleToAlbum(context: Context, imageUri: Uri?, name: String?): File? {
        imageUri ?: return null

        val cacheFileName = getSafeCacheFileName(name) ?: return null
        val file = File(context.cacheDir, cacheFileName)
        // A cached file is returned without rendering again, even if the source image has changed
        // since.
        if (file.exists() && file.length() > 0) {
            return file
        }

        var sourceBitmap: Bitmap? = null
        var roundBitmap: Bitmap? = null
        var inputStream: InputStream? = null

        try {
            inputStream = openImageInputStream(context, imageUri) ?: return null
            sourceBitmap = BitmapFactory.decodeStream(inputStream)
            if (sourceBitmap == null) return null
            roundBitmap = getRoundRectBitmap(sourceBitmap, getRoundRotation(name))

            // PNG is lossless, so the quality value 95 has no effect.
            BufferedOutputStream(FileOutputStream(file)).use { outputStream ->
                roundBitmap.compress(Bitmap.CompressFormat.PNG, 95, outputStream)
                outputStream.flush()
            }

            return file.takeIf { it.exists() && it.length() > 0 }
        } catch (e: IOException) {
            e.printStackTrace()
            L.e(TAG, "saveImageAngleToAlbum:${e.message}")
            return null
        } finally {
            sourceBitmap?.recycle()
            roundBitmap?.recycle()
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private fun getRoundRectBitmap(bitmap: Bitmap, degree: Float): Bitmap {
        // The circle's diameter is the bitmap width, with its centre at (width/2, width/2), while
        // the output keeps the source height. A 400x300 source therefore gets a radius-200 circle
        // that is cut off below row 300.
        val squareSize = bitmap.width
        val radius = squareSize / 2.0f
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(output)
        val paint = Paint()
        paint.isAntiAlias = true
        canvas.drawCircle(radius, radius, radius, paint)

        // SRC_IN keeps source pixels only where the circle drawn first is opaque, and rotating
        // about the circle's centre turns the image inside that mask.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.rotate(degree, radius, radius)
        canvas.drawBitmap(bitmap, 0f, 0f, paint)

        return output
    }

    fun getAlbumRoundUri(context: Context, imageUri: Uri?, name: String?): Uri? {
        imageUri ?: return null
        // If the round image cannot be produced, the original URI is returned unchanged.
        return saveImageAngleToAlbum(context, imageUri, name)?.let { Uri.fromFile(it) } ?: imageUri
    }
}
