/*
 * Groups the deviceId, fileType, url and secretKey strings, each null until set.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class DownloadResourceParams {
    public String deviceId;
    public String fileType;
    public String url;
    public String secretKey;
}
