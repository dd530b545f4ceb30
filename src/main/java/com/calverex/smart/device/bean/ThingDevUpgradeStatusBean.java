/*
 * Carries one upgrade status update for a device's firmware: its state, progress and time left,
 * and on failure an error code, message and texts. The fields are plain values set one by one, and
 * only firmwareType and upgradeModelEnum have defaults.
 */
package com.calverex.smart.device.bean;

import com.calverex.sdk.device.enums.DevUpgradeStatusEnum;
import com.calverex.sdk.device.enums.UpgradeModeEnum;

/**
 * One upgrade status push of a device's firmware channel: state, progress and, on failure, the
 * error.
 */
public class ThingDevUpgradeStatusBean {

    private String devId;
    private DevUpgradeStatusEnum status;
    /**
     * It starts at -1 rather than 0, so a bean whose firmware type was never set can be told apart
     * from one set to type 0.
     */
    private int firmwareType = -1;
    /**
     * No range check: the bean stores whatever number the setter gets.
     */
    private int progress;
    private int remainTime;
    /**
     * The error code and message stay null unless a setter fills them, so a bean that never failed
     * has no error text.
     */
    private String errorCode;
    private String errorMsg;
    /**
     * These texts are stored as given; the bean never builds them from status or progress.
     */
    private String statusTitle;
    private String statusText;
    /**
     * False by default, so the cloud-error flag is set only when a setter passes true.
     */
    private boolean cloudError;
    /**
     * Defaults to NORMAL, so the getter gives a mode even if the setter never runs; a setter call
     * with null still replaces it.
     */
    private UpgradeModeEnum upgradeModelEnum = UpgradeModeEnum.NORMAL;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public DevUpgradeStatusEnum getStatus() {
        return status;
    }

    public void setStatus(DevUpgradeStatusEnum status) {
        this.status = status;
    }

    public int getFirmwareType() {
        return firmwareType;
    }

    public void setFirmwareType(int firmwareType) {
        this.firmwareType = firmwareType;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getStatusTitle() {
        return statusTitle;
    }

    public void setStatusTitle(String statusTitle) {
        this.statusTitle = statusTitle;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public boolean isCloudError() {
        return cloudError;
    }

    public void setCloudError(boolean cloudError) {
        this.cloudError = cloudError;
    }

    public UpgradeModeEnum getUpgradeModelEnum() {
        return upgradeModelEnum;
    }

    public void setUpgradeModelEnum(UpgradeModeEnum upgradeModelEnum) {
        this.upgradeModelEnum = upgradeModelEnum;
    }
}
