package com.calverex.smart.camera.panelimpl.doorbell.image

/**
 * The doorbell's picture: its address and the key that decrypts it ("" when it is plain).
 */
data class PictureData(val url: String, val key: String)
