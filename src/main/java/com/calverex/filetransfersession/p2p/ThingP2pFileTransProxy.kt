/*
 * Wraps a device's peer-to-peer file-transfer interface: construction builds the SDK, registers
 * one listener and sets the session id. Callers get Kotlin lambdas instead of SDK callbacks. Each
 * asynchronous operation (album query, download, file stream) stores its lambdas in a field before
 * calling the SDK. The shared listener reads those fields when events arrive. Only one pending
 * callback of each kind is held, so a new query or download replaces the earlier one. Fields are
 * cleared when the start call returns a negative code, when a query response arrives, on a
 * download index of -1, or on cancel. Upload, delete, append and destroy just return the SDK's
 * integer result.
 */
package com.calverex.filetransfersession.p2p

import com.alibaba.fastjson.JSON
import com.calverex.filetransfersession.bean.ThingAlbumFileIndexes
import com.calverex.smart.android.common.utils.HexUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.p2pfiletrans.ThingP2pFileTransSDKManager
import com.calverex.smart.p2pfiletrans.api.ThingP2pFileTransInterface
import com.calverex.smart.p2pfiletrans.callback.ThingP2pFileTransListener
import java.nio.ByteBuffer

/**
 * The sessionId argument is stored and passed to setSessionId only after the listener has been
 * registered.
 */
class ThingP2pFileTransProxy(devId: String?, sessionId: Int) {

    /**
     * Receives every session status change the SDK reports, unfiltered, with the sessionId the SDK
     * supplies rather than the stored one.
     */
    var onSessionStatusChangedListener: OnSessionStatusChangedListener? = null

    private val sessionId: Int

    private var queryAlbumFileCallback: QueryAlbumFileCallback? = null

    private var downloadCallback: DownloadCallback? = null

    private var fileStreamCallback: GetFileStreamCallback? = null

    /**
     * Resolved on first access, which is the createP2pFileTransfer call in init, so it exists as
     * soon as the constructor finishes.
     */
    private val p2pFileTransfer: ThingP2pFileTransInterface by lazy {
        p2pFileTransfer()
    }

    init {
        this.sessionId = sessionId
        // Order in this block: build the SDK manager, create the transfer with the listener, then
        // set the session id.
        ThingP2pFileTransSDKManager.getBuilder().build()
        p2pFileTransfer.createP2pFileTransfer(devId, object : ThingP2pFileTransListener {
            private val TAG = "ThingP2pFileTransProxy"
            override fun onSessionStatusChanged(sessionId: Int, sessionStatus: Int) {
                L.i(
                    TAG,
                    "onSessionStatusChanged, sessionId=${sessionId}, sessionStatus=${sessionStatus}"
                )
                onSessionStatusChangedListener?.onSessionStatusChanged(sessionId, sessionStatus)
            }

            override fun onFileFinished(event: Int, filename: String?, index: Int, errCode: Int) {
                L.i(TAG, "onFileFinished: $event $filename $index $errCode")
                // Only download-start events reach a callback; upload event codes are only logged.
                if (event == KThingEvent_Download_Start) {
                    downloadCallback?.singleFileSuccess?.invoke(filename ?: "", index)
                    // An index of -1 is treated as the end of the batch: singleFileSuccess still
                    // receives it first, then the callback is dropped so later download events are
                    // ignored.
                    if (index == -1) {
                        downloadCallback = null
                    }
                }
            }

            override fun onProgress(event: Int, progress: Int) {
                L.i(TAG, "onProgress: $event $progress")
                if (event == KThingEvent_Download_Start) {
                    // Progress is passed unscaled, so 42 from the SDK becomes 42.0f.
                    downloadCallback?.onDownloadTotalProgressUpdate?.invoke(progress.toFloat())
                }
            }

            override fun onFileProgress(event: Int, progress: Int, filename: String?) {
                L.i(TAG, "onFileProgress: $event $progress $filename")
                if (event == KThingEvent_Download_Start) {
                    downloadCallback?.onDownloadProgressUpdate?.invoke(progress.toFloat(), filename ?: "")
                }
            }

            override fun onP2pResponse(event: Int, errCode: Int, data: String) {
                L.i(TAG, "onP2pResponse: $event $data")
                // Only album-query responses (command 0x0c) are handled; any other response is
                // only logged.
                if (event == Thing_CMD_IO_CTRL_ALBUM_QUERY) {
                    if (errCode != 0) {
                        queryAlbumFileCallback?.fail?.invoke(errCode, data)
                    } else {
                        val thingAlbumFileIndexes = JSON.parseObject(data, ThingAlbumFileIndexes::class.java)
                        queryAlbumFileCallback?.success?.invoke(thingAlbumFileIndexes)
                    }
                    // Cleared after either outcome, so a response arriving with no pending query
                    // invokes nothing.
                    queryAlbumFileCallback = null
                }
            }

            override fun onStreamRecved(
                event: Int,
                sessionId: Int,
                totalfiles: Int,
                filename: String,
                fileIndex: Int,
                fileLength: Int,
                pack: ByteBuffer?,
                packageLength: Int,
                packageType: Int
            ) {
                // Packets are skipped entirely unless a stream callback is registered; this
                // callback is not cleared on success, so it keeps receiving later packets.
                fileStreamCallback?.onFileStreamReceived?.let { onFileStreamReceived ->
                    // The packet payload is handed on as a hex string
                    val packHex = pack?.let {
                        // Copies at most packageLength bytes and never more than remain:
                        // packageLength 1024 with 600 remaining copies 600. The get advances the
                        // buffer's position; a null pack yields an empty string.
                        val arr = ByteArray(minOf(packageLength, it.remaining()))
                        it.get(arr, 0, arr.size)
                        HexUtil.bytesToHexString(arr)
                    } ?: ""
                    L.i(TAG, "onStreamRecved: $packageType $fileIndex")
                    onFileStreamReceived.invoke(
                        totalfiles,
                        filename,
                        fileIndex, fileLength,
                        packHex,
                        packageLength, packageType)
                }
            }
        })
        p2pFileTransfer.setSessionId(sessionId)
    }

    fun queryAlbumFile(
        albumName: String?,
        success: (ThingAlbumFileIndexes) -> Unit,
        fail: (Int, String) -> Unit
    ) {
        // Stored before the SDK call because the response comes back through onP2pResponse.
        queryAlbumFileCallback = QueryAlbumFileCallback(
            success,
            fail
        )
        val invokeResult = p2pFileTransfer.queryAlbumFile(albumName)
        L.i(TAG, "queryAlbumFile, ret=$invokeResult")
        // A negative return means the request was not issued: fail runs at once with that code,
        // and the callback is cleared so it cannot also fire later.
        if (invokeResult < 0) {
            queryAlbumFileCallback = null
            fail.invoke(invokeResult, "invoke fail")
        }
    }

    fun startDownloadFiles(
        albumName: String?,
        folder: String?,
        fileJson: String?,
        onDownloadProgressUpdate: (Float, String) -> Unit,
        onDownloadTotalProgressUpdate: (Float) -> Unit,
        singleFileSuccess: ((String, Int) -> Unit)?,
        success: (() -> Unit)? = null,
        fail: ((Int, String) -> Unit)? = null
    ) {
        L.i(TAG, "startDownloadFiles: ")
        // success and fail are not stored; they report only whether the start call was accepted,
        // not when the files finish.
        downloadCallback = DownloadCallback(
            onDownloadProgressUpdate,
            onDownloadTotalProgressUpdate,
            singleFileSuccess
        )
        val startDownloadFiles = p2pFileTransfer.startDownloadFiles(albumName, folder, fileJson)
        L.i(TAG, "startDownloadFiles: ret=$startDownloadFiles")
        if (startDownloadFiles < 0) {
            downloadCallback = null
            fail?.invoke(startDownloadFiles, "invoke fail")
        } else {
            success?.invoke()
        }
    }

    fun cancelUpDownloadFile(
        success: () -> Unit,
        fail: (Int, String) -> Unit
    ) {
        // Cleared before cancelling, so progress events stop reaching the caller even if the
        // cancel call returns a negative code.
        downloadCallback = null
        val cancelUpDownloadFile = p2pFileTransfer.cancelUpDownloadFile()
        L.i(TAG, "cancelUpDownloadFile: ret=$cancelUpDownloadFile")
        if (cancelUpDownloadFile >= 0) {
            success.invoke()
        } else {
            fail.invoke(cancelUpDownloadFile, "cancel download fail")
        }
    }

    /**
     * Returns the SDK code as well as invoking success or fail; success means only that the start
     * was accepted.
     */
    fun startGetFileStream(
        albumName: String?,
        fileJson: String?,
        onFileStreamReceived: (Int, String, Int, Int, String, Int, Int) -> Unit,
        success: (() -> Unit)? = null,
        fail: ((Int, String) -> Unit)? = null
    ): Int {
        L.i(TAG, "startGetFileStream: ")
        fileStreamCallback = GetFileStreamCallback(
            onFileStreamReceived,
        )
        val startGetFileStream = p2pFileTransfer.startGetFileStream(albumName, fileJson)
        L.i(TAG, "startGetFileStream: ret=$startGetFileStream")
        if (startGetFileStream < 0) {
            fileStreamCallback = null
            fail?.invoke(startGetFileStream, "invoke fail")
        } else {
            success?.invoke()
        }
        return startGetFileStream
    }

    /**
     * Registers no callback; any streamed packets go to whatever fileStreamCallback is already
     * set.
     */
    fun appendDownloadStream(albumName: String, fileJson: String): Int {
        return p2pFileTransfer.appendDownloadFile(albumName, fileJson)
    }

    /**
     * Only the result code reports back, since the listener forwards no upload events.
     */
    fun startUploadFiles(
        albumName: String?,
        folder: String?,
        filename: String?,
        extra_data: String?
    ): Int {
        return p2pFileTransfer.startUploadFiles(albumName, folder, filename, extra_data)
    }

    fun deleteAlbumFile(
        albumName: String?,
        jsonFile: String?
    ): Int {
        return p2pFileTransfer.deleteAlbumFile(albumName, jsonFile)
    }

    /**
     * Stored callbacks and the status listener are left in place.
     */
    fun destroyP2pFileTransfer(): Int {
        return p2pFileTransfer.destroyP2pFileTransfer()
    }

    companion object {
        private const val TAG = "ThingP2pFileTransProxy"
        /**
         * Matched against the event argument of onP2pResponse.
         */
        const val Thing_CMD_IO_CTRL_ALBUM_QUERY = 0x0c

        /**
         * Event codes from the progress and file-finished callbacks; the listener checks only the
         * download-start value.
         */
        const val KThingEvent_Download_Start = 0
        const val KThingEvent_Download_Cancel = 1

        const val KThingEvent_Upload_Start = 2
        const val KThingEvent_Upload_Cancel = 3
    }

    interface OnSessionStatusChangedListener {
        fun onSessionStatusChanged(sessionId: Int, sessionStatus: Int)
    }

    class QueryAlbumFileCallback(
        val success: (ThingAlbumFileIndexes) -> Unit,
        val fail: (Int, String) -> Unit
    )

    class DownloadCallback(
        val onDownloadProgressUpdate: (Float, String) -> Unit,
        val onDownloadTotalProgressUpdate: (Float) -> Unit,
        val singleFileSuccess: ((String, Int) -> Unit)?
    )

    /**
     * Arguments in order: total files, filename, file index, file length, hex payload, package
     * length, package type.
     */
    class GetFileStreamCallback(
        val onFileStreamReceived: (Int, String, Int, Int, String, Int, Int) -> Unit
    )
}
