/*
 * Sent once the upload config arrives; configInfo holds the bucket when credentials exist.
 */
package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

import java.util.Map;

public class UploadStartEvent {
    public String taskId;
    public String sid;
    public String prefix;
    public int fileCount;
    public Object extData;
    public Map<String, Object> configInfo;
}
