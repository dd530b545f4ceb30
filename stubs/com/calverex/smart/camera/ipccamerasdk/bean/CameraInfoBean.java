/*
 * Stand-in for the camera SDK's parsed camera config (see CameraCoreStandIn: the raw config is the
 * product's "camera" section of the cloud data file).
 */
package com.calverex.smart.camera.ipccamerasdk.bean;

import java.util.List;

public class CameraInfoBean {

    private List<Integer> vedioClaritys;

    public List<Integer> getVedioClaritys() {
        return vedioClaritys;
    }

    public void setVedioClaritys(List<Integer> vedioClaritys) {
        this.vedioClaritys = vedioClaritys;
    }
}
