/*
 * Numeric constants for the cloud camera and message video view types.
 */
package com.calverex.smart.plugin.tunidlipcmanager

object IPCViewType {
    const val CLOUD_CAMERA_VIEW = 1
    const val VIDEO_MESSAGE_VIEW = 2
}
