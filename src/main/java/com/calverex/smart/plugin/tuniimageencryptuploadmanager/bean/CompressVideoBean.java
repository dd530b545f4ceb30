/*
 * Carries a list of file strings, one per video to compress.
 */
package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

import java.util.List;

public class CompressVideoBean {
    public List<String> fileList;
}
