/*
 * Wraps ThingP2pSessionManager in a per-device facade for sweeper file transfer. connectDevice
 * creates P2P sessions lazily and caches them by device id. The other per-device calls look up the
 * cached session: most report P2P_CONNECT_NOT through their callback when it is missing, and the
 * two activity checks report false instead. Session status and download progress go to every
 * registered SweeperFileTransListener, while each call's outcome goes to its own callback. deInit
 * shuts the SDK down and forgets all cached sessions.
 */
package com.calverex.smart.sweepe.p2p.kit

import com.calverex.filetransfersession.FileTransferError
import com.calverex.filetransfersession.IThingP2PSession
import com.calverex.filetransfersession.ThingP2pSessionManager
import com.calverex.filetransfersession.bean.ThingAlbumFileIndex
import com.calverex.filetransfersession.bean.ThingConnConfig
import com.calverex.filetransfersession.bean.ThingDownloadFile
import com.calverex.filetransfersession.bean.ThingInitConfig
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sweepe.p2p.callback.SweeperFileTransListener
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PKitCallback
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PKitDataCallback
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class ThingSweeperP2PKit: IThingSweeperP2PKit{

    /**
     * Entries are added only in connectDevice and removed only all at once by deInit, so
     * disconnectDevice keeps the session and a later connectDevice reuses it.
     */
    private val p2pSessionMap = ConcurrentHashMap<String, IThingP2PSession>()
    /**
     * A copy-on-write list lets the forEach loops in the session lambdas iterate while listeners
     * are being added or removed.
     */
    private val fileListener = CopyOnWriteArrayList<SweeperFileTransListener>()

    override fun initP2PSDKWithUserId(
        initConfig: ThingInitConfig,
        callback: SweeperP2PKitCallback?
    ) {
        ThingP2pSessionManager.initSDK(
            initConfig,
            { callback?.onSuccess() },
            { code, error -> callback?.onError(code, error) }
        )
    }

    override fun connectDevice(
        devId: String,
        p2pParams: ThingConnConfig,
        callback: SweeperP2PKitCallback?
    ) {
        if (p2pSessionMap[devId] == null) {
            // When createP2PSession returns null nothing is stored, so the re-check below turns
            // that failure into P2P_CONNECT_NOT.
            ThingP2pSessionManager.createP2PSession(devId)?.let { p2pSessionMap[devId] = it }
            if (p2pSessionMap[devId] == null) {
                callback?.onError(
                    FileTransferError.P2P_CONNECT_NOT.code,
                    FileTransferError.P2P_CONNECT_NOT.msg
                )
                return
            }
        }
        // Status changes are broadcast to all file listeners, not to this call's callback;
        // onSuccess and onError report only this connect attempt.
        p2pSessionMap[devId]?.connect(
            p2pParams,
            { sessionStatus -> fileListener.forEach { it.onSessionStatusChanged(sessionStatus) } },
            { callback?.onSuccess() },
            { errorCode, errorMsg -> callback?.onError(errorCode, errorMsg) }
        )
    }

    override fun disconnectDevice(devId: String, callback: SweeperP2PKitCallback?) {
        if (p2pSessionMap[devId] == null) {
            callback?.onError(
                FileTransferError.P2P_CONNECT_NOT.code,
                FileTransferError.P2P_CONNECT_NOT.msg
            )
            return
        }
        p2pSessionMap[devId]?.disconnect(
            { callback?.onSuccess() },
            { errorCode, errorMsg -> callback?.onError(errorCode, errorMsg) }
        )
    }

    override fun isActive(devId: String, callback: IThingResultCallback<Boolean>?) {
        // An unknown device counts as inactive and is reported as a success with false, not as an
        // error.
        if (p2pSessionMap[devId] == null) {
            callback?.onSuccess(false)
            return
        }
        p2pSessionMap[devId]?.isP2PActive(
            { isActive -> callback?.onSuccess(isActive) },
            { errorCode, error -> callback?.onError(errorCode.toString(), error) }
        )
    }

    override fun isActiveSync(devId: String): Boolean {
        // This applies the same rule synchronously: with no cached session the result is false.
        return p2pSessionMap[devId]?.isP2PActiveSync() ?: false
    }

    override fun querySweeperFile(
        devId: String,
        albumName: String,
        callback: SweeperP2PKitDataCallback<List<ThingAlbumFileIndex>>?
    ) {
        if (p2pSessionMap[devId] == null) {
            callback?.onError(
                FileTransferError.P2P_CONNECT_NOT.code,
                FileTransferError.P2P_CONNECT_NOT.msg
            )
            return
        }
        p2pSessionMap[devId]?.queryAlbumFileIndexes(
            albumName,
            { result -> callback?.onSuccess(result ?: emptyList()) },
            { errorCode, errorMessage -> callback?.onError(errorCode, errorMessage)}
        )
    }

    override fun cancelDownload(devId: String, callback: SweeperP2PKitCallback?) {
        if (p2pSessionMap[devId] == null) {
            callback?.onError(
                FileTransferError.P2P_CONNECT_NOT.code,
                FileTransferError.P2P_CONNECT_NOT.msg
            )
            return
        }
        // Cancellation names only the session and no file.
        p2pSessionMap[devId]?.cancelUpDownloadFile(
            { callback?.onSuccess() },
            { error, errorMessage -> callback?.onError(error, errorMessage) }
        )
    }

    override fun downloadFile(
        devId: String,
        downloadFile: ThingDownloadFile,
        callback: SweeperP2PKitCallback?
    ) {
        if (p2pSessionMap[devId] == null) {
            callback?.onError(
                FileTransferError.P2P_CONNECT_NOT.code,
                FileTransferError.P2P_CONNECT_NOT.msg
            )
            return
        }
        // Finish and failure go to the callback, while per-file progress, total progress and
        // completion go to every listener. Those listener calls carry no devId.
        p2pSessionMap[devId]?.downloadFile(
            downloadFile,
            { callback?.onSuccess() },
            { error, errorMessage -> callback?.onError(error, errorMessage)},
            { progress -> fileListener.forEach { it.onFileProgress(progress) } },
            { progress -> fileListener.forEach { it.onFileTotalProgress(progress) } },
            { complete -> fileListener.forEach { it.onFileFinished(complete) } }
        )
    }

    override fun deInit(callback: SweeperP2PKitCallback?) {
        ThingP2pSessionManager.deInitSDK(
            { callback?.onSuccess() },
            { errorCode,error -> callback?.onError(errorCode, error) }
        )
        // This runs once deInitSDK returns, whatever the outcome. After that every per-device call
        // behaves as if the device was never connected.
        p2pSessionMap.clear()
    }

    override fun addFileTransListener(listener: SweeperFileTransListener) {
        // The contains check stops a listener from being registered twice, which would deliver
        // every event to it twice.
        if (!fileListener.contains(listener)) {
            fileListener.add(listener)
        }
    }

    override fun removeFileTransListener(listener: SweeperFileTransListener) {
       // Removing a listener that was never added changes nothing.
       fileListener.remove(listener)
    }

}
