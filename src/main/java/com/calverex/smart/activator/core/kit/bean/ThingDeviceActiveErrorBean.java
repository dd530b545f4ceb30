package com.calverex.smart.activator.core.kit.bean;

import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum;

/**
 * Why an activation failed; id is the device's uniqueId.
 */
public class ThingDeviceActiveErrorBean {

    private String id;
    private String name;
    private String errCode;
    private String errMsg;
    private ThingDeviceActiveModeEnum mode;
    private boolean canRetry;

    public ThingDeviceActiveErrorBean() {
    }

    public ThingDeviceActiveErrorBean(String id, String name, String errCode, String errMsg) {
        this.id = id;
        this.name = name;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    /**
     * The activation mode that failed.
     */
    public ThingDeviceActiveModeEnum getMode() {
        return mode;
    }

    public void setMode(ThingDeviceActiveModeEnum mode) {
        this.mode = mode;
    }

    /**
     * Whether trying again may succeed (the device was not reached in time, or the Wi-Fi given was
     * wrong), as against a refusal.
     */
    public boolean isCanRetry() {
        return canRetry;
    }

    public void setCanRetry(boolean canRetry) {
        this.canRetry = canRetry;
    }

    @Override
    public String toString() {
        return "ThingDeviceActiveErrorBean{id=" + id + ", name=" + name + ", errCode=" + errCode
                + ", errMsg=" + errMsg + "}";
    }
}
