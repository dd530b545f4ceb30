package com.calverex.smart.plugin.tuniapirequestmanager.bean;

import java.util.Map;

/**
 * A highway request of the mini-app: path, method, host, query, headers, body, cache use and the
 * id of the container's request cache.
 */
public class HighwayReq {

    public String api;
    public String method;
    public String host;
    public Map<String, Object> query;
    public Map<String, String> header;
    public Map<String, Object> body;
    public ApiRequestByAtopParams.Cache cache;
    public String requestId;
}
