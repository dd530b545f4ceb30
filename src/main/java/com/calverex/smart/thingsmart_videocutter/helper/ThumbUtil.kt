package com.calverex.smart.thingsmart_videocutter.helper

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.calverex.smart.android.common.utils.L
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Takes the trimmer's thumbnails off the main thread: frame i is the sync frame nearest to
 * i * gap ms. Each frame goes to the callback as it comes, with its index.
 */
class ThumbUtil(private val context: Context) {

    private var executor: ExecutorService? = null

    @Volatile
    private var stopped = false

    fun getThumb(path: String, gapMs: Long, count: Int, callback: (Bitmap, Int) -> Unit) {
        stop()
        stopped = false
        val service = Executors.newSingleThreadExecutor()
        executor = service
        service.execute {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(context, Uri.parse(path))
                for (i in 0 until count) {
                    if (stopped || service.isShutdown) {
                        break
                    }
                    val frame = retriever.getFrameAtTime(i * gapMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                    if (frame != null && !stopped && !service.isShutdown) {
                        callback(frame, i)
                    }
                }
            } catch (e: Exception) {
                L.e(TAG, "getThumb: ${e.message}")
            } finally {
                retriever.release()
            }
        }
    }

    /** Stops taking frames; frames being taken are dropped. */
    fun stop() {
        stopped = true
        executor?.shutdownNow()
        executor = null
    }

    fun release() {
        stop()
    }

    companion object {
        private const val TAG = "ThumbUtil"
    }
}
