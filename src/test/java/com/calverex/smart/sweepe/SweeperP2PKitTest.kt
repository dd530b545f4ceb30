/*
 * Exercises ThingSweeperP2PKit against P2PFileStandIn, reloaded before each test and driven by the
 * Robolectric main looper clock. Each kit call logs "<name> ok" or "<name> <code>" into results.
 * The transfer listener registered in setUp logs session status, per-file and total progress and
 * finished files into events. The kit is initialised with a user id, then connectDevice has to
 * succeed before querySweeperFile and downloadFile work. Downloaded files are then turned into
 * beans by SweeperP2pUtil.fileToByte.
 */
package com.calverex.smart.sweepe

import android.os.Looper
import com.calverex.filetransfersession.FileTransferError
import com.calverex.filetransfersession.bean.ThingAlbumFileIndex
import com.calverex.filetransfersession.bean.ThingConnConfig
import com.calverex.filetransfersession.bean.ThingDownloadComplete
import com.calverex.filetransfersession.bean.ThingDownloadFile
import com.calverex.filetransfersession.bean.ThingDownloadProgress
import com.calverex.filetransfersession.bean.ThingDownloadTotalProgress
import com.calverex.filetransfersession.bean.ThingInitConfig
import com.calverex.filetransfersession.bean.ThingSessionStatus
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.p2p.P2PFileStandIn
import com.calverex.smart.sweepe.p2p.callback.SweeperFileTransListener
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PKitCallback
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PKitDataCallback
import com.calverex.smart.sweepe.p2p.kit.ThingSweeperP2PKit
import com.calverex.smart.sweepe.p2p.manager.SweeperP2pUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The robot vacuum's P2P kit over the P2P stand-in (stubs/data/p2p.json): connect, the album
 * "ipc_sweeper_robot", downloading the map and the clean path, and turning them into the panel's
 * hex beans.
 */
@RunWith(RobolectricTestRunner::class)
class SweeperP2PKitTest {

    /**
     * Gives each test a fresh temporary directory for downloads, removed after the test.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private val robot = "6c1a9f00c0ffee07"
    private val kit = ThingSweeperP2PKit()
    private val results = mutableListOf<String>()
    private val events = mutableListOf<String>()

    private fun result(name: String) = object : SweeperP2PKitCallback {
        override fun onSuccess() {
            results.add("$name ok")
        }

        override fun onError(errorCode: Int, errorMsg: String?) {
            results.add("$name $errorCode")
        }
    }

    /**
     * Progress values are cut to whole numbers with toInt, so a total of 99.9 would log as 99.
     */
    private val listener = object : SweeperFileTransListener {
        override fun onSessionStatusChanged(status: ThingSessionStatus) {
            events.add("status ${status.status}")
        }

        override fun onFileTotalProgress(totalProgress: ThingDownloadTotalProgress) {
            events.add("total ${totalProgress.progress.toInt()}")
        }

        override fun onFileFinished(complete: ThingDownloadComplete) {
            events.add("finished ${complete.fileName} ${complete.index}")
        }

        override fun onFileProgress(progress: ThingDownloadProgress) {
            events.add("progress ${progress.fileName} ${progress.progress.toInt()}")
        }
    }

    @Before
    fun setUp() {
        P2PFileStandIn.reload()
        kit.addFileTransListener(listener)
        // The init result is not checked here; it shows up in results together with the connect
        // result in the download test.
        kit.initP2PSDKWithUserId(ThingInitConfig().apply { userId = "ay1600000000001" }, result("init"))
    }

    @After
    fun tearDown() {
        // Passing null means nothing receives the result of deInit.
        kit.deInit(null)
    }

    /**
     * Advances the main looper clock by ms; with the default of 0 it only runs work already due.
     */
    private fun idle(ms: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS)
    }

    @Test
    fun downloadsTheMapAndCleanPathOfTheAlbum() {
        kit.connectDevice(robot, ThingConnConfig(), result("connect"))
        // 200 ms of looper time lets both the init and the connect answer.
        idle(200)
        assertEquals(listOf("init ok", "connect ok"), results)
        assertTrue(kit.isActiveSync(robot))

        var files: List<ThingAlbumFileIndex> = emptyList()
        kit.querySweeperFile(robot, SweeperP2pUtil.ALBUM_NAME, object : SweeperP2PKitDataCallback<List<ThingAlbumFileIndex>> {
            override fun onSuccess(result: List<ThingAlbumFileIndex>) {
                files = result
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                results.add("query $errorCode")
            }
        })
        idle()
        assertEquals(3, files.size)
        // The album holds three files, and only names whose fileType is 0 or 1 are kept for the
        // download.
        val wanted = files.filter { SweeperP2pUtil.fileType(it.filename!!) in listOf(0, 1) }.map { it.filename!! }

        val target = folder.newFolder("sweeper")
        kit.downloadFile(robot, ThingDownloadFile().apply {
            albumName = SweeperP2pUtil.ALBUM_NAME
            filePath = target.path
            // The files to fetch are passed as a JSON object with a files array, here the first
            // two matching names.
            jsonfiles = """{"files":["${wanted[0]}","${wanted[1]}"]}"""
        }, result("download"))
        idle()
        assertEquals("download ok", results.last())
        assertTrue(events.contains("finished map_1765843200.bin 0"))
        assertTrue(events.contains("total 100"))
        // The last event is a finished notice with an empty name and index -1, and it comes after
        // the per-file notices.
        assertEquals("finished  -1", events.last())

        // Type 0 is read as the map, and the file's bytes come back as an upper-case hex string in
        // data.
        val map = SweeperP2pUtil.fileToByte(robot, 0, File(target, "map_1765843200.bin"))!!
        assertEquals("A5010203040506070809", map.data)
        // The clean path's type is taken from its file name, and fileType gives 1 for it.
        val path = SweeperP2pUtil.fileToByte(robot, SweeperP2pUtil.fileType("cleanPath_1765843260.bin"), File(target, "cleanPath_1765843260.bin"))!!
        assertEquals(1, path.type)
        assertEquals("0A0BFF", path.data)
        // the kit hands the file over and removes it
        assertFalse(File(target, "map_1765843200.bin").exists())

        // Disconnect answers without any looper time passing.
        kit.disconnectDevice(robot, result("disconnect"))
        assertEquals("disconnect ok", results.last())
        assertFalse(kit.isActiveSync(robot))
    }

    @Test
    fun aDeviceThatDoesNotAnswerFailsAfterTheTimeout() {
        // Downloading from a device that was never connected fails at once with P2P_CONNECT_NOT.
        kit.downloadFile("6c1a9f00c0ffee99", ThingDownloadFile(), result("download"))
        assertEquals("download ${FileTransferError.P2P_CONNECT_NOT.code}", results.last())

        // With a 5000 ms timeout, nothing new is reported at 4999 ms, and ERR_NO_RESPONSE arrives
        // exactly when the clock reaches 5000 ms.
        kit.connectDevice("6c1a9f00c0ffee99", ThingConnConfig().apply { timeout = 5000 }, result("connect"))
        idle(4999)
        assertEquals("download ${FileTransferError.P2P_CONNECT_NOT.code}", results.last())
        idle(1)
        assertEquals("connect ${P2PFileStandIn.ERR_NO_RESPONSE}", results.last())

        var active: Boolean? = null
        // On the unconnected device, isActive answers through onError with P2P_CONNECT_NOT and
        // never calls onSuccess, so active stays null.
        kit.isActive("6c1a9f00c0ffee99", object : IThingResultCallback<Boolean> {
            override fun onSuccess(result: Boolean) {
                active = result
            }

            override fun onError(errorCode: String, errorMessage: String) {
                results.add("active $errorCode")
            }
        })
        assertEquals("active ${FileTransferError.P2P_CONNECT_NOT.code}", results.last())
        assertNull(active)
    }
}
