package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

/** The record the cloud keeps of an uploaded file. */
public class UploadSaveBean {
    private Long picId;

    public Long getPicId() {
        return picId;
    }

    public void setPicId(Long picId) {
        this.picId = picId;
    }
}
