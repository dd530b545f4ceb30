/*
 * Calls TUNIImagePickerManagerKT directly, without a mini-app, with callbacks that record each
 * reply. Success replies are kept as received and parsed by info, and failures are kept as fail
 * with the error code. A local file answers before getImageInfo returns. For the URL case, the
 * test polls the main looper until both replies are in, while a loopback HTTP server serves one
 * PNG. Video info comes from Robolectric's shadow extractor and retriever, fed for the file's
 * path.
 */
package com.calverex.smart.plugin.tuniimagepickermanager

import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.plugin.tuniimagepickermanager.bean.GetImageInfoParams
import com.calverex.smart.plugin.tuniimagepickermanager.bean.GetVideoInfoParams
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ImageInfoCB
import com.calverex.smart.plugin.tuniimagepickermanager.bean.VideoInfoCB
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import javax.imageio.ImageIO

/**
 * getImageInfo of a local PNG and of one served over loopback: its size, orientation and type;
 * an empty src and an invalid URL fail; getVideoInfo of a video gives its frame rate and bit rate.
 */
@RunWith(RobolectricTestRunner::class)
class TUNIImagePickerManagerKTTest {

    /**
     * Shared by all calls in a test, in the order the replies come.
     */
    private val replies = mutableListOf<String>()
    private val success = ITUNIChannelCallback<ThingPluginResult<ImageInfoCB>> { replies.add(it) }
    /**
     * Keeps only the error's code, so the message takes no part in the comparisons.
     */
    private val fail: (com.calverex.smart.plugin.tunicode.bean.TUNIPluginError, String) -> Unit = { e, _ -> replies.add("fail " + e.code) }

    private fun png(width: Int, height: Int): ByteArray {
        // Encodes an all-black RGB image of this size as PNG with ImageIO on the JVM.
        val out = ByteArrayOutputStream()
        ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out)
        return out.toByteArray()
    }

    /**
     * Reduces a success reply to width, height, orientation and type, taken from its data object.
     */
    private fun info(reply: String) = JSON.parseObject(reply).getJSONObject("data").let {
        listOf(it.getIntValue("width"), it.getIntValue("height"), it.getString("orientation"), it.getString("type"))
    }

    @Test
    fun readsALocalImageAndOneFromAUrl() {
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.cacheDir, "photo.png").apply { writeBytes(png(30, 20)) }
        val picker = TUNIImagePickerManagerKT(app)
        picker.getImageInfo(GetImageInfoParams().apply { src = file.absolutePath }, success, fail)
        // The reply is removed right after the call, so a local file's info is given before
        // getImageInfo returns. A 30 by 20 image reads as up and png.
        assertEquals(listOf(30, 20, "up", "png"), info(replies.removeAt(0)))

        // Port 0 lets the system pick a free port, which is read back from server.address.port.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val bytes = png(12, 40)
        server.createContext("/img/banner.png") { exchange ->
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        try {
            picker.getImageInfo(GetImageInfoParams().apply { src = "http://127.0.0.1:${server.address.port}/img/banner.png" }, success, fail)
            // No context serves none.png, so the server answers 404 and the picker fails with
            // 9201.
            picker.getImageInfo(GetImageInfoParams().apply { src = "http://127.0.0.1:${server.address.port}/img/none.png" }, success, fail)
            val end = System.currentTimeMillis() + 10_000
            // The URL replies are not given before the calls return, so the loop idles the main
            // looper every 10 ms until both replies are in or 10 s pass.
            while (replies.size < 2 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        } finally {
            server.stop(0)
        }
        // The replies are sorted because the two requests may finish in either order. "[12, 40,
        // up, png]" sorts before "fail 9201" because [ comes before f.
        val got = replies.map { if (it.startsWith("fail")) it else info(it).toString() }.sorted()
        assertEquals(listOf("[12, 40, up, png]", "fail 9201"), got)
    }

    @Test
    fun anEmptySrcOrABadUrlFails() {
        val picker = TUNIImagePickerManagerKT(RuntimeEnvironment.getApplication())
        picker.getImageInfo(GetImageInfoParams().apply { src = "" }, success, fail)
        picker.getImageInfo(GetImageInfoParams().apply { src = "nowhere:photo" }, success, fail)
        // Both failures arrive before the calls return, in call order: 9003 for the empty src and
        // 9201 for a src that is no usable URL.
        assertEquals(listOf("fail 9003", "fail 9201"), replies)
    }

    @Test
    fun aVideosInfoGivesItsFrameRateAndBitRate() {
        val app = RuntimeEnvironment.getApplication()
        // The file holds 64 zero bytes, and its track and bitrate come from the shadows registered
        // for its path.
        val file = File(app.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(64)) }
        val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 640, 360).apply {
            setInteger(MediaFormat.KEY_FRAME_RATE, 30)
            // KEY_DURATION is in microseconds, so this is 10 s.
            setLong(MediaFormat.KEY_DURATION, 10_000_000L)
        }
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.absolutePath), format, ByteArray(0))
        ShadowMediaMetadataRetriever.addMetadata(file.absolutePath, MediaMetadataRetriever.METADATA_KEY_BITRATE, "1500000")
        var info: VideoInfoCB? = null
        TUNIImagePickerManagerKT(app).getVideoInfo(GetVideoInfoParams().apply { src = file.absolutePath }, { info = it }, fail)
        // info is read straight after the call, so getVideoInfo answers before returning. fps
        // comes from the track's frame rate and bitrate from the retriever's metadata.
        assertEquals(listOf(30f, 1500000f), listOf(info?.fps, info?.bitrate))
    }
}
