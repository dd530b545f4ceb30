/*
 * Stand-in for the camera SDK's answer to a device log upload command (no camera SDK here).
 */
package com.calverex.smart.android.camera.sdk.callback;

import java.util.Map;

public interface CameraUploadLogListener {

    void onCameraUploadLogResult(String deviceId, boolean result, Map<String, Object> data);
}
