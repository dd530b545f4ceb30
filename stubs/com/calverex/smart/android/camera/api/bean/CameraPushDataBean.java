/*
 * Stands in for the camera SDK's bean of a doorbell push message (the SDK parses it from the push);
 * only the fields that the app's interceptor reads.
 */
package com.calverex.smart.android.camera.api.bean;

public class CameraPushDataBean {

    /** The message id of the push. */
    private String edata;

    /** When the device sent it: seconds (10 digits) or milliseconds; null when absent. */
    private Long timestamp;

    public String getEdata() {
        return edata;
    }

    public void setEdata(String edata) {
        this.edata = edata;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
