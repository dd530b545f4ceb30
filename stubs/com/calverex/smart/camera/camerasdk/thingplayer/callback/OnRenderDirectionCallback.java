/*
 * Stand-in for the P2P camera SDK's swipe-on-video callback (see ThingCameraView).
 */
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

public interface OnRenderDirectionCallback {

    void onLeft();

    void onRight();

    void onUp();

    void onDown();

    void onCancel();
}
