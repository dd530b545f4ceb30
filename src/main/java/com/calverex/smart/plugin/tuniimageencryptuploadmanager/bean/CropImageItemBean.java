package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

/** One crop: the region (top-left to bottom-right), rotation in degrees, output size and format (1 PNG, else JPEG). */
public class CropImageItemBean {
    public String filePath;
    public Integer format;
    public int topLeftX;
    public int topLeftY;
    public int bottomRightX;
    public int bottomRightY;
    public Integer outputImageWidth;
    public Integer outputImageHeight;
    public Integer rotate;
}
