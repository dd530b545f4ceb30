package com.calverex.smart.camera.biz.impl;

import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.panel.api.AbsCameraEventReportService;

import java.util.Map;

/**
 * The camera part's event reports, sent through the device operator's log channel (as the camera
 * SDK's device logs are): doorbell calls over MQTT (protocol 43) that arrive or can't be shown,
 * and the video edit ("wonderful time") actions.
 */
public class CameraEventReportService extends AbsCameraEventReportService {

    private static final String TAG = "CameraEventReportService";

    public static final String EVENT_43_FAIL = "ipc_doorbell_43_fail";
    public static final String EVENT_43_RECEIVE = "ipc_doorbell_43_receive";
    public static final String EVENT_WONDERFUL_TIME = "ipc_wonderful_time";

    @Override
    public void send43FailStatEvent(Map map) {
        report(EVENT_43_FAIL, map);
    }

    @Override
    public void send43ReceiveStatEvent(Map<String, Object> params) {
        report(EVENT_43_RECEIVE, params);
    }

    @Override
    public void sendWonderfulTimeEvent(Map<String, Object> params) {
        report(EVENT_WONDERFUL_TIME, params);
    }

    @SuppressWarnings("unchecked")
    private static void report(String eventId, Map values) {
        L.d(TAG, "reportLog: " + eventId + " " + values);
        ThingOSDevice.getDeviceOperator().reportLog(eventId, (Map<String, Object>) values);
    }
}
