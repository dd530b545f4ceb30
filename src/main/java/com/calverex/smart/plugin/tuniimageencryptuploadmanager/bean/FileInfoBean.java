package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

/** One file of a download; filePath is set once the file is saved locally. */
public class FileInfoBean {
    public String filePath;
    public Integer bizType;
    public String uid;
    public String fileId;
    public String memo;
    public String devFileId;
    public String appFileUrl;
    public String devFileUrl;
    public String recordId;
    public Double gmtCreate;
}
