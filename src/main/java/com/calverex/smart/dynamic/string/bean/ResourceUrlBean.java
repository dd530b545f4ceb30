/*
 * Plain data holder for a language bucket name and a file URL; StringSourceBusiness has its async
 * response parsed into this type.
 */
package com.calverex.smart.dynamic.string.bean;

public class ResourceUrlBean {

    String languageBucket;
    String fileUrl;

    public String getLanguageBucket() {
        return languageBucket;
    }

    public void setLanguageBucket(String languageBucket) {
        this.languageBucket = languageBucket;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
