package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

import java.util.List;
import java.util.Map;

/**
 * Upload request parameters. Keys of fileTypeList must match fileList entries exactly as passed,
 * because the map is keyed by the original path.
 */
public class UploadFileBean {

    /** 上传标识 */
    public String sid;

    /** 业务类型 */
    public String businessType;

    /** 加密类型 */
    public String type;

    /** 目标设备 ID */
    public String deviceId;

    /** 文件类型 */
    public String fileType;
    /** JS 传来的文件路径列表：file://, content://, /storage/... */
    public List<String> fileList;
    /** 附加数据 */
    public Object extData;
    /**
     * per-file 目标格式覆写，key = fileList 中的原始路径，value = 目标格式码。
     */
    public Map<String, Integer> fileTypeList;
    /**
     * 密钥来源
     */
    public Integer keySource;
}
