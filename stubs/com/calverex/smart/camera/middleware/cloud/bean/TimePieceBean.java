/*
 * Stand-in for the camera middleware's bean of a recorded cloud piece (seconds) with its AI
 * detections, as the cloud data's "cloudRecords" give it.
 */
package com.calverex.smart.camera.middleware.cloud.bean;

import java.util.List;

public class TimePieceBean {

    private int startTime;
    private int endTime;
    private List<AITimePieceBean> aiDetectList;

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

    public List<AITimePieceBean> getAiDetectList() {
        return aiDetectList;
    }

    public void setAiDetectList(List<AITimePieceBean> aiDetectList) {
        this.aiDetectList = aiDetectList;
    }
}
