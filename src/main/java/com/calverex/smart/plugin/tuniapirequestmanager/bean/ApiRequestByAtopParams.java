package com.calverex.smart.plugin.tuniapirequestmanager.bean;

import java.util.Map;

/**
 * An ATOP request of the mini-app: api name and version, post data, extra data (gid), cache use
 * and the id of the container's request cache.
 */
public class ApiRequestByAtopParams {

    public String api;
    public String version;
    public Object postData;
    public Map<String, Object> extData;
    public Cache cache;
    public String requestId;

    /** The cache use: policy name (NETWORK_ONLY, CACHE_THEN_NETWORK, CACHE_ELSE_NETWORK) and timeout in seconds. */
    public static class Cache {
        public String policy;
        public long timeout;
    }
}
