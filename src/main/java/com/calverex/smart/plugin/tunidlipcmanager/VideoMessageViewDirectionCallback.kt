/*
 * Receives render-direction events for message video and only logs each one under the
 * DiffLayerIPCView tag.
 */
package com.calverex.smart.plugin.tunidlipcmanager

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnRenderDirectionCallback

internal class VideoMessageViewDirectionCallback : OnRenderDirectionCallback {
    /**
     * The log text matches CloudCamerViewDirectionCallback word for word, so the log alone cannot
     * tell which view raised the event.
     */
    override fun onLeft() {
        GZLLog.d("DiffLayerIPCView", "OnRenderDirectionCallback onLeft")
    }

    override fun onRight() {
        GZLLog.d("DiffLayerIPCView", "OnRenderDirectionCallback onRight")
    }

    override fun onUp() {
        GZLLog.d("DiffLayerIPCView", "OnRenderDirectionCallback onUp")
    }

    override fun onDown() {
        GZLLog.d("DiffLayerIPCView", "OnRenderDirectionCallback onDown")
    }

    override fun onCancel() {
        // Cancel, like the four directions, changes no state and is forwarded nowhere.
        GZLLog.d("DiffLayerIPCView", "OnRenderDirectionCallback onCancel")
    }

}
