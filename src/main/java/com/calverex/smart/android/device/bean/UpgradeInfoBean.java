/*
 * Holds one firmware channel's upgrade details in private fields, each with one getter and one
 * setter and no logic, so the values are exactly what a caller or a deserializer sets. Nothing
 * checks ranges: upgradeStatus takes any int, not only the listed states, and the strings may stay
 * null.
 */
package com.calverex.smart.android.device.bean;

/**
 * One firmware channel of a device: its current and newest version, and its upgrade state (0 none, 1 new version, 2 upgrading, 5 waiting for wake-up, 13 queued, 100 starting).
 */
public class UpgradeInfoBean {

    private int type;
    private String typeDesc;
    /**
     * Defaults to 0, the none state, until it is set.
     */
    private int upgradeStatus;
    private String version;
    private String currentVersion;
    private String desc;
    private int upgradeType;
    private int controlType;
    /**
     * The only field with a non-default starting value. It stays true until setCanUpgrade(false)
     * runs, so a bean filled without this key still reports that it can upgrade.
     */
    private boolean canUpgrade = true;
    private String remind;
    private int devType;
    private int timeout;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    public int getControlType() {
        return controlType;
    }

    public void setControlType(int controlType) {
        this.controlType = controlType;
    }

    public boolean isCanUpgrade() {
        return canUpgrade;
    }

    public void setCanUpgrade(boolean canUpgrade) {
        this.canUpgrade = canUpgrade;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
