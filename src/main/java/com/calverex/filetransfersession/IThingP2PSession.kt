package com.calverex.filetransfersession

import com.calverex.filetransfersession.bean.ThingAlbumFileIndex
import com.calverex.filetransfersession.bean.ThingConnConfig
import com.calverex.filetransfersession.bean.ThingDownload
import com.calverex.filetransfersession.bean.ThingDownloadComplete
import com.calverex.filetransfersession.bean.ThingDownloadFile
import com.calverex.filetransfersession.bean.ThingDownloadProgress
import com.calverex.filetransfersession.bean.ThingDownloadStreamReceived
import com.calverex.filetransfersession.bean.ThingDownloadTotalProgress
import com.calverex.filetransfersession.bean.ThingSessionStatus
import com.calverex.filetransfersession.bean.ThingUploadFile
import com.calverex.filetransfersession.bean.ThingUploadProgress

/**
 * A P2P file-transfer session with one device: connect, album query, uploads, downloads to a
 * folder or as a stream, cancel.
 */
interface IThingP2PSession {

    fun connect(
        config: ThingConnConfig,
        sessionStatusChange: (ThingSessionStatus) -> Unit,
        success: () -> Unit,
        fail: (errorCode: Int, errorMsg: String) -> Unit
    )

    fun disconnect(success: () -> Unit, fail: (errorCode: Int, errorMsg: String) -> Unit)

    fun isP2PActive(success: (Boolean) -> Unit, fail: (errorCode: Int, errorMsg: String) -> Unit)

    fun isP2PActiveSync(): Boolean

    fun queryAlbumFileIndexes(
        albumName: String,
        success: (items: List<ThingAlbumFileIndex>?) -> Unit,
        fail: (errorCode: Int, errorMsg: String) -> Unit
    )

    fun uploadFile(
        uploadFile: ThingUploadFile,
        success: () -> Unit,
        fail: (errorCode: Int, errorMsg: String) -> Unit,
        uploadProgress: (progressBean: ThingUploadProgress) -> Unit
    )

    fun downloadFile(
        file: ThingDownloadFile,
        success: () -> Unit,
        fail: (errorCode: Int, errorMsg: String) -> Unit,
        downloadProgress: (progressBean: ThingDownloadProgress) -> Unit,
        totalDownloadProgress: (progressBean: ThingDownloadTotalProgress) -> Unit,
        complete: (progressBean: ThingDownloadComplete) -> Unit
    )

    fun downloadStream(
        download: ThingDownload,
        success: () -> Unit,
        fail: (errorCode: Int, errorMsg: String) -> Unit,
        packetReceived: (progressBean: ThingDownloadStreamReceived) -> Unit
    )

    fun appendDownload(
        download: ThingDownload,
        success: () -> Unit,
        fail: (errorCode: Int, errorMsg: String) -> Unit
    )

    fun cancelUpDownloadFile(success: () -> Unit, fail: (errorCode: Int, errorMsg: String) -> Unit)
}
