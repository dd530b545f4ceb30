/*
 * Stand-in for the call SDK (see CallModelStandIn): one call between the phone and a device.
 */
package com.calverex.smart.call.module.api.bean;

import java.util.HashMap;
import java.util.Map;

public class ThingCall {

    private final String sessionId;
    private final String targetId;
    private final boolean outgoing;
    private final Map<String, Object> extra;
    private volatile int targetState = ThingTargetState.UNKNOWN;

    public ThingCall(String sessionId, String targetId, boolean outgoing, Map<String, Object> extra) {
        this.sessionId = sessionId;
        this.targetId = targetId;
        this.outgoing = outgoing;
        this.extra = extra == null ? new HashMap<>() : new HashMap<>(extra);
    }

    public String getSessionId() {
        return sessionId;
    }

    /** The device on the other side. */
    public String getTargetId() {
        return targetId;
    }

    /** Whether the phone made the call. */
    public boolean getOutgoing() {
        return outgoing;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    public int getTargetState() {
        return targetState;
    }

    public void setTargetState(int targetState) {
        this.targetState = targetState;
    }
}
