package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

import java.util.List;

/** The cropped files, in the order of the request. */
public class CropImageCb {
    public List<String> fileList;
}
