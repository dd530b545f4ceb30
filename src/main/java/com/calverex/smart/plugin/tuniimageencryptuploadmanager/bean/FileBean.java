package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

/** One file of a V1 upload. */
public class FileBean {
    public String businessType;
    public String imagePath;
    public Integer picType;
    public String uploadFileIndex;
}
