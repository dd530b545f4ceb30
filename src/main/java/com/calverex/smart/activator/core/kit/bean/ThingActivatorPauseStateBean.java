package com.calverex.smart.activator.core.kit.bean;

/**
 * An activation paused, waiting for the user (for example a new Wi-Fi password).
 */
public class ThingActivatorPauseStateBean {

    private String uniqueId;

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    @Override
    public String toString() {
        return "ThingActivatorPauseStateBean{uniqueId=" + uniqueId + "}";
    }
}
