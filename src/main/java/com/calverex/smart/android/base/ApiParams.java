package com.calverex.smart.android.base;

import com.alibaba.fastjson.JSONObject;

/**
 * One cloud API request: its name, version and post data.
 */
public class ApiParams {

    private final String apiName;
    private final String apiVersion;
    private final JSONObject postData = new JSONObject(true);
    private boolean sessionRequire;

    public ApiParams(String apiName, String apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }

    public void putPostData(String key, Object value) {
        postData.put(key, value);
    }

    public void setSessionRequire(boolean sessionRequire) {
        this.sessionRequire = sessionRequire;
    }

    public boolean isSessionRequire() {
        return sessionRequire;
    }

    public String getApiName() {
        return apiName;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public JSONObject getPostData() {
        return postData;
    }
}
