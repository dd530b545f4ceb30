package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

import java.util.List;

/**
 * Images to compress: format 1 writes PNG, otherwise JPEG at quality (0-100, default 80); an image
 * larger than maxWidth x maxHeight is scaled down to fit.
 */
public class CompressImageBean {
    public List<String> fileList;
    public Integer format;
    public Integer quality;
    public Integer maxWidth;
    public Integer maxHeight;
}
