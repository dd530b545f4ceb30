/*
 * Stand-in for the cloud's device-log channel (ThingOSDevice's device operator reports camera
 * logs there; no cloud here): the logs are kept in memory by event id, in the order reported.
 */
package com.calverex.smart.stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DeviceLogStandIn {

    private static final DeviceLogStandIn INSTANCE = new DeviceLogStandIn();

    private final Map<String, List<Map<String, Object>>> logs = new HashMap<>();

    private DeviceLogStandIn() {
    }

    public static DeviceLogStandIn get() {
        return INSTANCE;
    }

    public synchronized void reportLog(String eventId, Map<String, Object> values) {
        logs.computeIfAbsent(eventId, k -> new ArrayList<>()).add(new HashMap<>(values));
    }

    /** The logs reported under the event id so far. */
    public synchronized List<Map<String, Object>> logs(String eventId) {
        List<Map<String, Object>> list = logs.get(eventId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
