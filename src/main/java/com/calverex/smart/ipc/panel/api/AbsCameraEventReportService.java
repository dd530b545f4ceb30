package com.calverex.smart.ipc.panel.api;

import com.calverex.smart.api.service.MicroService;

import java.util.Map;

/**
 * The camera part's event reporting (registered under this class's name).
 */
public abstract class AbsCameraEventReportService extends MicroService {

    /** Reports a doorbell call that could not be shown, with its reason ("errorReason", "type"). */
    public abstract void send43FailStatEvent(Map map);

    /** Reports a doorbell call that arrived ("type"). */
    public abstract void send43ReceiveStatEvent(Map<String, Object> params);

    // a video edit action ("operation" and its values)
    public abstract void sendWonderfulTimeEvent(Map<String, Object> params);
}
