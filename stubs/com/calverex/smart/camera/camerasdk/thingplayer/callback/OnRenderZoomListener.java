/*
 * Stand-in for the P2P camera SDK's zoom listener (see ThingCameraView).
 */
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

public interface OnRenderZoomListener {

    void onZoomFree(boolean freeStatus, float currentVideoScale);
}
