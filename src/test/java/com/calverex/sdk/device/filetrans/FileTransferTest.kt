package com.calverex.sdk.device.filetrans

import android.os.Looper
import com.calverex.smart.sdk.device.filetrans.FileInfoModel
import com.calverex.smart.sdk.device.filetrans.FileStatusInfo
import com.calverex.smart.sdk.device.filetrans.FileTransferListener
import com.calverex.smart.stub.FileTransferDeviceStandIn
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.random.Random

/**
 * A file goes to a device: the device takes it after the file-ready request, in packets that it
 * acknowledges, and the listener hears Begin, the progress and Finish; a file the device refuses,
 * a device that doesn't answer and a broken acknowledgement.
 */
@RunWith(RobolectricTestRunner::class)
class FileTransferTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val heard = mutableListOf<String>()
    private val listener = object : FileTransferListener {
        override fun onFileTransfer(devId: String, statusInfo: FileStatusInfo) {
            // For example "Progress 1024", or "Failed 0 " followed by the error text.
            heard.add("${statusInfo.status} ${statusInfo.doneSize}" + (statusInfo.msg?.let { " $it" } ?: ""))
        }
    }

    @Before
    fun setUp() = FileTransferDeviceStandIn.reload()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun file(name: String, size: Int): FileInfoModel {
        val f = folder.newFile(name)
        // The fixed seed makes every file of the same size hold the same bytes, which is why the
        // second file in the overlap test is overwritten.
        f.writeBytes(Random(7).nextBytes(size))
        return FileInfoModel("f-$name", name, f.path, size.toLong())
    }

    @Test
    fun sendsAFileInPackets() {
        val info = file("chime.ogg", 2500)
        FileTransferImpl("6c1a9f00c0ffee03", listener).sendFile(info)
        idle()
        // 2500 bytes go out in packets of 1024: progress after 1024 and 2048 bytes, then Finish
        // once the last 452 bytes are acknowledged.
        assertEquals(listOf("Begin 0", "Progress 1024", "Progress 2048", "Finish 2500"), heard)
        assertArrayEquals(java.io.File(info.filePath).readBytes(),
            FileTransferDeviceStandIn.get().file("6c1a9f00c0ffee03", "chime.ogg"))
    }

    @Test
    fun aSecondFileSentBeforeTheFirstIsDoneArrivesIntact() {
        val transfer = FileTransferImpl("6c1a9f00c0ffee03", listener)
        val second = file("ring.ogg", 2500)
        // Filling the file with 2s makes it differ from the seeded first file, so any mix-up
        // between the two transfers would show in the bytes received.
        java.io.File(second.filePath).writeBytes(ByteArray(2500) { 2 })
        // the second file goes out before the device has answered for the first
        transfer.sendFile(file("chime.ogg", 2500))
        transfer.sendFile(second)
        idle()
        assertEquals("Finish 2500", heard.last())
        assertTrue(heard.toString(), heard.none { it.startsWith("Failed") })
        assertArrayEquals(ByteArray(2500) { 2 }, FileTransferDeviceStandIn.get().file("6c1a9f00c0ffee03", "ring.ogg"))
    }

    @Test
    fun refusedFilesSilentDevicesAndBrokenAcksFail() {
        // Device ee04 refuses both files, with code 2 for notes.txt and code 1 for big.bin; the
        // unknown device times out. Each failure is reported once, with 0 bytes done.
        FileTransferImpl("6c1a9f00c0ffee04", listener).sendFile(file("notes.txt", 100))
        FileTransferImpl("6c1a9f00c0ffee04", listener).sendFile(file("big.bin", 5000))
        FileTransferImpl("no-such-device", listener).sendFile(file("a.bin", 10))
        idle()
        assertEquals(3, heard.size)
        assertTrue(heard[0], heard[0].startsWith("Failed 0 [publishTransparentDataAsync] File ready failed: notes.txt, code: 2"))
        assertTrue(heard[1], heard[1].endsWith("code: 1"))
        assertTrue(heard[2], heard[2].startsWith("Failed 0 [publishTransparentDataAsync] File ready error: TIMEOUT"))

        heard.clear()
        val transfer = FileTransferImpl("6c1a9f00c0ffee04", listener)
        // A two-byte payload is not a valid acknowledgement; it is dropped without any call to the
        // listener.
        transfer.onDataReceived(byteArrayOf(1, 2))
        assertEquals(emptyList<String>(), heard)
    }
}
