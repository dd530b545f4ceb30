package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

/** One fragment of a split file while it uploads. */
public class KmFragInfo {
    public String realPath;
    public long fragmentSize;
    public long fragmentOffset;
    public int fragmentIndex;
    public String uploadFileIndex;
    public String cloudFileName;
    public String cloudUrl;
    public String code;
    public String error;
}
