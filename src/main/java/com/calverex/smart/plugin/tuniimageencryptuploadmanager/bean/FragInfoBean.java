package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

/** One fragment of a split file, as the progress event reports it. */
public class FragInfoBean {
    public String fragCloudUrl;
    public String fragName;
    public String fragPath;
    public String code;
    public String error;
}
