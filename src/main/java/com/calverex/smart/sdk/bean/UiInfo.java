package com.calverex.smart.sdk.bean;

/**
 * How a product's panel is made: its type ("RN", "H5" …), the panel package and the React Native
 * version that it needs.
 */
public class UiInfo implements java.io.Serializable {

    private String type;
    /** The panel was taken down for infringement (the risk-tip add-on reads it). */
    private boolean hasInfringementTokenDown;
    private String ui;
    private String appRnVersion;
    /** The mini app that is the panel (the mini-app panel tab opens it). */
    private String bizClientId;

    public String getBizClientId() {
        return bizClientId;
    }

    public void setBizClientId(String bizClientId) {
        this.bizClientId = bizClientId;
    }

    public boolean isHasInfringementTokenDown() {
        return hasInfringementTokenDown;
    }

    public void setHasInfringementTokenDown(boolean hasInfringementTokenDown) {
        this.hasInfringementTokenDown = hasInfringementTokenDown;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUi() {
        return ui;
    }

    public void setUi(String ui) {
        this.ui = ui;
    }

    public String getAppRnVersion() {
        return appRnVersion;
    }

    public void setAppRnVersion(String appRnVersion) {
        this.appRnVersion = appRnVersion;
    }
}
