/*
 * Declares the device file-transfer kit: SDK setup and teardown, device connection, album file
 * queries, downloads and online checks. Operations report through SweeperP2PKitCallback or
 * SweeperP2PKitDataCallback, both nullable so a caller may pass none. Transfer events arrive
 * separately through registered SweeperFileTransListener instances. Most operations take a device
 * id string, and isActiveSync is the only one returning its answer directly.
 */
package com.calverex.smart.sweepe.p2p.kit

import com.calverex.filetransfersession.bean.ThingAlbumFileIndex
import com.calverex.filetransfersession.bean.ThingConnConfig
import com.calverex.filetransfersession.bean.ThingDownloadFile
import com.calverex.filetransfersession.bean.ThingInitConfig
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sweepe.p2p.callback.SweeperFileTransListener
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PKitCallback
import com.calverex.smart.sweepe.p2p.callback.SweeperP2PKitDataCallback

interface IThingSweeperP2PKit {
    /**
     * 初始化sdk
     */
    fun initP2PSDKWithUserId(
        initConfig: ThingInitConfig,
        callback: SweeperP2PKitCallback?
    )

    /**
     * Registers a receiver for session status and download progress events, which are separate
     * from the per-call callbacks.
     */
    fun addFileTransListener(listener: SweeperFileTransListener)

    fun removeFileTransListener(listener: SweeperFileTransListener)

    /**
     * 移除sdk实例
     */
    fun deInit(callback: SweeperP2PKitCallback?)

    /**
     * 查询相册中的扫地机文件
     */
    fun querySweeperFile(
        devId: String,
        albumName: String,
        callback: SweeperP2PKitDataCallback<List<ThingAlbumFileIndex>>?
    )

    /**
     * 连接设备
     */
    fun connectDevice(
        devId: String,
        p2pParams: ThingConnConfig,
        callback: SweeperP2PKitCallback?
    )

    /**
     * 断开设备连接
     */
    fun disconnectDevice(devId: String, callback: SweeperP2PKitCallback?)

    fun downloadFile(devId: String, downloadFile: ThingDownloadFile, callback: SweeperP2PKitCallback?)

    /**
     * Takes only the device id and names no particular file.
     */
    fun cancelDownload(devId: String, callback: SweeperP2PKitCallback?)

    /**
     * 当前设备是否在线
     */
    fun isActiveSync(devId: String): Boolean

    /**
     * 当前设备是否在线
     */
    fun isActive(devId: String, callback: IThingResultCallback<Boolean>?)
}
