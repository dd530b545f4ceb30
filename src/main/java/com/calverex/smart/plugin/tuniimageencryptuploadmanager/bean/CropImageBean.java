/*
 * Batch of crop requests, one item per image to crop.
 */
package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

import java.util.List;

public class CropImageBean {
    public List<CropImageItemBean> cropFileList;
}
