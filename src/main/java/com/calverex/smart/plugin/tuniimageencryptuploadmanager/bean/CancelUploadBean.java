package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

/** The task a cancel names. */
public class CancelUploadBean {
    public String taskId;
}
