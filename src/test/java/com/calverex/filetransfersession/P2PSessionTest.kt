package com.calverex.filetransfersession

import android.os.Looper
import com.calverex.filetransfersession.bean.ThingConnConfig
import com.calverex.filetransfersession.bean.ThingDownload
import com.calverex.filetransfersession.bean.ThingDownloadStreamReceived
import com.calverex.filetransfersession.bean.ThingInitConfig
import com.calverex.filetransfersession.bean.ThingUploadFile
import com.calverex.smart.p2p.P2PFileStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A P2P file-transfer session over the P2P stand-in: files streamed in packets (hex, numbered
 * per file), and uploads into an album, one at a time, with each upload's own path in its
 * progress.
 */
@RunWith(RobolectricTestRunner::class)
class P2PSessionTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val robot = "6c1a9f00c0ffee07"
    private val log = mutableListOf<String>()
    private lateinit var session: IThingP2PSession

    @Before
    fun setUp() {
        P2PFileStandIn.reload()
        ThingP2pSessionManager.initSDK(ThingInitConfig().apply { userId = "ay1600000000001" }, {}, { c, m -> log.add("init $c $m") })
        session = ThingP2pSessionManager.createP2PSession(robot)!!
        session.connect(ThingConnConfig(), {}, { log.add("connected") }, { c, _ -> log.add("connect $c") })
        // Advancing 200 ms runs the posted connect callback, so "connected" is the first log entry
        // in every test.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
    }

    @After
    fun tearDown() {
        ThingP2pSessionManager.deInitSDK({}, { _, _ -> })
    }

    @Test
    fun streamsFilesInPackets() {
        val packets = mutableListOf<ThingDownloadStreamReceived>()
        // The two files in the JSON list are streamed in list order, and each one gets its own
        // file serial number, 0 and then 1.
        session.downloadStream(ThingDownload().apply {
            albumName = "ipc_sweeper_robot"
            jsonfiles = """{"files":["map_1765843200.bin","navPath_1765843320.bin"]}"""
        }, { log.add("stream started") }, { c, m -> log.add("stream $c $m") }) { packets.add(it) }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("connected", "stream started"), log)
        // 10 bytes in packets of 4, then 2 bytes
        assertEquals(listOf("a5010203", "04050607", "0809", "7e7f"), packets.map { it.packetData })
        // Pairs of file serial number and packet index: the first file yields packets 0, 1 and 2,
        // and the second file starts again at index 0.
        assertEquals(listOf(0 to 0, 0 to 1, 0 to 2, 1 to 0), packets.map { it.fileSerialNumber to it.packetIndex })
        // fileLength is the whole file's 10 bytes, not the 4 bytes of this packet.
        assertEquals(10, packets[0].fileLength)
    }

    @Test
    fun uploadsOneFileAtATimeIntoTheAlbum() {
        val first = folder.newFile("note_a.txt").apply { writeText("hi") }
        val second = folder.newFile("note_b.txt").apply { writeText("yo") }
        val progress = mutableListOf<String>()
        val upload = { f: java.io.File ->
            session.uploadFile(ThingUploadFile().apply {
                albumName = "notes"
                filePath = f.path
            }, { log.add("uploaded ${f.name}") }, { c, m -> log.add("upload $c $m") }) { progress.add("${it.filePath} ${it.progress.toInt()}") }
        }
        upload(first)
        // The second upload is refused before the looper runs, so the error comes back at once
        // while the first upload is still pending.
        upload(second)
        assertEquals("upload ${FileTransferError.P2P_UPLOADING.code} p2p is uploading", log.last())
        shadowOf(Looper.getMainLooper()).idle()
        // Idling lets the first upload finish; the refused second upload does not run.
        assertEquals("uploaded note_a.txt", log.last())

        // Once the first upload is done, the same file is accepted.
        upload(second)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("uploaded note_b.txt", log.last())
        // Each upload reports 50 and then 100 under its own path, with no progress from the
        // refused attempt.
        assertEquals(listOf("${first.path} 50", "${first.path} 100", "${second.path} 50", "${second.path} 100"), progress)
        assertEquals(listOf("note_a.txt", "note_b.txt"),
            P2PFileStandIn.get().album(robot, "notes").map { (it as com.alibaba.fastjson.JSONObject).getString("filename") })
    }

    @Test
    fun aCancelledUploadStopsAndTheNextUploadStarts() {
        val first = folder.newFile("note_a.txt").apply { writeText("hi") }
        val second = folder.newFile("note_b.txt").apply { writeText("yo") }
        val upload = { f: java.io.File ->
            session.uploadFile(ThingUploadFile().apply {
                albumName = "notes"
                filePath = f.path
            }, { log.add("uploaded ${f.name}") }, { c, m -> log.add("upload $c $m") }) {}
        }
        upload(first)
        // Cancelling before the looper runs stops the first upload, which never reports
        // "uploaded", and the second upload is then accepted without the P2P_UPLOADING error.
        session.cancelUpDownloadFile({ log.add("cancelled") }, { c, m -> log.add("cancel $c $m") })
        upload(second)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("connected", "cancelled", "uploaded note_b.txt"), log)
        // The cancelled file never reaches the album.
        assertEquals(listOf("note_b.txt"),
            P2PFileStandIn.get().album(robot, "notes").map { (it as com.alibaba.fastjson.JSONObject).getString("filename") })
    }
}
