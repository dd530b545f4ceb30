/*
 * Stand-in for the camera SDK's core (see ThingIPCSdk).
 */
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;

public interface IThingIPCCore {

    boolean isIPCDevice(String devId);

    /**
     * @return the camera's config, or null for a device that is no camera
     */
    ICameraConfigInfo getCameraConfig(String devId);

    /**
     * @return the camera's P2P stream, or null for a device that is no camera
     */
    IThingSmartCameraP2P<Object> createCameraP2P(String devId);
}
