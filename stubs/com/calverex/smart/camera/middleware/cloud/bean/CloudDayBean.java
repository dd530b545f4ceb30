/*
 * Stand-in for the camera middleware's bean of a day with cloud recordings ("yyyyMMdd") and its
 * selection on the day list.
 */
package com.calverex.smart.camera.middleware.cloud.bean;

public class CloudDayBean {

    public enum STATUS {
        SELECT, UN_SELECT
    }

    private String uploadDay;
    private STATUS status = STATUS.UN_SELECT;

    public String getUploadDay() {
        return uploadDay;
    }

    public void setUploadDay(String uploadDay) {
        this.uploadDay = uploadDay;
    }

    public STATUS getStatus() {
        return status;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }
}
