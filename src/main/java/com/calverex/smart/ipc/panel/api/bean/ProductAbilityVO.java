package com.calverex.smart.ipc.panel.api.bean;

/** A camera product's settings abilities as the cloud gives them (extConfig: its JSON text). */
public class ProductAbilityVO {

    public String extConfig;

    public String getExtConfig() {
        return extConfig;
    }

    public void setExtConfig(String extConfig) {
        this.extConfig = extConfig;
    }
}
