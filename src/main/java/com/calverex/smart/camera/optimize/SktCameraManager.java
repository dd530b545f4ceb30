/*
 * Caches one camera-kit camera per device id in a concurrent map: create returns the cached camera
 * or makes and stores one, while get only looks one up.
 */
package com.calverex.smart.camera.optimize;

import com.calverex.smart.camera.optimize.api.ISktCameraManager;
import com.calverex.smart.camera.skt.api.ISktCamera;
import com.calverex.smart.camera.skt.api.ThingCameraDevice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one camera-kit camera per device, so a pre-connected camera is the one asked for its state.
 */
public class SktCameraManager implements ISktCameraManager {

    private final Map<String, ISktCamera> cameras = new ConcurrentHashMap<>();

    @Override
    public ISktCamera get(String devId) {
        return cameras.get(devId);
    }

    @Override
    public ISktCamera create(String devId) {
        ISktCamera camera = cameras.get(devId);
        if (camera == null) {
            camera = ThingCameraDevice.create(devId);
            // A null result is not stored, which a ConcurrentHashMap would refuse anyway, so a
            // later create tries again.
            if (camera != null) {
                cameras.put(devId, camera);
            }
        }
        return camera;
    }
}
