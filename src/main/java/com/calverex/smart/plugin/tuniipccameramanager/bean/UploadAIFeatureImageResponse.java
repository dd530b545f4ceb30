/*
 * Carries five strings (filePath, bucket, requestNo, url and secretKey) with no link enforced
 * between them.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class UploadAIFeatureImageResponse {
    public String filePath;
    public String bucket;
    public String requestNo;
    public String url;
    public String secretKey;
}
