/*
 * Field holder grouping a home, device, tckey and target format with the per-file download
 * entries.
 */
package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

import java.util.List;

public class downloadFileListBean {
    public String homeId;
    public String deviceId;
    public String tckey;
    public Integer format;
    public List<FileInfoBean> fileList;
}
