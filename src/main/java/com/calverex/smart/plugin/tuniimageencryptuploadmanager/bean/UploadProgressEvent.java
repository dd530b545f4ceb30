/*
 * Field holder for one upload progress report: task and sid, file path, name and size, result code
 * and error, cloud url, prefix, picId and per-fragment results.
 */
package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

import java.util.List;

public class UploadProgressEvent {
    public String taskId;
    public String sid;
    public String path;
    public String name;
    public Object extData;
    public String code;
    public String error;
    public String cloudUrl;
    public String prefix;
    public Long picId;
    public List<FragInfoBean> frags; // 分片文件信息
    public Long fileSize;
    /** 原始文件源路径 */
    public String filePath;
}
