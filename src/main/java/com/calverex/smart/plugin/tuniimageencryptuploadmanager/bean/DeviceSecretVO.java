package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

/** The device secret (Base64) that the V2 transfers encrypt with. */
public class DeviceSecretVO {
    private String secretValue;

    public String getSecretValue() {
        return secretValue;
    }

    public void setSecretValue(String secretValue) {
        this.secretValue = secretValue;
    }
}
