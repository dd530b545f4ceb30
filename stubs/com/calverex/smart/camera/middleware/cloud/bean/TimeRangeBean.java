/*
 * Stand-in for the camera middleware's bean of a motion range in cloud storage (seconds), as the
 * cloud camera stand-in answers it from the cloud data's "cloudRecords".
 */
package com.calverex.smart.camera.middleware.cloud.bean;

public class TimeRangeBean {

    private int startTime;
    private int endTime;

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
}
