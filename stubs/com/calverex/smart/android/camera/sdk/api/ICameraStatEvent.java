/*
 * Stands in for the camera SDK's stat hook: the sink that the native camera SDK hands its camera
 * logs to, and that the app can switch off.
 */
package com.calverex.smart.android.camera.sdk.api;

import java.util.Map;

public interface ICameraStatEvent {

    void sendCameraLog(String pageId, Map<String, Object> map);

    void setEnabled(boolean enabled);
}
