/*
 * Holds three string fields, base64data, seiInfo and filePath, each null until set.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class SnapshootToSandboxResponse {
    public String base64data;
    public String seiInfo;
    public String filePath;
}
