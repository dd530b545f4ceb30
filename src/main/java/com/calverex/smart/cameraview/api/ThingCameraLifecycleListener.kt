package com.calverex.smart.cameraview.api

/**
 * Told when the camera is bound and when it switched sides.
 */
interface ThingCameraLifecycleListener {

    fun initSuccess(mode: Int)

    fun switchCameraSuccess(isFront: Boolean)
}
