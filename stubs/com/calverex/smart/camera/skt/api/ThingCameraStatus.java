/*
 * Stand-in for the camera kit's status kinds (no camera kit here): what a camera is asked the state
 * of. A state is 0 (none), 1 (under way) or 2 (done).
 */
package com.calverex.smart.camera.skt.api;

public enum ThingCameraStatus {
    CONNECT,
    PREVIEW
}
