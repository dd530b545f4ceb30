/*
 * Carries a device id, a file path and a nullable Boolean flag.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class SnapshootToSandboxParams {
    public String deviceId;
    public String filePath;
    public Boolean needSei;
}
