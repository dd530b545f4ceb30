/*
 * Flags for the four places smart image quality may apply: preview, message, playback and cloud
 * data. All are public and default to false.
 */
package com.calverex.smart.camera.ipccamerasdk.bean.siq;

public class SmartImageQualityScopeBean {
    public boolean inPreview;
    public boolean inMessage;
    public boolean inPlayback;
    public boolean inCloudData;

    @Override
    public String toString() {
        return "SmartImageQualityScopeBean{" +
                "inPreview=" + inPreview +
                ", inMessage=" + inMessage +
                ", inPlayback=" + inPlayback +
                ", inCloudData=" + inCloudData +
                '}';
    }
}
