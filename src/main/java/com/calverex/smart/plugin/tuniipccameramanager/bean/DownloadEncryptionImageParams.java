/*
 * Groups the deviceId, url, encryptKey and fileName strings, none checked here.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class DownloadEncryptionImageParams {
    public String deviceId;
    public String url;
    public String encryptKey;
    public String fileName;
}
