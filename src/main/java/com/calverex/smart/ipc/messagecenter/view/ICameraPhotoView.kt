package com.calverex.smart.ipc.messagecenter.view

import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean

/**
 * What CameraPhotoPresenter tells the message picture viewer.
 */
interface ICameraPhotoView {

    fun cloudServiceStatus(cloudStatusBean: CloudStatusBean?)

    fun showToast(resId: Int)

    fun finishActivity()
}
