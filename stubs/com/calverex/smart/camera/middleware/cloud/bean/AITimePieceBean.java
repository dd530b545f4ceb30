/*
 * Stand-in for the camera middleware's bean of an AI detection inside a cloud piece (seconds and
 * the detected type), as the cloud data's "cloudRecords" give it.
 */
package com.calverex.smart.camera.middleware.cloud.bean;

public class AITimePieceBean {

    private int startTime;
    private int endTime;
    private String type;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
