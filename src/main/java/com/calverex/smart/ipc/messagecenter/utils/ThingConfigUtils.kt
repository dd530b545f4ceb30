package com.calverex.smart.ipc.messagecenter.utils

import com.calverex.smart.thingpackconfig.PackConfig

/**
 * Switches of the message viewers that the app's pack configuration gives.
 */
object ThingConfigUtils {

    /** Whether the message players offer the jump to cloud playback ("ipc_message_cloud_playback"). */
    @JvmStatic
    fun isSupportVideoMessageMediaPlayerCloudByNG(): Boolean =
        PackConfig.getBoolean("ipc_message_cloud_playback", false)
}
