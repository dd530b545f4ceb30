/*
 * Sends one file at a time to one device and tells the listener how it goes. sendFile opens a new
 * session and asks the device whether it takes the file. The answer is posted to the main looper
 * as a FileReadyCallback result, and startFileUpload then reads the whole file and sends its first
 * packet. Acknowledgements arrive through onDataReceived, and parseResponseData either sends the
 * next packet, reports Finish or reports Failed. Only the session held in current can be advanced,
 * so starting a new transfer makes acknowledgements of the earlier one be ignored.
 */
package com.calverex.sdk.device.filetrans

import android.os.Handler
import android.os.Looper
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.sdk.device.filetrans.FileInfoModel
import com.calverex.smart.sdk.device.filetrans.FileResponse
import com.calverex.smart.sdk.device.filetrans.FileStatusInfo
import com.calverex.smart.sdk.device.filetrans.FileTransferListener
import com.calverex.smart.sdk.device.filetrans.ReqType
import com.calverex.smart.sdk.device.filetrans.Status
import com.calverex.smart.stub.FileTransferDeviceStandIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicInteger

/**
 * Sends files to one device: a file-ready request over the device's transparent data channel
 * (FileReadyCallback hears the answer), then the file in packets over the LAN (UDP); the device
 * acknowledges each packet with its session id, the bytes it holds and a code (0 fine), which
 * parseUdpPackData reads. The listener hears Begin, Progress, Finish or Failed.
 */
class FileTransferImpl(
    val devId: String,
    private val listener: FileTransferListener?,
) : FileTransferDeviceStandIn.PackReceiver {

    internal val TAG = "FileTransferImpl"

    /** The session of this transfer; each transfer to a device gets its own. */
    var sessionId: Int = SESSIONS.incrementAndGet()
        private set

    /**
     * Unconfined starts each launched block at once in the caller's thread, and SupervisorJob
     * keeps one failing parse from cancelling the scope for later acknowledgements.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)
    /**
     * The one session that acknowledgements may advance; it is null before the first sendFile and
     * after a transfer finishes or fails.
     */
    private var current: FileTransferSession? = null

    class FileTransferSession(val sessionId: Int, val fileInfo: FileInfoModel) {
        /**
         * The whole file, filled by startFileUpload; each packet is a slice of it.
         */
        internal var data = ByteArray(0)
        /**
         * Bytes the device has confirmed so far; this is also the file offset of the next packet.
         */
        internal var sent = 0
    }

    /** Asks the device to take the file; its answer comes on the main looper. */
    fun sendFile(fileInfo: FileInfoModel) {
        // Replaces the id drawn at construction, so each sendFile call gets a fresh, never reused
        // number from the shared counter.
        sessionId = SESSIONS.incrementAndGet()
        val session = FileTransferSession(sessionId, fileInfo)
        current = session
        val callback = FileReadyCallback(this, session, fileInfo)
        // A null code means the device did not answer; it becomes the TIMEOUT error below.
        val code = FileTransferDeviceStandIn.get().fileReady(devId, sessionId, fileInfo.fileName, fileInfo.fileSize)
        // Answers are posted, so FileReadyCallback always runs on the main thread, even when
        // fileReady returns at once.
        Handler(Looper.getMainLooper()).post {
            if (code == null) {
                callback.onError("TIMEOUT", "device $devId did not answer")
            } else {
                callback.onSuccess(listOf(FileResponse(fileInfo.fileId, code)))
            }
        }
    }

    internal fun startFileUpload(session: FileTransferSession, fileInfo: FileInfoModel) {
        try {
            // Reads the whole file into memory; sendNextPack copies its packets from this array.
            session.data = File(fileInfo.filePath).readBytes()
        } catch (e: IOException) {
            reportFailure(session, fileInfo, "read ${fileInfo.filePath} failed: ${e.message}")
            return
        }
        notifyTransferStart(listener, devId, fileInfo.fileId, session.data.size.toLong())
        sendNextPack(session)
    }

    private fun sendNextPack(session: FileTransferSession) {
        // Example: with 1024 bytes sent, a packet size of 512 and a 1300-byte file, end is
        // min(1536, 1300) = 1300, so bytes 1024 to 1299 go out at offset 1024.
        val end = minOf(session.sent + FileTransferDeviceStandIn.get().packetSize(devId), session.data.size)
        FileTransferDeviceStandIn.get().sendPack(
            devId, session.sessionId, session.sent.toLong(), session.data.copyOfRange(session.sent, end), this
        )
    }

    override fun onDataReceived(data: ByteArray) {
        scope.launch { parseUdpPackData(data) }
    }

    /** One acknowledgement: session id (4 bytes), bytes the device holds (4), code (1). */
    internal fun parseResponseData(data: ByteArray, devId: String, sessionId: Int) {
        // ByteBuffer reads big-endian by default. The bytes 00 00 00 07, 00 00 04 00, 00 give
        // session 7, 1024 bytes received and code 0.
        val buffer = ByteBuffer.wrap(data)
        val ackSession = buffer.int
        val received = buffer.int
        val code = buffer.get().toInt()
        val session = current
        // The ack must match the live session; a late ack of a replaced or ended transfer only
        // logs.
        if (session == null || ackSession != session.sessionId) {
            L.w(TAG, "ack of session $ackSession from $devId ignored")
            return
        }
        if (code != 0) {
            reportFailure(session, session.fileInfo, "device refused the packet at ${session.sent}: code $code")
            return
        }
        // The count comes from the device, not from what was sent, so the next packet starts where
        // the device says it stopped.
        session.sent = received
        // When the device holds at least the file's size, the session is cleared before Finish is
        // reported, so later acks of it are ignored.
        if (received >= session.data.size) {
            current = null
            notifyStatus(session.fileInfo, Status.Finish, received, null)
        } else {
            notifyStatus(session.fileInfo, Status.Progress, received, null)
            sendNextPack(session)
        }
    }

    internal fun reportFailure(session: FileTransferSession, fileInfo: FileInfoModel, msg: String) {
        L.e(TAG, msg)
        // A failure of an older session must not clear a newer one that replaced it.
        if (current === session) {
            current = null
        }
        notifyStatus(fileInfo, Status.Failed, session.sent, msg)
    }

    private fun notifyStatus(fileInfo: FileInfoModel, status: Status, done: Int, msg: String?) {
        listener?.onFileTransfer(devId, FileStatusInfo().apply {
            fileId = fileInfo.fileId
            // The Long file size is narrowed to the Int field of FileStatusInfo.
            fileSize = fileInfo.fileSize.toInt()
            doneSize = done
            this.status = status
            reqType = ReqType.GET
            this.msg = msg
        })
    }

    private companion object {
        /**
         * Shared by every instance, so session ids stay distinct across devices.
         */
        val SESSIONS = AtomicInteger()
    }
}
