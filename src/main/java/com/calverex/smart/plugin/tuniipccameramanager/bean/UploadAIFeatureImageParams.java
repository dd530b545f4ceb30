/*
 * Groups five unchecked strings: deviceId, taskId, businessType, contentType and filePath.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class UploadAIFeatureImageParams {
    public String deviceId;
    public String taskId;
    public String businessType;
    public String contentType;
    public String filePath;
}
