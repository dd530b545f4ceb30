package com.calverex.smart.camera.optimize.lowpower;

/**
 * The pre-connect settings of low-power cameras: how long (seconds) a connection is kept, how many
 * devices at most are connected (0: no cap) and the fewest P2P sessions a camera must allow.
 */
public class LowPowerPreConnectConfig {

    private int connectDuration;
    private int connectMaxCount;
    private int sessionMinCount;

    public int getConnectDuration() {
        return connectDuration;
    }

    public void setConnectDuration(int connectDuration) {
        this.connectDuration = connectDuration;
    }

    public int getConnectMaxCount() {
        return connectMaxCount;
    }

    public void setConnectMaxCount(int connectMaxCount) {
        this.connectMaxCount = connectMaxCount;
    }

    public int getSessionMinCount() {
        return sessionMinCount;
    }

    public void setSessionMinCount(int sessionMinCount) {
        this.sessionMinCount = sessionMinCount;
    }
}
