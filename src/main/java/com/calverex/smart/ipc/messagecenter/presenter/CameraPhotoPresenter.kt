package com.calverex.smart.ipc.messagecenter.presenter

import android.content.Context
import com.calverex.smart.android.camera.sdk.ThingIPCSdk
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.camera.utils.L
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.messagecenter.view.ICameraPhotoView

/**
 * The message picture viewer's presenter: the cloud questions of the viewer and deleting the
 * message shown.
 */
class CameraPhotoPresenter(context: Context, private val view: ICameraPhotoView) : BasePresenter(context) {

    /** The picture viewer shows no cloud banner; nothing is asked. */
    fun getCloudBannerInfo(devId: String?) {
    }

    /** The device of the viewer, from its first question. */
    private var devId: String? = null

    /**
     * The cloud service status is not part of the message data; nothing is asked. The device is
     * kept for deleting.
     */
    fun queryCloudServiceStatus(devId: String?) {
        this.devId = devId
    }

    /** Deletes the message in the cloud; the viewer closes on success and toasts a failure. */
    fun deleteMessage(id: String) {
        ThingIPCSdk.getMessage().createCameraMessage().deleteAlarmDetectionMessageList(
            devId, listOf(id), object : IThingResultCallback<Boolean> {
                override fun onSuccess(result: Boolean?) {
                    view.finishActivity()
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    L.e(TAG, "delete message $id failed: $errorCode $errorMessage")
                    view.showToast(R.string.fail)
                }
            })
    }

    companion object {
        private const val TAG = "CameraPhotoPresenter"
    }
}
