package com.calverex.smart.ipc.panel.api.doorbell.bean;

/**
 * A lock that a doorbell drives through one of its DPs: the lock's name, the DP and whether it is
 * now unlocked.
 */
public class CameraLockBean {

    private String name;
    private String dpCode;
    private boolean unLock;

    public CameraLockBean() {
    }

    public CameraLockBean(String name, String dpCode, boolean unLock) {
        this.name = name;
        this.dpCode = dpCode;
        this.unLock = unLock;
    }

    public String getName() {
        return name;
    }

    public String getDpCode() {
        return dpCode;
    }

    public boolean isUnLock() {
        return unLock;
    }

    public void setUnLock(boolean unLock) {
        this.unLock = unLock;
    }

    @Override
    public String toString() {
        return "CameraLockBean{" + name + ", " + dpCode + ", unLock=" + unLock + "}";
    }
}
