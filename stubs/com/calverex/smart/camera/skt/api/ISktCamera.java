/*
 * Stand-in for the camera kit's camera (no camera kit here); ThingCameraDevice is the one kind.
 */
package com.calverex.smart.camera.skt.api;

import java.util.Map;

public interface ISktCamera {

    /** The state of the kind: 0 none, 1 under way, 2 done. */
    Object getCameraStatus(ThingCameraStatus status);

    void dispatch(ThingCameraEvent event, Map<String, Object> params, ThingCameraTaskCallback callback);
}
