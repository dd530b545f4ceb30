package com.calverex.smart.ipc.messagecenter.bean;

/** One video fragment of an event: its URL, start (seconds) and length (-1: no timing). */
public class CameraMessageFileBean {

    private String fileUrl;
    private long startTime;
    private int duration = -1;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
