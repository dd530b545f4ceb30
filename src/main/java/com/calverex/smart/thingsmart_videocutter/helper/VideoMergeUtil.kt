/*
 * Trims a video into a new MP4 by copying compressed samples from a MediaExtractor into a
 * MediaMuxer. mergeVideo opens the source and takes the first video and the first audio track. It
 * adds both formats and starts the muxer, then picks a start time at a video key frame. It copies
 * each track in turn through copyRange over the same window. The listener hears a failure code for
 * a missing track or an exception, and success only after the muxer stops.
 */
package com.calverex.smart.thingsmart_videocutter.helper

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.net.Uri
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.camera.utils.AppUtils
import com.calverex.smart.thingsmart_videocutter.listener.MergeVideoListener
import java.nio.ByteBuffer

/**
 * Cuts the range [startMs, endMs] of a video into a new MP4: the video and audio samples of the
 * range are copied as they are (no re-encoding), their times shifted to start at 0.
 */
class VideoMergeUtil {

    fun mergeVideo(srcPath: String, outPath: String, startMs: Long, endMs: Long, listener: MergeVideoListener) {
        val extractor = MediaExtractor()
        var muxer: MediaMuxer? = null
        try {
            val uri = Uri.parse(srcPath)
            // Content and file URIs use the context-based data source; any other text, such as a
            // plain path, is passed as it is.
            if (uri.scheme == "content" || uri.scheme == "file") {
                extractor.setDataSource(AppUtils.getContext(), uri, null)
            } else {
                extractor.setDataSource(srcPath)
            }
            val videoTrack = findTrack(extractor, "video/")
            if (videoTrack < 0) {
                listener.failure(1)
                return
            }
            val audioTrack = findTrack(extractor, "audio/")
            if (audioTrack < 0) {
                listener.failure(2)
                return
            }
            val videoFormat = extractor.getTrackFormat(videoTrack)
            val audioFormat = extractor.getTrackFormat(audioTrack)
            muxer = MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            // Keeps the source rotation so the output plays the same way; the hint must be set
            // before start.
            if (videoFormat.containsKey(MediaFormat.KEY_ROTATION)) {
                muxer.setOrientationHint(videoFormat.getInteger(MediaFormat.KEY_ROTATION))
            }
            // These are the muxer's track indexes, not the extractor's; tracks must be added
            // before start.
            val outVideo = muxer.addTrack(videoFormat)
            val outAudio = muxer.addTrack(audioFormat)
            muxer.start()
            // The cut starts at the video key frame at or before startMs so the output begins decodable.
            extractor.selectTrack(videoTrack)
            extractor.seekTo(startMs * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
            val syncUs = extractor.sampleTime
            extractor.unselectTrack(videoTrack)
            // Uses the key frame only if it lies before the start. Example: startMs 5000 with a
            // key frame at 4200000 µs cuts from 4200000. A seek that lands on or after 5000000, or
            // finds no sample (-1), uses 5000000.
            val cutStartUs = if (syncUs in 0 until startMs * 1000) syncUs else startMs * 1000
            // Both tracks share cutStartUs as their zero, so audio and video stay aligned in the
            // output.
            copyRange(extractor, videoTrack, muxer, outVideo, maxInput(videoFormat), cutStartUs, endMs * 1000)
            copyRange(extractor, audioTrack, muxer, outAudio, maxInput(audioFormat), cutStartUs, endMs * 1000)
            // stop finishes the file; nulling muxer keeps finally from releasing it twice.
            muxer.stop()
            muxer.release()
            muxer = null
            listener.success()
        } catch (e: Exception) {
            L.e(TAG, "mergeVideo: ${e.message}")
            listener.failure(3)
        } finally {
            extractor.release()
            // An exception from this release is swallowed so cleanup cannot change the result
            // already reported.
            try {
                muxer?.release()
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Gives the index of the first track whose MIME starts with the prefix, such as "video/avc"
     * for "video/", or -1 when none does.
     */
    private fun findTrack(extractor: MediaExtractor, mimePrefix: String): Int {
        for (i in 0 until extractor.trackCount) {
            val mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME)
            if (mime != null && mime.startsWith(mimePrefix)) {
                return i
            }
        }
        return -1
    }

    /**
     * Sizes one sample buffer from the format's max input size when it has one, otherwise 1 MiB.
     */
    private fun maxInput(format: MediaFormat): Int {
        return if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
            format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE)
        } else {
            DEFAULT_BUFFER
        }
    }

    /**
     * Copies one track's samples from startUs through endUs, with times shifted so startUs becomes
     * 0. For example, a sample at 4233000 with startUs 4200000 is written at 33000. The track is
     * unselected at the end, so the next call reads only its own track.
     */
    private fun copyRange(
        extractor: MediaExtractor, track: Int, muxer: MediaMuxer, outTrack: Int, bufferSize: Int,
        startUs: Long, endUs: Long
    ) {
        extractor.selectTrack(track)
        extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
        val buffer = ByteBuffer.allocate(bufferSize)
        val info = MediaCodec.BufferInfo()
        while (true) {
            val size = extractor.readSampleData(buffer, 0)
            if (size < 0) {
                break
            }
            val time = extractor.sampleTime
            // A sample at exactly endUs is still written; the first later one ends the copy.
            if (time > endUs) {
                break
            }
            // Samples read because the seek went back to a sync point before startUs are dropped.
            if (time >= startUs) {
                // readSampleData filled the buffer from position 0; the flags pass key-frame
                // markers on to the muxer.
                info.set(0, size, time - startUs, extractor.sampleFlags)
                muxer.writeSampleData(outTrack, buffer, info)
            }
            if (!extractor.advance()) {
                break
            }
        }
        extractor.unselectTrack(track)
    }

    companion object {
        private const val TAG = "VideoMergeUtil"
        private const val DEFAULT_BUFFER = 1024 * 1024
    }
}
