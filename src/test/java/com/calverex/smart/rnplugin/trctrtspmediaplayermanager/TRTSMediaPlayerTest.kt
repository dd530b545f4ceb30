/*
 * Runs TRTSMediaPlayer end to end on a camera panel activity after signing an account in through
 * TuYaModule. Before initStream, openStream and startPlay, the player needs init with a
 * ReactApplicationContext whose current activity carries the devId extra, then a stream-start
 * callback and an attached RTSPMediaPlayerView. Every asynchronous answer goes into a blocking
 * queue. next drains that queue while spinning the main looper, because answers come both from
 * posted main-thread work and from other threads. Frames are observed through the view's monitor,
 * and the stream is ended from outside with a LAN command.
 */
package com.calverex.smart.rnplugin.trctrtspmediaplayermanager

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.calverex.smart.rnplugin.trctrtspmediaplayermanager.utils.CMDCreator
import com.calverex.smart.rnplugin.trctrtspmediaplayermanager.utils.TRTSMediaPlayer
import com.calverex.smart.rnplugin.trctrtspmediaplayermanager.view.IRTSPResultCallback
import com.calverex.smart.rnplugin.trctrtspmediaplayermanager.view.RTSPMediaPlayerView
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.stub.CloudStandIn
import com.calverex.smart.stub.LanStandIn
import com.facebook.react.bridge.ReactApplicationContext
import com.garbefen.uniplugin_module.TuYaModule
import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.feature.uniapp.bridge.UniJSCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The RTSP LAN player on a camera panel: the hall camera on the LAN takes the stream password,
 * opens its stream and the frames reach the view, rotated as the stream says; a snapshot is
 * written; when the camera stops streaming the player reports the disconnect. A device that is
 * not on the LAN fails to init, and a stream opened without the password fails after its retries.
 */
@RunWith(RobolectricTestRunner::class)
class TRTSMediaPlayerTest {

    private val camera = "6c1a9f00c0ffee05"
    /**
     * A thread-safe queue, since events can be added off the main thread while the test thread
     * polls.
     */
    private val events = LinkedBlockingQueue<String>()
    private fun result(name: String) = object : IRTSPResultCallback {
        override fun onSuccess(code: Int) {
            events.add("$name ok $code")
        }

        override fun onError(errorCode: String, errorMessage: String) {
            events.add("$name error $errorCode $errorMessage")
        }
    }

    /**
     * Returns the next event within 15 s of real time, or null. Each pass runs the main looper
     * first and then waits up to 20 ms on the queue.
     */
    private fun next(): String? {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            events.poll(20, TimeUnit.MILLISECONDS)?.let { return it }
        }
        return null
    }

    /**
     * Builds a fresh player on each call, reloading the cloud and LAN classes and signing in again
     * first.
     */
    private fun player(devId: String): Pair<TRTSMediaPlayer, RTSPMediaPlayerView> {
        CloudStandIn.reload()
        LanStandIn.reload()
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val tuya = TuYaModule()
        tuya.mUniSDKInstance = UniSDKInstance(page)
        val ignored = object : UniJSCallback {
            override fun invoke(data: Any?) {}
            override fun invokeAndKeepAlive(data: Any?) {}
        }
        tuya.init(ignored)
        tuya.loginWithPhonePassword("86", "13800000001", "Lin@2024", ignored)
        shadowOf(Looper.getMainLooper()).idle()
        // The device id travels only as this activity's devId extra, since init is given the
        // context and no id.
        val panel = Robolectric.buildActivity(Activity::class.java,
            Intent(RuntimeEnvironment.getApplication(), Activity::class.java).putExtra("devId", devId)).setup().get()
        val react = ReactApplicationContext(RuntimeEnvironment.getApplication())
        react.onHostResume(panel)
        val player = TRTSMediaPlayer()
        // The lambda is the disconnect listener, and its "disconnected" entry is what the first
        // test waits for at the end.
        player.init(react) { events.add("disconnected") }
        player.setStartStreamCallback { events.add("stream started") }
        val view = RTSPMediaPlayerView(panel)
        panel.setContentView(view)
        player.setMediaPlayerView(view)
        return player to view
    }

    @Test
    fun playsTheCameraStreamUntilTheCameraStops() {
        val (player, view) = player(camera)
        player.initStream(result("init"))
        // Result code 0 marks success for both init and open.
        assertEquals("init ok 0", next())
        player.openStream(result("open"))
        assertEquals("open ok 0", next())
        // The stream-start callback comes after the open result, so it is the next queued event.
        assertEquals("stream started", next())
        assertEquals(0, player.startPlay())
        val end = System.currentTimeMillis() + 5_000
        // Waits up to 5 s of real time for at least three frames, running the looper so frames
        // posted to the view are handled.
        while (view.getmMonitor().frames < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // One more idle runs any frame work still posted, so the monitor's width, height and
        // rotation are settled before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        val monitor = view.getmMonitor()
        assertEquals(listOf(64, 36, 90f), listOf(monitor.frameWidth, monitor.frameHeight, monitor.rotation))

        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "shots").apply { mkdirs() }
        // The directory path ends in a slash, and the player chooses the file name.
        player.snapshot(dir.absolutePath + "/", object : TRTSMediaPlayer.SnapshotCallback {
            override fun onSuccess(code: Int) {
                events.add("snapshot ok")
            }

            override fun onFail(code: Int, errMessage: String) {
                events.add("snapshot failed")
            }
        })
        assertEquals("snapshot ok", next())
        // Exactly one file is written, and its name prefix includes 90, the same rotation checked
        // above.
        assertTrue(dir.list()!!.single().startsWith("rtsp_snapshot_false_90_"))

        // Stops stream_0 from outside the player; the command's own result is ignored, and only
        // the player's disconnect report matters.
        TRTSMediaPlayer.sendCMDByLan(camera, CMDCreator.getCMD("lan_stream_stop", CMDCreator.CMDUrl("stream_0")),
            object : IResultCallback {
                override fun onError(code: String, error: String) {}
                override fun onSuccess() {}
            })
        assertEquals("disconnected", next())
        // Each player built in these tests is destroyed before the test goes on or ends.
        player.onDestroy()
    }

    @Test
    fun aDeviceOffTheLanOrAStreamWithoutThePasswordFails() {
        val (light, _) = player("6c1a9f00c0ffee01")
        light.initStream(result("init"))
        // This device is not on the LAN, so initStream answers error 11005.
        assertEquals("init error 11005 device is not local online", next())
        light.onDestroy()

        val (player, _) = player(camera)
        // openStream is called without initStream, so the stream password is never sent, and error
        // -3 arrives only after the retries, within next's 15 s.
        player.openStream(result("open"))
        assertEquals("open error -3 openStream failed", next())
        player.onDestroy()
    }
}
