/*
 * Stand-in for the P2P camera SDK's video view callback (see ThingCameraView).
 */
package com.calverex.smart.camera.middleware.widget;

public abstract class AbsVideoViewCallback {

    /** The render view was made; it is what the camera's stream binds to. */
    public void onCreated(Object view) {
    }

    public void videoViewClick() {
    }
}
