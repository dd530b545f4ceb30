/*
 * Download request with a device id, the files to fetch, a tckey, a home id and an optional boxed
 * format.
 */
package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

import java.util.List;

public class DownloadFileBeanV2 {

    public String deviceId;
    public List<FileInfoBeanV2> fileList;
    public String tckey;
    public String homeId;
    public Integer format;



}
