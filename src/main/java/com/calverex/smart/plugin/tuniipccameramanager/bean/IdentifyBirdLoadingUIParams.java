/*
 * Groups four unchecked strings: deviceId, identifier, theme and scannerColor.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class IdentifyBirdLoadingUIParams {
    public String deviceId;
    public String identifier;
    public String theme;
    public String scannerColor;
}
