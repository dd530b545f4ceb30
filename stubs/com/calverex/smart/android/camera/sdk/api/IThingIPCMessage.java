/*
 * Stand-in for the camera SDK's message entry (see CameraMessageStandIn).
 */
package com.calverex.smart.android.camera.sdk.api;

public interface IThingIPCMessage {

    IThingCameraMessage createCameraMessage();
}
