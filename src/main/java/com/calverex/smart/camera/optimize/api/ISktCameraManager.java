package com.calverex.smart.camera.optimize.api;

import com.calverex.smart.camera.skt.api.ISktCamera;

/**
 * The camera-kit cameras made for pre-connecting, one per device.
 */
public interface ISktCameraManager {

    /** The device's camera, or null when none was made for it. */
    ISktCamera get(String devId);

    /** The device's camera, made on first use; null when the device is no camera. */
    ISktCamera create(String devId);
}
