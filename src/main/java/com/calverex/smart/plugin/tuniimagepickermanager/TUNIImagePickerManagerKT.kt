/*
 * Reads image and video metadata for plugin callers and saves video files to the photo album,
 * reporting failures through a fail callback with a TUNIPluginError code and a message.
 * getImageInfo accepts a local path, a file or content URI, or a web URL; a web URL is first
 * downloaded through the lazily built DownloadHelper, and all three cases end in
 * getImageInfoWithUri. getVideoInfo only accepts an existing local file. Its width, height and
 * frame rate come from getVideoMetaData, which reads the first track with MediaExtractor and fills
 * any missing fields from MediaMetadataRetriever; orientation, MIME type, duration and bitrate
 * come from extension functions.
 */
package com.calverex.smart.plugin.tuniimagepickermanager

import android.content.ContentResolver
import android.content.Context
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.webkit.URLUtil
import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIResultUtil
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError
import com.calverex.smart.plugin.tuniimagepickermanager.bean.GetImageInfoParams
import com.calverex.smart.plugin.tuniimagepickermanager.bean.GetVideoInfoParams
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ImageInfoCB
import com.calverex.smart.plugin.tuniimagepickermanager.bean.SaveVideoParams
import com.calverex.smart.plugin.tuniimagepickermanager.bean.VideoInfoCB
import com.calverex.smart.plugin.tuniimagepickermanager.extend.imageOrientation
import com.calverex.smart.plugin.tuniimagepickermanager.extend.imageSize
import com.calverex.smart.plugin.tuniimagepickermanager.extend.mimeType
import com.calverex.smart.plugin.tuniimagepickermanager.utils.AlbumUtils
import com.calverex.smart.plugin.tuniimagepickermanager.utils.DownloadHelper
import com.calverex.smart.plugin.tuniimagepickermanager.utils.bitrate
import com.calverex.smart.plugin.tuniimagepickermanager.utils.duration
import com.calverex.smart.plugin.tuniimagepickermanager.utils.mimeType
import java.io.File

class TUNIImagePickerManagerKT(val context: Context) {

    /**
     * Built on first use, so a DownloadHelper is only created once a remote URL reaches
     * getImageInfo.
     */
    private val mDownloadHelper: DownloadHelper by lazy { DownloadHelper(context) }

    fun getImageInfo(params: GetImageInfoParams,
                     success: ITUNIChannelCallback<ThingPluginResult<ImageInfoCB>>?,
                     fail: (TUNIPluginError, String) -> Unit) {
        if (TextUtils.isEmpty(params.src)) {
            fail(TUNIPluginError.INCORRECT_PARAM, "param src is empty:${params.src}")
            return
        }
        val uri = Uri.parse(params.src)
        val file = File(params.src)
        var nonNullUri = uri
        if (file.exists()) {
            nonNullUri = Uri.fromFile(file)
        }
        // File and content URIs are read in place and succeed at once; any other scheme, including
        // none for a path that does not exist, falls through to the URL check.
        when (nonNullUri.scheme) {
            ContentResolver.SCHEME_FILE, ContentResolver.SCHEME_CONTENT -> {
                val imageInfo = getImageInfoWithUri(context, nonNullUri)
                TUNIResultUtil.success(success, imageInfo)
                return
            }
        }
        if (!URLUtil.isValidUrl(params.src)) {
            fail(TUNIPluginError.BASEKIT_MEDIA_INFO_PARSE_ERROR, "url is invalid:$nonNullUri")
            return
        }

        // The result is delivered from DownloadHelper's callbacks, and the image info is read from
        // the downloaded local file rather than from the URL.
        mDownloadHelper.downloadFile(
            nonNullUri.toString(),
            { downloaded ->
                TUNIResultUtil.success(success, getImageInfoWithUri(context, Uri.fromFile(downloaded)))
            },
            { fail(TUNIPluginError.BASEKIT_MEDIA_INFO_PARSE_ERROR, "download failed:$nonNullUri") }
        )
    }

    fun getVideoInfo(params: GetVideoInfoParams,
                     success: (VideoInfoCB) -> Unit, fail: (TUNIPluginError, String) -> Unit) {
        // There is no separate empty check here; an empty src gives File(""), which does not
        // exist, so it takes the same fail path.
        val file = File(params.src)
        if (!file.exists()) {
            fail(TUNIPluginError.BASEKIT_MEDIA_INFO_PARAMS_INVALID, "file is not exists")
            return
        }
        val uri = Uri.fromFile(file)
        val infoCB = VideoInfoCB()

        val filePath = file.absolutePath

        val metaData = getVideoMetaData(filePath)
        infoCB.width = metaData.width.toFloat()
        infoCB.height = metaData.height.toFloat()
        infoCB.orientation = uri.imageOrientation(context)
        // Only the subtype is kept, e.g. "video/mp4" becomes "mp4"; a value without '/' is kept
        // whole.
        val mimeType = uri.mimeType(context).split('/')
        infoCB.type = mimeType.last()
        // For example, a duration of 12500 ms is reported as 12.5.
        infoCB.duration = file.duration() / 1000f // ms -> s
        // The KB value is truncated when it is converted to Long, so 1536 bytes gives 1.5 KB and
        // is reported as 1.
        infoCB.size = getFileSizeKB(file.absolutePath).toLong()
        infoCB.fps = metaData.frameRate.toFloat()
        infoCB.bitrate = file.bitrate().toFloat()
        success(infoCB)
    }

    fun saveVideoToPhotosAlbum(
        params: SaveVideoParams,
        success: (String) -> Unit,
        fail: (TUNIPluginError, String) -> Unit
    ) {
        // The boolean passed to saveToAlbum is fixed here, and whatever string saveToAlbum returns
        // is passed straight to success.
        val file = File(params.filePath)
        if (!file.exists()) {
            fail(TUNIPluginError.BASEKIT_MEDIA_INFO_PARAMS_INVALID, "file is not exists")
            return
        }
        success(
            AlbumUtils.saveToAlbum(
                context,
                params.filePath,
                file.mimeType(context),
                false,
                params.modifyCreationDate
            )
        )
    }

    /**
     * Returns 0 for a null or empty path, a missing file, a directory or any exception; otherwise
     * it returns bytes / 1024, e.g. 2048 bytes gives 2.0.
     */
    private fun getFileSizeKB(path: String?): Float {
        if (TextUtils.isEmpty(path)) return 0f
        try {
            val file = File(path!!)
            return if (file.exists() && file.isFile) {
                file.length().toDouble().div(1024).toFloat()
            } else {
                0f
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0f
    }

    /**
     * 编码信息 key 可能缺失，直接 getInteger 会抛异常。
     * 这里统一做安全读取：key 不存在或类型不匹配时返回 0。
     */
    private fun safeGetInteger(format: MediaFormat, key: String): Int {
        return if (!format.containsKey(key)) 0
        else try {
            format.getInteger(key)
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Same pattern as safeGetInteger but for long values; it is used for KEY_DURATION, which
     * MediaFormat stores in microseconds.
     */
    private fun safeGetLong(format: MediaFormat, key: String): Long {
        return if (!format.containsKey(key)) 0L
        else try {
            format.getLong(key)
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * MediaExtractor 读取失败或信息不完整时，使用 MediaMetadataRetriever 作为兜底方案。
     * 宽高都无效时返回 null。
     */
    private fun getVideoMetaDataByRetriever(src: String): VideoMetaData? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(src)
            // Missing or non-numeric metadata becomes 0 rather than an exception.
            val w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: 0
            val h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: 0
            val durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
            val capture = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE)
            val fps = parseFrameRate(capture)
            // Null is returned only when both dimensions are non-positive; a result with just one
            // valid dimension is still returned, and the caller fills only the fields it is
            // missing.
            if (w <= 0 && h <= 0) return null
            // For example, 30 fps over 4500 ms gives 135 frames; when either value is 0, the frame
            // count stays 0.
            val frames = if (fps > 0 && durationMs > 0) ((fps * (durationMs / 1000.0)).toLong()) else 0L
            VideoMetaData(
                width = w,
                height = h,
                frames = frames,
                frameRate = fps
            )
        } catch (e: Exception) {
            Log.w(TAG, "getVideoMetaDataByRetriever failed: $src", e)
            null
        } finally {
            // Runs on every path, including the early return of null.
            try {
                retriever.release()
            } catch (e: Exception) {
                Log.w(TAG, "retriever.release() failed", e)
            }
        }
    }

    /**
     * CAPTURE_FRAMERATE 可能为小数或分数（例如 "29.97" 或 "30/1"）。
     * 这里做一个宽容解析：
     * - 分数：先除法再取整
     * - 小数：转 int（目前约定 frameRate 类型为 Int）
     */
    private fun parseFrameRate(value: String?): Int {
        if (value.isNullOrBlank()) return 0
        val v = value.trim()
        // A fraction is divided first, so "30000/1001" gives 29.97, which becomes 29; a zero or
        // negative denominator gives 0; "1/2/3" has three parts and fails toIntOrNull, so it gives
        // 0.
        if (v.contains('/')) {
            val parts = v.split('/').map { it.trim() }
            if (parts.size == 2) {
                val num = parts[0].toDoubleOrNull() ?: return 0
                val den = parts[1].toDoubleOrNull() ?: return 0
                if (den <= 0.0) return 0
                return (num / den).toInt()
            }
            return v.toIntOrNull() ?: 0
        }
        // A decimal is truncated, so "29.97" gives 29, and text that does not parse gives 0.
        return v.toFloatOrNull()?.toInt() ?: v.toIntOrNull() ?: 0
    }

    private fun getVideoMetaData(src: String): VideoMetaData {
        var mediaExtractor: MediaExtractor? = null
        var width = 0
        var height = 0
        var frames = 0L
        var frameRate = 0

        try {
            mediaExtractor = MediaExtractor()
            mediaExtractor.setDataSource(src)

            // Only track 0 is read. If that track is not video, the width and height keys are
            // absent and read as 0, which triggers the fallback below; a file with no tracks
            // throws and is logged by the catch.
            val format = mediaExtractor.getTrackFormat(0)
            width = safeGetInteger(format, MediaFormat.KEY_WIDTH)
            height = safeGetInteger(format, MediaFormat.KEY_HEIGHT)

            if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                frameRate = safeGetInteger(format, MediaFormat.KEY_FRAME_RATE)
                // The division by 1,000,000 is an integer division to whole seconds, so 4,500,000
                // µs becomes 4 and 30 fps yields 120 frames, not 135.
                val durationSeconds = safeGetLong(format, MediaFormat.KEY_DURATION) / 1_000_000
                frames = (frameRate * durationSeconds).toLong()
            }
        } catch (e: Exception) {
            Log.w(TAG, "getVideoMetaData MediaExtractor failed: $src", e)
        } finally {
            try {
                // The safe call covers the case where the MediaExtractor constructor itself threw
                // and mediaExtractor is still null.
                mediaExtractor?.release()
            } catch (e: Exception) {
                Log.w(TAG, "mediaExtractor.release() failed", e)
            }
        }

        // MediaExtractor 失败或返回不完整时，用 Retriever 兜底补齐缺失字段。
        if (width <= 0 || height <= 0 || frames == 0L && frameRate == 0) {
            val fallback = getVideoMetaDataByRetriever(src)
            if (fallback != null) {
                if (width <= 0) width = fallback.width
                if (height <= 0) height = fallback.height
                if (frames == 0L) frames = fallback.frames
                if (frameRate == 0) frameRate = fallback.frameRate
            }
        }
        return VideoMetaData(
            width = width,
            height = height,
            frames = frames,
            frameRate = frameRate
        )
    }

    companion object {
        private const val TAG = "TUNIImagePickerManagerKT"
        /**
         * Placed in the companion object so it can run without a manager instance. imageSize is
         * read as width at index 0 and height at index 1, and type keeps only the part after the
         * last '/' of the MIME type.
         */
        fun getImageInfoWithUri(
            context: Context,
            uri: Uri
        ): ImageInfoCB {
            val imageCB = ImageInfoCB()
            val wh = uri.imageSize(context)
            imageCB.width = wh[0].toFloat()
            imageCB.height = wh[1].toFloat()
            imageCB.orientation = uri.imageOrientation(context)
            val mimeType = uri.mimeType(context).split('/')
            imageCB.type = mimeType.last()
            return imageCB
        }
    }
    
}
