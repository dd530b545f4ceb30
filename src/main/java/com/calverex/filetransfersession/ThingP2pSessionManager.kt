/*
 * Initializes and tears down the P2P SDK for a user, and caches one session object per device id
 * in a concurrent map. Init and deinit report through the supplied callbacks, which run on the
 * calling thread before the method returns. Deinit only empties the session cache.
 */
package com.calverex.filetransfersession

import android.text.TextUtils
import com.calverex.filetransfersession.bean.ThingInitConfig
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.interior.api.IThingUserPlugin
import com.calverex.smart.p2p.ThingP2PSdk
import java.util.concurrent.ConcurrentHashMap

object ThingP2pSessionManager {
    private const val TAG = "ThingP2pSessionManager"
    private val p2pSessionMap = ConcurrentHashMap<String, IThingP2PSession>()

    /**
     * init thing-p2p-sdk
     *
     * @param config ThingInitConfig
     */
    fun initSDK(config: ThingInitConfig, success: () -> Unit, fail: (Int, String) -> Unit) {
        L.i(TAG, "initSDK enter")
        // An empty configured user id falls back to the uid of the logged-in user from the user
        // plugin. If both are empty, init fails with INCORRECT_PARAM.
        var useId = config.userId
        if (TextUtils.isEmpty(useId)) {
            val userInstance = PluginManager.service(IThingUserPlugin::class.java)?.userInstance
            useId = userInstance?.user?.uid
        }
        L.i(TAG, "useId :$useId")
        if(TextUtils.isEmpty(useId)) {
            fail(FileTransferError.INCORRECT_PARAM.getCode(), "userId is empty")
            return
        }
        val p2p = ThingP2PSdk.getP2P()
        if (p2p == null) {
            fail(FileTransferError.P2P_CONNECT_P2P_SERVICE_NULL.getCode(), "IThingP2P is null")
            return
        }
        p2p.init(useId)
        success()

        L.i(TAG, "initSDK leave")
    }

    /**
     * deinit thing-p2p-sdk
     */
    fun deInitSDK(success: () -> Unit, fail: (Int, String) -> Unit) {
        L.i(TAG, "deInitSDK enter")
        // If an exception is thrown, it is printed and neither callback is invoked.
        try {
            val p2p = ThingP2PSdk.getP2P()
            if (p2p == null) {
                fail(FileTransferError.P2P_CONNECT_P2P_SERVICE_NULL.getCode(), "IThingP2P is null")
                return
            }
            // Only the cached entries are dropped. The session objects themselves are not touched
            // here.
            p2pSessionMap.clear()
            success()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        L.i(TAG, "deInitSDK leave")
    }

    /**
     * 创建p2p链接实例，同一设备复用已有实例
     */
    fun createP2PSession(deviceId: String): IThingP2PSession? {
        L.i(TAG, "createP2PSession，deviceId=$deviceId")
        if (TextUtils.isEmpty(deviceId)) {
            L.i(TAG, "deviceId is empty")
            return null
        }
        var session = p2pSessionMap[deviceId]
        if (session == null) {
            session = ThingP2PSessionImpl(deviceId)
            // putIfAbsent settles concurrent calls for the same device. If another thread stored a
            // session first, that one is returned and the new instance is discarded, so every
            // caller shares one instance.
            session = p2pSessionMap.putIfAbsent(deviceId, session) ?: session
        }
        return session
    }

    /**
     * 移除设备对应的p2p链接实例
     *
     * @param deviceId
     */
    fun destroyP2PSession(deviceId: String) {
        L.i(TAG, "destroyP2PSession，deviceId=$deviceId")
        if (TextUtils.isEmpty(deviceId)) {
            L.i(TAG, "deviceId is empty")
            return
        }
        // Empty and unknown ids are ignored without error.
        if (p2pSessionMap.containsKey(deviceId)) {
            p2pSessionMap.remove(deviceId)
        }
    }
}
