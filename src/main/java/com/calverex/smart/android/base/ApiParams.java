/*
 * Carries one cloud request from the code that builds it to the code that sends it: a fixed API
 * name and version, an ordered JSON body of post data, a session flag, and the settings the
 * mini-app request plugin adds (gid, cache switch, cache policy and cache time). Each instance
 * gets its own random request id when it is constructed.
 */
package com.calverex.smart.android.base;

import com.alibaba.fastjson.JSONObject;

/**
 * One cloud API request: its name, version and post data.
 */
public class ApiParams {

    private final String apiName;
    private final String apiVersion;
    /**
     * Constructed with true, so fastjson keeps keys in insertion order and the body is serialized
     * in the order putPostData was called.
     */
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

    // The settings the mini-app API request plugin gives a request.
    private long gid;
    private boolean enableCache;
    /**
     * Unless set, a request goes to the network only.
     */
    private com.calverex.smart.android.network.cache.CachePolicy cachePolicy = com.calverex.smart.android.network.cache.CachePolicy.NETWORK_ONLY;
    private long cacheTime;
    /**
     * A random UUID made once per instance and never changed after.
     */
    private final String requestId = java.util.UUID.randomUUID().toString();

    /** Replaces the post data with the given object's entries. */
    public void setPostData(JSONObject data) {
        // Clearing first drops the earlier keys, and a null argument leaves the body empty. The
        // JSONObject itself stays the same object, so a reference from getPostData sees the new
        // entries.
        postData.clear();
        if (data != null) {
            postData.putAll(data);
        }
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public long getGid() {
        return gid;
    }

    public void setEnableCache(boolean enableCache) {
        this.enableCache = enableCache;
    }

    public boolean isEnableCache() {
        return enableCache;
    }

    public void setCachePolicy(com.calverex.smart.android.network.cache.CachePolicy cachePolicy) {
        this.cachePolicy = cachePolicy;
    }

    public com.calverex.smart.android.network.cache.CachePolicy getCachePolicy() {
        return cachePolicy;
    }

    /** How long a cached answer stays usable, in seconds (0: without limit). */
    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public String getRequestId() {
        return requestId;
    }
}
