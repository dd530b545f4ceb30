/*
 * Stand-in for the camera SDK's doorbell call (see ThingIPCSdk, DoorBellStandIn).
 */
package com.calverex.smart.android.camera.sdk.bean;

public class ThingDoorBellCallModel {

    private final String devId;
    private final String messageId;
    private final String type;
    private final long time;
    boolean answeredBySelf;
    boolean answeredByOther;
    boolean refused;
    boolean hungUp;
    boolean missed;

    public ThingDoorBellCallModel(String devId, String messageId, String type, long time) {
        this.devId = devId;
        this.messageId = messageId;
        this.type = type;
        this.time = time;
    }

    public String getDevId() {
        return devId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public boolean isAnsweredBySelf() {
        return answeredBySelf;
    }

    public boolean isAnsweredByOther() {
        return answeredByOther;
    }

    public boolean isRefused() {
        return refused;
    }

    public boolean isHungUp() {
        return hungUp;
    }

    public boolean isMissed() {
        return missed;
    }

    public void setAnsweredBySelf(boolean answeredBySelf) {
        this.answeredBySelf = answeredBySelf;
    }

    public void setAnsweredByOther(boolean answeredByOther) {
        this.answeredByOther = answeredByOther;
    }

    public void setRefused(boolean refused) {
        this.refused = refused;
    }

    public void setHungUp(boolean hungUp) {
        this.hungUp = hungUp;
    }

    public void setMissed(boolean missed) {
        this.missed = missed;
    }
}
