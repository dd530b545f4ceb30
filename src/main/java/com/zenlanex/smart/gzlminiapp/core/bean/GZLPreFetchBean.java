/*
 * Holds one prefetch entry as plain mutable fields: the API name, its version and two maps of
 * request values, data and extData. Nothing is checked or copied, so the getters hand back the
 * same map references the setters stored.
 */
package com.zenlanex.smart.gzlminiapp.core.bean;

import java.util.Map;

/**
 * A cloud API a mini-app's config asks to be fetched before its first page needs it.
 */
public class GZLPreFetchBean {

    private String api;
    private String version;
    private Map<String, Object> data;
    private Map<String, Object> extData;

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public Map<String, Object> getExtData() {
        return extData;
    }

    public void setExtData(Map<String, Object> extData) {
        this.extData = extData;
    }
}
