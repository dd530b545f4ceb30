/*
 * Stand-in for the MQTT camera SDK's PTZ manager (see MqttIPCCameraDeviceManager): the PTZ, zoom
 * and tracking DPs of one camera.
 */
package com.calverex.smart.camera.devicecontrol;

import com.calverex.smart.sdk.api.IResultCallback;

public interface IThingPTZManager {

    boolean querySupportByDPCode(String dpCode);

    <T> T getCurrentValue(String dpCode, Class<T> type);

    void publishDps(String dpCode, Object value, IResultCallback callback);

    // cruise mode and the cruise's daily time span
    default void setCruiseMode(String mode, IResultCallback callback) {
        publishDps("cruise_mode", mode, callback);
    }

    default void setCruiseTiming(String startTime, String endTime, IResultCallback callback) {
        com.alibaba.fastjson.JSONObject time = new com.alibaba.fastjson.JSONObject();
        time.put("t_start", startTime);
        time.put("t_end", endTime);
        publishDps("cruise_time", time.toJSONString(), callback);
    }

    // listeners of the DPs that the camera reports
    void addPTZListener(com.calverex.smart.android.camera.sdk.callback.IThingIPCPTZListener listener);

    void removePTZListener(com.calverex.smart.android.camera.sdk.callback.IThingIPCPTZListener listener);
}
