package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

import java.util.List;

/**
 * v2 接口的上传请求参数。
 */
public class UploadFileBeanV2 {

    /** 上传标识 */
    public String sid;

    /** 目标设备 ID */
    public String deviceId;

    /** JS 传来的文件路径列表：file://, content://, /storage/... */
    public List<String> fileList;

    /** 附加数据 */
    public Object extData;

    /** 文件类型 */
    public String fileType;
}
