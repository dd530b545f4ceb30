package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

/** Progress of one fragment of a split upload. */
public class UploadFragProgressEvent {
    public String taskId;
    public String filePath;
    public String fragName;
    public String fragCloudUrl;
    public String code;
    public String error;
}
