/*
 * Holds the trimmer's video facts and its chosen cut range. setData reads the duration on an io
 * thread, then derives a thumbnail gap and count. It stores both objects in the plain properties
 * and posts them to the two LiveData. The properties stay null until that background work
 * succeeds. A failed read or a zero duration posts nothing and leaves any earlier values in place.
 */
package com.calverex.smart.thingsmart_videocutter.ui

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.thingsmart_videocutter.Config

/**
 * The trimmer's data: the video (length, thumbnails) and the range chosen to cut. [setData]
 * reads the video's length off the main thread and posts both.
 */
class ClipManager(private val context: Context) {

    /** A video to cut: [thumbCount] thumbnails, [thumbGap] ms apart. */
    class VideoInfo(val mMediaPath: String, val duration: Long, val thumbGap: Long, val thumbCount: Int)

    /** The range to cut, in ms. */
    class VideoClip(var startClipMillSec: Long, var endClipMillSec: Long)

    val videoInfoLD = MutableLiveData<VideoInfo>()
    val videoClipLD = MutableLiveData<VideoClip>()

    var videoInfo: VideoInfo? = null
        private set
    var videoClip: VideoClip? = null
        private set

    fun setData(videoUri: String) {
        ThreadEnv.io().execute {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(context, Uri.parse(videoUri))
                // A missing or non-numeric duration becomes 0, which the next check rejects.
                val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
                if (duration <= 0) {
                    L.e(TAG, "no duration: $videoUri")
                    return@execute
                }
                // The first clip covers the whole video or the configured maximum, whichever is
                // shorter.
                val window = minOf(duration, Config.maxClipSectionMSec)
                // maxOf keeps the gap at least 1 ms, so the division below never divides by zero.
                val gap = maxOf(1L, window / Config.THUMBS_PER_WINDOW)
                // Ceiling division makes the thumbnails span the whole video, not just the window.
                // With a 1000 ms gap, 25000 ms gives 25 thumbnails and 25500 ms gives 26.
                val count = ((duration + gap - 1) / gap).toInt()
                val info = VideoInfo(videoUri, duration, gap, count)
                val clip = VideoClip(0, window)
                videoInfo = info
                videoClip = clip
                videoInfoLD.postValue(info)
                videoClipLD.postValue(clip)
            } catch (e: Exception) {
                L.e(TAG, "setData: ${e.message}")
            } finally {
                // Runs on every path, including the early return for a missing duration.
                retriever.release()
            }
        }
    }

    companion object {
        private const val TAG = "ClipManager"
    }
}
