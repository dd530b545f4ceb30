package com.calverex.smart.camera.floatwindow.pip

/**
 * The float camera's view and what its presenter tells it.
 */
interface CameraFloatContract {
    interface View {
        fun onConnectError()
    }
}
