package com.calverex.smart.camera.panelimpl.screen.repos

import java.nio.ByteBuffer

/**
 * What CameraRepository tells its screen: session changes, local and remote frames, and the
 * phone's network. Each has an empty default.
 */
interface ScreenCameraListener {

    fun onSessionStatusChanged(sessionId: Int, sessionStatus: Int) {}

    fun onLocalVideoFrameRecved(
        sessionId: Int,
        y: ByteBuffer?,
        u: ByteBuffer?,
        v: ByteBuffer?,
        width: Int,
        height: Int,
        firstFrame: Boolean
    ) {
    }

    fun onRemoteVideoFrameRecved(
        sessionId: Int,
        y: ByteBuffer?,
        u: ByteBuffer?,
        v: ByteBuffer?,
        width: Int,
        height: Int,
        timestamp: Long
    ) {
    }

    fun onPhoneNetworkAvailable(isAvailable: Boolean) {}
}
