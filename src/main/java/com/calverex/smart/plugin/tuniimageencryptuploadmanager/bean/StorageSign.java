package com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean;

/** A signed URL to PUT one object to (or GET it from) the object storage. */
public class StorageSign {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
