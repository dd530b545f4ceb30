/*
 * Receives the five render-direction events from a camera player and only logs each one under the
 * DiffLayerIPCView tag, without changing any state or forwarding the event.
 */
package com.calverex.smart.plugin.tunidlipcmanager

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnRenderDirectionCallback

internal class CloudCamerViewDirectionCallback: OnRenderDirectionCallback {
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

    /**
     * Cancel is handled like the four directions: a log line and nothing more.
     */
    override fun onCancel() {
        GZLLog.d("DiffLayerIPCView", "OnRenderDirectionCallback onCancel")
    }
}
