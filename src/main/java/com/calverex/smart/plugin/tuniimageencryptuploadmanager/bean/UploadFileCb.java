package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

/** The id of a started upload or download task. */
public class UploadFileCb {
    public String taskId;
}
