package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

import java.util.List;

/** The compressed files, in the order of the request. */
public class CompressImageCb {
    public List<String> fileList;
}
