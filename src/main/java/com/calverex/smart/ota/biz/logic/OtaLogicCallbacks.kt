/*
 * Each callback wraps the screen's callback and passes success and error on unchanged, logging
 * errors first; the typed subclasses only fix the result type. The local-connection variant also
 * writes the cache before forwarding, so the screen sees the updated entry.
 */
package com.calverex.smart.ota.biz.logic

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.device.bean.FirmwareCheckResult
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean
import com.calverex.smart.ota.biz.cache.DefaultLocalConnectionCache
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback

/*
 * The OTA service's answers, handed on to the screen's callbacks (which may be null).
 */

private const val TAG = "firmware_ota_callbacks"

open class ForwardDataCallback<T>(private val callback: IThingDataCallback<T>?) : IThingDataCallback<T> {
    override fun onSuccess(result: T) {
        callback?.onSuccess(result)
    }

    override fun onError(errorCode: String?, errorMessage: String?) {
        // The error is logged even when there is no screen callback, so a failure still leaves a
        // trace.
        L.w(TAG, "ota request failed: $errorCode $errorMessage")
        callback?.onError(errorCode, errorMessage)
    }
}

class GetFirmwareListCallback(callback: IThingDataCallback<MutableList<UpgradeInfoBean>>?) :
    ForwardDataCallback<MutableList<UpgradeInfoBean>>(callback)

class GetFirmwareListWithArgsCallback(callback: IThingDataCallback<MutableList<UpgradeInfoBean>>?) :
    ForwardDataCallback<MutableList<UpgradeInfoBean>>(callback)

class GetLocalDevFirmwareInfoCallback(callback: IThingDataCallback<MutableList<UpgradeInfoBean>>?) :
    ForwardDataCallback<MutableList<UpgradeInfoBean>>(callback)

class GetAutoUpgradeStatusCallback(callback: IThingDataCallback<Boolean>?) :
    ForwardDataCallback<Boolean>(callback)

class CheckBatchOtaCallback(callback: IThingDataCallback<FirmwareCheckResult>?) :
    ForwardDataCallback<FirmwareCheckResult>(callback)

class GetOtaProgressCallback(callback: IThingDataCallback<ThingDevUpgradeStatusBean>?) :
    ForwardDataCallback<ThingDevUpgradeStatusBean>(callback)

/**
 * Forwards in the same way as ForwardDataCallback but does not log the error.
 */
class SwitchAutoUpgradeStatusCallback(private val callback: IResultCallback?) : IResultCallback {
    override fun onError(code: String?, error: String?) {
        callback?.onError(code, error)
    }

    override fun onSuccess() {
        callback?.onSuccess()
    }
}

/**
 * The newest versions of a directly connected device: the entry of the cached channel is kept
 * as the device's local firmware info before the list is handed on.
 */
class LocalConnectionFirmwareListCallback(
    private val cache: DefaultLocalConnectionCache,
    private val devId: String,
    callback: IThingDataCallback<MutableList<UpgradeInfoBean>>?
) : ForwardDataCallback<MutableList<UpgradeInfoBean>>(callback) {
    override fun onSuccess(result: MutableList<UpgradeInfoBean>) {
        val cached = cache.getFirmwareInfo(devId)
        // Stores the first entry whose type equals the cached channel, replacing the whole cached
        // bean. For example, cached type 2 and list types [1, 2, 2] store the first type-2 entry.
        // With nothing cached, cached?.type is null, so only an entry with a null type could
        // match; with no match the cache stays as it was.
        result.firstOrNull { it.type == cached?.type }?.let { cache.setFirmwareInfo(devId, it) }
        super.onSuccess(result)
    }
}
