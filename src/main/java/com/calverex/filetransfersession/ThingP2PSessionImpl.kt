/*
 * Manages one peer-to-peer session with the device in mDeviceId and runs album queries, uploads,
 * downloads and streamed downloads over it. connect asks the P2P SDK for a session and stores the
 * returned trace id and handle in a P2pBean, and every later call checks that state through
 * isConnected. Uploads go through a file-transfer interface created on the first upload, whose
 * listener sends finish and progress events to callbacks kept on the bean. Album queries, file
 * downloads, streams, appends and cancels go through a lazily built proxy. The bean holds the busy
 * flags for connecting, querying and uploading, so connect must succeed before any transfer call,
 * and disconnect drops the bean.
 */
package com.calverex.filetransfersession

import android.text.TextUtils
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
import com.calverex.filetransfersession.p2p.ThingP2pFileTransProxy
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.p2p.ThingP2PSdk
import com.calverex.smart.p2pfiletrans.ThingP2pFileTransManager
import com.calverex.smart.p2pfiletrans.ThingP2pFileTransSDKManager
import com.calverex.smart.p2pfiletrans.api.ThingP2pFileTransInterface
import com.calverex.smart.p2pfiletrans.callback.ThingP2pFileTransListener
import java.io.File

/**
 * Holds at most one P2pBean at a time, and connect replaces it only when the current bean is
 * neither connected nor still connecting.
 */
class ThingP2PSessionImpl(deviceIdParam: String) : IThingP2PSession{

    /**
     * Null before the first connect and after a disconnect that reaches its success path; each new
     * connect attempt puts a fresh bean here.
     */
    private var mP2pBean: P2pBean? = null

    val mDeviceId = deviceIdParam

    /**
     * Per-connection state; handle -1 means no usable session, connect's callback sets a real
     * handle, and the proxy's status listener sets it back to -1 when the session reports a
     * negative status.
     */
    class P2pBean{
        /**
         * Allows one album query at a time: it is set before the query starts and cleared in both
         * its success and fail callbacks.
         */
        var isQueryAlbum = false
        /**
         * True from the start of connect until the SDK callback fires; a second connect in that
         * window fails with P2P_CONNECTING.
         */
        var isConnecting = false
        var sessionStatusChange: ((ThingSessionStatus) -> Unit)? = null
        /**
         * The connected state needs both a non-empty trace id and a non-negative handle.
         */
        var traceId: String? = null
        var handle: Int = -1
        /**
         * Non-null while an upload is running, so it doubles as the upload busy flag checked by
         * uploadFile.
         */
        var filePath: String? = null
        /**
         * Kept on the bean because the upload listener is created once per bean and outlives any
         * single uploadFile call, and each new upload overwrites these three callbacks.
         */
        var uploadFileSuccess: (() -> Unit)? = null
        var uploadFileFail: ((errorCode: Int, errorMsg: String) -> Unit)? = null
        var uploadFileProgress: ((progressBean: ThingUploadProgress) -> Unit)? = null
        var p2pFileTransfer: ThingP2pFileTransInterface? = null
        var p2pFileTransProxy: ThingP2pFileTransProxy? = null
    }

    /**
     * Checks run in order: a missing SDK fails, an already connected bean succeeds at once without
     * reconnecting, and an attempt still in progress fails; only then does a new attempt start.
     */
    override fun connect(
        config: ThingConnConfig,
        sessionStatusChange: (ThingSessionStatus) -> Unit,
        success: () -> Unit,
        fail: (errorCode: Int, errorMsg: String) -> Unit
    ) {
        L.i(TAG, "[${Thread.currentThread().name},${mDeviceId}]connect")
        val p2p = ThingP2PSdk.getP2P()
        if(p2p == null) {
            fail.invoke(FileTransferError.P2P_CONNECT_P2P_SERVICE_NULL.code, "IThingP2P is null")
            return
        }
        if (isConnected()) {
            L.i(TAG, "[${Thread.currentThread().name},${mDeviceId}]connect, use cache")
            success.invoke()
            return
        }
        if (mP2pBean != null && mP2pBean!!.isConnecting) {
            L.i(TAG, "[${Thread.currentThread().name},${mDeviceId}]connect, on connecting")
            fail.invoke(FileTransferError.P2P_CONNECTING.code, "on connecting")
            return
        }
        // The new bean is stored before the SDK call so that the isConnecting guard is already in
        // force during the attempt; any older bean, such as one whose handle was reset to -1, is
        // replaced.
        mP2pBean = P2pBean().apply { isConnecting = true }
        // The callback writes to whatever bean mP2pBean holds when it fires, which can differ from
        // the bean created just above.
        val traceId = mDeviceId?.let {
            p2p.connect(it, config.mode, config.timeout) { handle ->
                mP2pBean?.isConnecting = false
                // A negative handle is passed on as the error code, so a handle of -3 gives
                // fail(-3, "connecting error,code=-3").
                if(handle < 0) {
                    L.i(TAG, "[${Thread.currentThread().name},${mDeviceId}]connect fail, handle=$handle")
                    fail.invoke(handle, "connecting error,code=$handle")
                }else {
                    L.i(TAG, "[${Thread.currentThread().name},${mDeviceId}]connect success, handle=$handle")
                    mP2pBean?.handle = handle
                    success.invoke()
                }
            }
        }

        // The trace id is stored only after connect returns, so the session counts as connected
        // only once the call has returned and the callback has delivered a handle.
        mP2pBean?.traceId = traceId
        mP2pBean?.sessionStatusChange = sessionStatusChange
    }

    /**
     * Tears down in order: the proxy first, then the pending connect by trace id, then the session
     * by handle. The bean is cleared after success has run. If any of these steps throws, the
     * error is only logged, neither callback runs and the bean stays in place.
     */
    override fun disconnect(success: () -> Unit, fail: (errorCode: Int, errorMsg: String) -> Unit) {
        L.i(TAG, "[${Thread.currentThread().name},${mDeviceId}]disconnect")
        val p2pBeanCurrent = mP2pBean
        if (p2pBeanCurrent == null) {
            fail.invoke(FileTransferError.P2P_CONNECT_NOT.code, "not connected")
            return
        }
        try {
            val p2p = ThingP2PSdk.getP2P()
            if(p2p == null) {
                fail.invoke(FileTransferError.P2P_CONNECT_P2P_SERVICE_NULL.code, "IThingP2P is null")
                return
            }
            p2pBeanCurrent.p2pFileTransProxy?.destroyP2pFileTransfer()
            p2p.connectBreak(p2pBeanCurrent.traceId)
            p2p.disConnect(p2pBeanCurrent.handle)
            success.invoke()
            L.i(TAG, "[${Thread.currentThread().name},${mDeviceId}]disconnect success")
            mP2pBean = null
        } catch (e: Exception) {
            L.e(TAG, "[${Thread.currentThread().name},${mDeviceId}]disconnect error,${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * Reports success(false) for a connected bean whose session fails the check, and fail with an
     * empty message when nothing is connected at all.
     */
    override fun isP2PActive(success: (Boolean) -> Unit, fail: (errorCode: Int, errorMsg: String) -> Unit) {
        L.i(TAG, "[${Thread.currentThread().name},${mDeviceId}]isP2PActive")
        if (isConnected()) {
            val p2p = ThingP2PSdk.getP2P()
            if(p2p == null) {
                fail.invoke(FileTransferError.P2P_CONNECT_P2P_SERVICE_NULL.code, "IThingP2P is null")
                return
            }
            // activeCheck on the stored handle, where any non-negative result counts as active.
            val isActive = (p2p.activeCheck(mP2pBean!!.handle) >= 0)
            L.i(TAG, "[${Thread.currentThread().name},${mDeviceId}]isP2PActive, isOnline=$isActive")
            success.invoke(isActive)
        }else{
            fail.invoke(FileTransferError.P2P_CONNECT_NOT.code, "")
        }
    }

    /**
     * Never reports an error: it returns false when there is no session or no SDK, and otherwise
     * returns the same activeCheck result as isP2PActive.
     */
    override fun isP2PActiveSync(): Boolean {
        L.i(TAG, "[${Thread.currentThread().name},${mDeviceId}]isP2PActiveSync")
        var isActive = false
        if (isConnected()){
            val p2p = ThingP2PSdk.getP2P()?:return false
            isActive = p2p.activeCheck(mP2pBean!!.handle) >= 0
        }
        return isActive
    }

    /**
     * 是否已经连接
     */
    private fun isConnected(): Boolean {
        var isConnected = false
        if (mP2pBean != null){
            isConnected = !TextUtils.isEmpty(mP2pBean!!.traceId) && mP2pBean!!.handle >= 0
        }
        return isConnected
    }

    /**
     * Runs on the shared proxy; a second query while one is pending fails with P2P_QUERYING_ALBUM
     * instead of queuing.
     */
    override fun queryAlbumFileIndexes(albumName: String, success: (items: List<ThingAlbumFileIndex>?) -> Unit, fail: (errorCode: Int, errorMsg: String) -> Unit) {
        L.i(TAG, "[${Thread.currentThread().name},${mDeviceId}]queryAlbumFileIndexes")
        if (!isConnected()) {
            fail.invoke(FileTransferError.P2P_CONNECT_NOT.code, "not connected")
            return
        }
        // Rejects an empty album name with INCORRECT_PARAM before the busy flag is touched, so a
        // rejected call never blocks later queries.
        if (!verifyParametersNotNull(fail, albumName)) return
        val p2pBean = mP2pBean?:return
        if (p2pBean.isQueryAlbum) {
            fail.invoke(FileTransferError.P2P_QUERYING_ALBUM.code, "p2p in querying")
            return
        }
        p2pBean.isQueryAlbum = true
        // A null result from the proxy reaches success as a null list, and a null error text
        // reaches fail as an empty string.
        p2pBean.obtainP2PFileTransfer().queryAlbumFile(albumName = albumName, success = {
                L.i(TAG, "[${Thread.currentThread().name},${mDeviceId}]queryAlbumFileIndexes: success count:" + it?.items?.size)
                p2pBean.isQueryAlbum = false
                success.invoke(it?.items)

        }, fail = { code, str ->
                L.i(TAG, "[${Thread.currentThread().name},${mDeviceId}]queryAlbumFileIndexes: errorCode:" + code + ", errorMsg:" + str)
                p2pBean.isQueryAlbum = false
                fail.invoke(code, str ?: "")
        })
    }

    /**
     * Allows one upload per session at a time. The path is split into folder and file name, and
     * events arrive through the listener attached on the first upload.
     */
    override fun uploadFile(
        uploadFile: ThingUploadFile,
        success: () -> Unit,
        fail: (errorCode: Int, errorMsg: String) -> Unit,
        uploadProgress: (progressBean: ThingUploadProgress) -> Unit
    ) {
        L.i(TAG, "[${Thread.currentThread().name},${mDeviceId}]uploadFile, albumName=${uploadFile.albumName},filePath=${uploadFile.filePath}")
        if (!isConnected()) {
            fail.invoke(FileTransferError.P2P_CONNECT_NOT.code, "not connected")
            return
        }
        if(TextUtils.isEmpty(uploadFile.albumName)){
            fail.invoke(FileTransferError.INCORRECT_PARAM.code, "albumName is empty")
            return
        }
        if(TextUtils.isEmpty(uploadFile.filePath)){
            fail.invoke(FileTransferError.INCORRECT_PARAM.code, "upload filePath is empty")
            return
        }
        val p2pBean = mP2pBean
        if(p2pBean == null){
            fail.invoke(FileTransferError.P2P_CONNECT_NOT.code, "not connected")
            return
        }
        // A non-empty filePath means an earlier upload has not yet finished, failed or been
        // cancelled.
        if(!TextUtils.isEmpty(p2pBean.filePath)){
            fail.invoke(FileTransferError.P2P_UPLOADING.code, "p2p is uploading")
            return
        }
        // The callbacks are stored before the upload starts, so listener events that fire right
        // after the start already find them.
        p2pBean.uploadFileSuccess = success
        p2pBean.uploadFileFail = fail
        p2pBean.uploadFileProgress = uploadProgress
        ThingP2pFileTransSDKManager.getBuilder().build()
        var myP2PFileTransfer = p2pBean.p2pFileTransfer
        // The transfer and its listener are created only on the first upload for this bean; later
        // uploads reuse them and only swap the stored callbacks.
        if(p2pBean.p2pFileTransfer == null) {
            myP2PFileTransfer = ThingP2pFileTransManager.getP2pFileTransfer().also {
                p2pBean.p2pFileTransfer = it
                val p2pFileTransListener: ThingP2pFileTransListener = object : ThingP2pFileTransListener {
                    private val TAG = "ThingP2PSessionImpl"
                    override fun onSessionStatusChanged(sessionId: Int, sessionStatus: Int) {
                        L.i(TAG, "[${Thread.currentThread().name},${mDeviceId}]onSessionStatusChanged: $sessionId $sessionStatus")
                    }

                    // A negative errCode frees the upload slot and reports P2P_UPLOAD_FAIL, with
                    // the SDK code as the message text, for example "-7". Any other errCode calls
                    // success.
                    override fun onFileFinished(event: Int, filename: String, index: Int, errCode: Int) {
                        super.onFileFinished(event, filename, index, errCode)
                        L.i(TAG, "[${Thread.currentThread().name},${mDeviceId}]onFileFinished: event=$event,name=$filename,index=$index,errCode=$errCode")
                        if(errCode < 0){
                            p2pBean.filePath = null
                            if(p2pBean.uploadFileFail != null){
                                p2pBean.uploadFileFail!!.invoke(FileTransferError.P2P_UPLOAD_FAIL.code, errCode.toString())
                            }
                        }else{
                            if(p2pBean.uploadFileSuccess != null){
                                p2pBean.uploadFileSuccess!!.invoke()
                            }
                        }
                    }

                    override fun onFileProgress(event: Int, progress: Int, filename: String) {
                        super.onFileProgress(event, progress, filename)
                        L.i(TAG, "[${Thread.currentThread().name},${mDeviceId}]onFileProgress: event=$event,progress=$progress")
                        val progressBean = ThingUploadProgress()
                        progressBean.progress = progress.toFloat()
                        progressBean.deviceId = mDeviceId
                        // When filePath is already cleared, this falls back to uploadFile as
                        // captured when the listener was built, which is the first upload's file
                        // and not necessarily the current one.
                        progressBean.filePath = p2pBean.filePath ?: uploadFile.filePath
                        if(p2pBean.uploadFileProgress != null){
                            p2pBean.uploadFileProgress!!.invoke(progressBean)
                        }
                        // Reaching 100 frees the upload slot, so the next uploadFile can start
                        // even before onFileFinished arrives.
                        if(progress == 100){
                            p2pBean.filePath = null
                        }
                    }
                }
                it.createP2pFileTransfer(mDeviceId, p2pFileTransListener)
                // The transfer is bound to the handle obtained by connect.
                it.setSessionId(p2pBean.handle)
            }
        }
        // The path is split at its last slash, so "/sdcard/a/b.jpg" gives folder "/sdcard/a" and
        // name "b.jpg", while a path with no slash gives null for both.
        val result = myP2PFileTransfer?.startUploadFiles(uploadFile.albumName, uploadFile.filePath.getFileFolder(), uploadFile.filePath.getFileName(), uploadFile.extData)
        L.i(TAG, "[${Thread.currentThread().name},${mDeviceId}]uploadFile, result:$result, upload filePath：${uploadFile.filePath}")
        // A null result, when no transfer exists, counts as a failure like a negative one; the
        // stored callbacks are then cleared and filePath stays empty.
        if(result != null && result >= 0){
            p2pBean.filePath = uploadFile.filePath
        }else{
            p2pBean.uploadFileSuccess = null
            p2pBean.uploadFileFail = null
            p2pBean.uploadFileProgress = null
            fail.invoke(FileTransferError.P2P_UPLOAD_FAIL.code, "uploadFile invoke fail,result=$result")
        }
    }

    /**
     * filePath names a target folder. Progress for each file, total progress and the end of each
     * file each go to their own callback, while success only means the download has started.
     */
    override fun downloadFile(
        file: ThingDownloadFile,
        success: () -> Unit,
        fail: (errorCode: Int, errorMsg: String) -> Unit,
        downloadProgress: (progressBean: ThingDownloadProgress) -> Unit,
        totalDownloadProgress: (progressBean: ThingDownloadTotalProgress) -> Unit,
        complete: (progressBean: ThingDownloadComplete) -> Unit
    ) {
        L.i(TAG, "[${Thread.currentThread().name},${mDeviceId}]downloadFile, albumName=${file.albumName},filePath=${file.filePath}")
        if (!isConnected()) {
            fail.invoke(FileTransferError.P2P_CONNECT_NOT.code, "not connected")
            return
        }
        if (!verifyParametersNotNull(fail, file.albumName, file.filePath, file.jsonfiles)) return

        // mkdirs creates missing folders, and the isDirectory check then rejects a path that
        // already exists as a regular file.
        val files = File(file.filePath)
        files.mkdirs()
        if(!files.isDirectory){
            fail.invoke(FileTransferError.INCORRECT_PARAM.code, "filePath must be a folder")
            return
        }

        val p2pBean = mP2pBean ?: run {
            fail.invoke(FileTransferError.P2P_CONNECT_NOT.code, "not connected")
            return
        }
        // This is the same proxy used for album queries and streams, so all three share one
        // instance per connection.
        val myP2pFileTrans = p2pBean.obtainP2PFileTransfer()
        with(myP2pFileTrans){
            startDownloadFiles(
                file.albumName,
                file.filePath,
                file.jsonfiles,
                { progress, fileName ->
                    L.i(TAG, "[${Thread.currentThread().name},${mDeviceId}]downloadFile: $fileName/$progress")
                    val progressBean = ThingDownloadProgress().apply {
                        deviceId = mDeviceId
                        this.fileName = fileName
                        this.progress = progress
                    }
                    downloadProgress.invoke(progressBean)
            }, { progress ->
                L.i(TAG, "[${Thread.currentThread().name},${mDeviceId}]downloadFile: total/$progress")
                val progressBean = ThingDownloadTotalProgress().apply {
                    deviceId = mDeviceId
                    this.progress = progress
                }
                totalDownloadProgress.invoke(progressBean)
            }, { fileName, index ->
                L.i(TAG, "[${Thread.currentThread().name},${mDeviceId}]downloadFile: $fileName $index finish")
                val completeBean = ThingDownloadComplete().apply {
                    deviceId = mDeviceId
                    this.fileName = fileName
                    this.index = index
                }
                complete.invoke(completeBean)
            }, {
                L.i(TAG, "[${Thread.currentThread().name},${mDeviceId}]downloadFile: start success")
                success.invoke()
            }, { errorCode, errorMsg ->
                L.i(TAG, "[${Thread.currentThread().name},${mDeviceId}]downloadFile: start fail: errorCode:$errorCode errorMsg:$errorMsg")
                // The SDK message and code are joined with no separator, so "timeout" with code -5
                // becomes "timeout-5" under P2P_DOWNLOAD_FAIL.
                fail.invoke(FileTransferError.P2P_DOWNLOAD_FAIL.code, "$errorMsg$errorCode")
            })
        }
    }

    /**
     * Passes every received packet to packetReceived, numbered by file and by packet within that
     * file; success only reports that the stream has started.
     */
    override fun downloadStream(
        download: ThingDownload,
        success: () -> Unit,
        fail: (errorCode: Int, errorMsg: String) -> Unit,
        packetReceived: (progressBean: ThingDownloadStreamReceived) -> Unit
    ) {
        L.i(TAG, "[${Thread.currentThread().name},${mDeviceId}]downloadStream, albumName=${download.albumName},jsonfiles=${download.jsonfiles}")
        if (!isConnected()) {
            fail.invoke(FileTransferError.P2P_CONNECT_NOT.code, "not connected")
            return
        }
        if (!verifyParametersNotNull(fail, download.albumName, download.jsonfiles)) return
        val p2pBean = mP2pBean?: run{
            fail.invoke(FileTransferError.P2P_CONNECT_NOT.code, "not connected")
            return
        }
        // These counters are local to this call and captured by the packet callback, so each
        // stream starts numbering afresh. fileId starts at -1 so the first file becomes 0: packet
        // types 1,0,0,1 give (0,0), (0,1), (0,2), (1,0) as fileSerialNumber and packetIndex.
        var fileId = -1
        var packageIndex = 0
        val myP2pFileTrans = p2pBean.obtainP2PFileTransfer()
        with(myP2pFileTrans){
            startGetFileStream(download.albumName, download.jsonfiles, { totalFiles, fileName, fileIndex, fileLength, packetData, packetLength, packetType ->
                // Bit 0 of the packet type marks the first packet of a new file
                if (packetType and 0x1 == 0x1) {
                    fileId++
                    packageIndex = 0
                }else{
                    packageIndex++
                }
                L.i(TAG, "[${Thread.currentThread().name},${mDeviceId}]downloadStream: type=$packetType,fileId=$fileId,index=$packageIndex")
                val progressBean = ThingDownloadStreamReceived().apply {
                    deviceId = mDeviceId
                    // A null file name or null packet data is passed on as an empty string.
                    this.fileName = fileName ?: ""
                    this.totalFiles = totalFiles
                    this.fileIndex = fileIndex
                    this.fileLength = fileLength
                    this.packetLength = packetLength
                    this.packetType = packetType
                    this.packetData = packetData ?: ""
                    this.fileSerialNumber = fileId
                    this.packetIndex = packageIndex
                }
                packetReceived.invoke(progressBean)
            }, {
                L.i(TAG, "[${Thread.currentThread().name},${mDeviceId}]downloadStream: start success")
                success.invoke()
            }, { errorCode, errorMsg ->
                L.i(TAG, "[${Thread.currentThread().name},${mDeviceId}]downloadStream: start fail: errorCode:$errorCode errorMsg:$errorMsg")
                fail.invoke(FileTransferError.P2P_DOWNLOAD_FAIL.code, "$errorMsg$errorCode")
            })
        }
    }

    /**
     * Adds more files to a stream through the proxy's appendDownloadStream. A non-negative result
     * counts as success; otherwise the raw result, for example "-2" or "null", becomes the message
     * under P2P_DOWNLOAD_FAIL.
     */
    override fun appendDownload(
        download: ThingDownload,
        success: () -> Unit,
        fail: (errorCode: Int, errorMsg: String) -> Unit
    ){
        L.i(TAG, "[${Thread.currentThread().name},${mDeviceId}]appendDownloadStream, albumName=${download.albumName},jsonfiles=${download.jsonfiles}")
        if (!isConnected()) {
            fail.invoke(FileTransferError.P2P_CONNECT_NOT.code, "not connected")
            return
        }
        if (!verifyParametersNotNull(fail, download.albumName, download.jsonfiles)) return
        val p2pBean = mP2pBean ?: run {
            fail.invoke(FileTransferError.P2P_CONNECT_NOT.code, "not connected")
            return
        }
        val appendResult = p2pBean.obtainP2PFileTransfer()?.appendDownloadStream(download.albumName, download.jsonfiles)
        if(appendResult != null && appendResult >= 0){
            L.i(TAG, "[${Thread.currentThread().name},${mDeviceId}]appendDownloadStream: success")
            success.invoke()
        }else {
            L.i(TAG, "[${Thread.currentThread().name},${mDeviceId}]appendDownloadStream: fail, errorCode:$appendResult")
            fail.invoke(FileTransferError.P2P_DOWNLOAD_FAIL.code, "$appendResult")
        }
    }

    /**
     * Cancels the upload and the downloads of this session. success is called only when both the
     * upload transfer and the proxy accept the cancel.
     */
    override fun cancelUpDownloadFile(
        success: () -> Unit,
        fail: (errorCode: Int, errorMsg: String) -> Unit
    ) {
        L.i(TAG, "[${Thread.currentThread().name},${mDeviceId}]cancelUpDownloadFile")
        if (!isConnected()) {
            fail.invoke(FileTransferError.P2P_CONNECT_NOT.code, "not connected")
            return
        }
        val p2pBean = mP2pBean ?: run {
            fail.invoke(FileTransferError.P2P_CONNECT_NOT.code, "not connected")
            return
        }
        with(p2pBean){
            // Cancel reaches the upload transfer, which frees the upload slot, and the proxy that
            // serves the downloads and streams. If the upload transfer refuses, fail gets its code.
            val uploadCancel = p2pFileTransfer?.cancelUpDownloadFile() ?: 0
            // The upload slot is freed only when the cancel was accepted; a refused cancel, for
            // example -1, leaves filePath set, so later uploads still fail as busy.
            if (uploadCancel >= 0) filePath = null
            // The proxy cancel runs even when the upload cancel was refused. Its own failure code
            // goes to fail unchanged, not mapped to a FileTransferError code.
            obtainP2PFileTransfer().cancelUpDownloadFile({
                L.i(TAG, "[${Thread.currentThread().name},${mDeviceId}]cancelUpDownloadFile: success")
                if (uploadCancel >= 0) success.invoke() else fail.invoke(uploadCancel, "cancel upload fail")
            }){ errorCode, erroMsg ->
                L.i(TAG, "[${Thread.currentThread().name},${mDeviceId}]cancelUpDownloadFile: fail,code=$errorCode")
                fail.invoke(errorCode, erroMsg ?: "")
            }
        }
    }

    /**
     * Returns the text after the last slash, so "a/b/c.txt" gives "c.txt" and "a/" gives an empty
     * string.
     */
    private fun String.getFileName(): String? {
        val pos = this.lastIndexOf("/")
        return if (pos != -1) {
            this.substring(pos + 1)
        } else {
            null
        }
    }

    /**
     * Returns the text before the last slash, so "/c.txt" gives an empty folder and "dir/x" gives
     * "dir".
     */
    private fun String.getFileFolder(): String? {
        val pos = this.lastIndexOf("/")
        return if (pos != -1) {
            this.substring(0, pos)
        } else {
            null
        }
    }

    /**
     * Checks the arguments in order and stops at the first null or empty String, reporting
     * INCORRECT_PARAM with its zero-based position. An empty filePath in downloadFile, for
     * example, gives "param 1 is empty:". Values that are not Strings are checked only for null.
     */
    private fun verifyParametersNotNull(
        fail: (errorCode: Int, errorMsg: String) -> Unit, vararg str: Any?
    ): Boolean {
        var index = 0
        for (any in str) {
            if (any == null || (any is String && any.isEmpty())) {
                fail.invoke(
                    FileTransferError.INCORRECT_PARAM.code, "param ${index} is empty:${any.toString()}"
                )
                return false
            }
            if (any == null) {
                fail.invoke(
                    FileTransferError.INCORRECT_PARAM.code, "param ${index} is null:${any.toString()}"
                )
                return false
            }
            index++
        }
        return true
    }

    /**
     * Forwards to the callback stored at connect; with no bean the status is dropped.
     */
    fun onSessionStatusChange(status: ThingSessionStatus){
        mP2pBean?.sessionStatusChange?.invoke(status)
    }

    /**
     * The proxy is built once per bean with the handle current at that moment and reused until
     * disconnect destroys it or a new connect replaces the bean.
     */
    private fun P2pBean.obtainP2PFileTransfer(): ThingP2pFileTransProxy {
        if(p2pFileTransProxy == null) {
            p2pFileTransProxy = ThingP2pFileTransProxy(mDeviceId, handle).apply {
                this.onSessionStatusChangedListener = object : ThingP2pFileTransProxy.OnSessionStatusChangedListener{
                    override fun onSessionStatusChanged(sessionId: Int, sessionStatus: Int) {
                        L.i(TAG, "[${Thread.currentThread().name},${mDeviceId}]onSessionStatusChanged: sessionId=${sessionId},status=${sessionStatus}")
                        // A negative status sets the handle to -1, which makes isConnected false,
                        // so later calls fail as not connected until connect builds a new bean.
                        // The status is still passed on.
                        if (sessionStatus < 0) {
                            this@obtainP2PFileTransfer.handle = -1
                        }
                        onSessionStatusChange(ThingSessionStatus().apply {
                            this.deviceId = mDeviceId
                            this.status = sessionStatus
                        })
                    }
                }
            }
        }
        return p2pFileTransProxy!!
    }

    companion object{
        private const val TAG = "ThingP2PSessionImpl"
    }
}
