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

    // the stream sizes the camera takes from the phone in a video talk ("IPCVideoParams")

    /** One stream size. */
    public static class MediaParams {

        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    private List<MediaParams> ipcVideoParams;

    public List<MediaParams> getIPCVideoParams() {
        return ipcVideoParams;
    }

    public void setIPCVideoParams(List<MediaParams> ipcVideoParams) {
        this.ipcVideoParams = ipcVideoParams;
    }

    // the camera's skills (a JSON string: "max_p2p_sessions" …) and the tid of its last session

    private String skill;
    private String sessionTid;

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public String getSessionTid() {
        return sessionTid;
    }

    public void setSessionTid(String sessionTid) {
        this.sessionTid = sessionTid;
    }
}
