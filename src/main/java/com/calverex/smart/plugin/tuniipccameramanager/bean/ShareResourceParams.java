/*
 * Has the deviceId, fileType, url and secretKey of DownloadResourceParams, plus a filePath string.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class ShareResourceParams {
    public String deviceId;
    public String fileType;
    public String url;
    public String filePath;
    public String secretKey;
}
