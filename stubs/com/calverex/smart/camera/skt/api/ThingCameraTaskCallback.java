/*
 * Stand-in for the camera kit's task callback (no camera kit here): code 0 is done, another code
 * the camera's error.
 */
package com.calverex.smart.camera.skt.api;

public abstract class ThingCameraTaskCallback {

    public abstract void onFinish(int code, Object data);
}
