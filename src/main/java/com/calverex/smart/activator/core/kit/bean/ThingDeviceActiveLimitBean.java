/*
 * Carries the cloud's refusal for one device: uniqueId names the device, and errorCode and
 * errorMsg say why. The fields are plain holders with no checks, and relyCloud is a boxed Boolean,
 * so it can be null as well as true or false.
 */
package com.calverex.smart.activator.core.kit.bean;

/**
 * A device that the cloud does not let this account activate.
 */
public class ThingDeviceActiveLimitBean {

    private String uniqueId;
    private String errorCode;
    private String errorMsg;
    private Boolean relyCloud;

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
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

    public Boolean getRelyCloud() {
        return relyCloud;
    }

    public void setRelyCloud(Boolean relyCloud) {
        this.relyCloud = relyCloud;
    }
}
