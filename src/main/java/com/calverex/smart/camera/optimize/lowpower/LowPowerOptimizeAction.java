/*
 * Sends connect and disconnect events to a device's camera-kit camera from the shared manager.
 * connect makes the camera when needed and hands the caller's params and callback to the dispatch;
 * closeConnect acts only on a camera already made and just logs the result.
 */
package com.calverex.smart.camera.optimize.lowpower;

import com.calverex.smart.camera.optimize.api.ISktCameraManager;
import com.calverex.smart.camera.skt.api.ISktCamera;
import com.calverex.smart.camera.skt.api.ThingCameraEvent;
import com.calverex.smart.camera.skt.api.ThingCameraTaskCallback;
import com.calverex.smart.camera.utils.L;

import java.util.Map;

/**
 * Connects and closes the P2P link of a low-power camera through the camera kit.
 */
public class LowPowerOptimizeAction {

    private static final String TAG = "LowPowerOptimizeAction";

    private final ISktCameraManager sktCameraManager;

    public LowPowerOptimizeAction(ISktCameraManager sktCameraManager) {
        this.sktCameraManager = sktCameraManager;
    }

    /** A device that is no camera answers -1 at once. */
    public void connect(String devId, Map<String, Object> params, ThingCameraTaskCallback callback) {
        // create rather than get, so the first connect of a device builds its camera.
        ISktCamera camera = sktCameraManager.create(devId);
        if (camera == null) {
            callback.onFinish(-1, null);
            return;
        }
        camera.dispatch(ThingCameraEvent.CONNECT, params, callback);
    }

    public void closeConnect(String devId) {
        // get, so closing never makes a camera just to disconnect it.
        ISktCamera camera = sktCameraManager.get(devId);
        if (camera == null) {
            return;
        }
        camera.dispatch(ThingCameraEvent.DISCONNECT, null, new ThingCameraTaskCallback() {
            @Override
            public void onFinish(int code, Object data) {
                L.i(TAG, "closeConnect, devId=" + devId + ", code=" + code);
            }
        });
    }
}
