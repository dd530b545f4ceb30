/*
 * Per-file record with a path, several ids, appFileUrl and devFileUrl, a memo and a Double
 * gmtCreate. Every field is a reference type, so any of them may be null.
 */
package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

public class FileInfoBeanV2 {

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
