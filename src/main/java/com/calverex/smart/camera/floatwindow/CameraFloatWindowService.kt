/*
 * Serves the panel API's float window calls by handing both of them, closing the window and asking
 * whether a device plays in it, to FloatWindowManager.
 */
package com.calverex.smart.camera.floatwindow

import com.calverex.smart.camera.floatwindow.utils.FloatWindowManager
import com.calverex.smart.ipc.panel.api.AbsCameraFloatWindowService

/**
 * The camera float window service over FloatWindowManager.
 */
class CameraFloatWindowService : AbsCameraFloatWindowService() {

    override fun closeFloatWindow() = FloatWindowManager.closeFloatWindow()

    override fun isPlayInFloatWindow(devId: String?) = FloatWindowManager.isPlayInFloatWindow(devId)
}
