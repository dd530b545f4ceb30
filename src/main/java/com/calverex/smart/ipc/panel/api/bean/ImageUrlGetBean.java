/*
 * A plain data holder with one getter and one setter per field and no checks or defaults, so each
 * field stays null until its setter runs.
 */
package com.calverex.smart.ipc.panel.api.bean;

/**
 * Where an uploaded camera picture was stored, and the key it was encrypted with.
 */
public class ImageUrlGetBean {
    /**
     * filePath, bucket and url together tell where the picture was stored.
     */
    private String filePath;
    private String bucket;
    private String requestNo;
    private String url;
    /**
     * The key the stored picture was encrypted with, kept beside its location fields.
     */
    private String secretKey;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
