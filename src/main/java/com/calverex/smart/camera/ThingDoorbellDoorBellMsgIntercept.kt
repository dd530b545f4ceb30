/*
 * Intercepts doorbell pushes that were already seen. intercept converts the push timestamp to
 * milliseconds and asks the push center whether edata is known under "other". A first-time message
 * is cached so that later repeats return true; the service is looked up lazily and reused.
 */
package com.calverex.smart.camera

import android.text.TextUtils
import com.calverex.smart.android.camera.api.bean.CameraPushDataBean
import com.calverex.smart.android.camera.sdk.api.IThingIPCDoorBellMsgIntercept
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.PushCenterService

/**
 * 可视门铃消息拦截器
 */
class ThingDoorbellDoorBellMsgIntercept : IThingIPCDoorBellMsgIntercept {

    /**
     * Cached after the first successful lookup in getPushCenterService.
     */
    private var mPushCenterService: PushCenterService? = null

    /**
     * @params CameraPushDataBean json对象
     * @return true 拦截 false不拦截
     */
    override fun intercept(cameraPushDataBean: CameraPushDataBean): Boolean {
        val edata = cameraPushDataBean.edata
        // Falls back to the current time when the push carries no timestamp.
        var intTime = System.currentTimeMillis()
        cameraPushDataBean.timestamp?.toString()?.let {
            if (!TextUtils.isEmpty(it)) {
                // Ten digits are treated as seconds and scaled up, so 1234567890 becomes
                // 1234567890000; any other length is used as is.
                intTime = if (it.length == 10) {
                    it.toLong() * 1000
                } else {
                    it.toLong()
                }
            }
        }
        var inPushList = false
        // Without a push center, inPushList stays false and nothing is cached, so no message is
        // intercepted.
        getPushCenterService()?.let {
            inPushList = it.ifMsgExist(edata, null, "other")
        }

        // A first sighting is stored with the millisecond time as a string, so the next push with
        // the same edata is found and intercepted.
        if (!inPushList)  {
            // 第一次来，加入缓存
            getPushCenterService()?.addCacheMessage(edata, intTime.toString(), "other")
        }
        return inPushList
    }

    private fun getPushCenterService(): PushCenterService? {
        // A null lookup result is not cached, so the lookup is retried on every call until it
        // succeeds.
        if (mPushCenterService == null) {
            mPushCenterService = MicroContext.getServiceManager().findServiceByInterface<PushCenterService>(
                PushCenterService::class.java.name
            )
        }
        return mPushCenterService
    }
}
