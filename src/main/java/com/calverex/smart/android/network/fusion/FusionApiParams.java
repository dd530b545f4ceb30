/*
 * Adds the parts of a RESTful request to ApiParams: method, host, query, headers and body, each
 * stored as given behind plain getters and setters. The api string passed in becomes the request
 * path, and no API version is set.
 */
package com.calverex.smart.android.network.fusion;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;

/**
 * One highway (RESTful) request: path, HTTP method, server host, query, headers and body.
 */
public class FusionApiParams extends ApiParams {

    /**
     * GET unless changed. The value is passed on as given, with no check and no change of case.
     */
    private String httpMethod = "GET";
    private String serverHostUrl;
    private JSONObject queryParams;
    private JSONObject headerParams;
    private JSONObject bodyParams;

    public FusionApiParams(String api) {
        super(api, null);
    }

    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    public String getHttpMethod() {
        return httpMethod;
    }

    public void setServerHostUrl(String serverHostUrl) {
        this.serverHostUrl = serverHostUrl;
    }

    public String getServerHostUrl() {
        return serverHostUrl;
    }

    public void setQueryParams(JSONObject queryParams) {
        this.queryParams = queryParams;
    }

    public JSONObject getQueryParams() {
        return queryParams;
    }

    public void setHeaderParams(JSONObject headerParams) {
        this.headerParams = headerParams;
    }

    public JSONObject getHeaderParams() {
        return headerParams;
    }

    public void setBodyParams(JSONObject bodyParams) {
        this.bodyParams = bodyParams;
    }

    public JSONObject getBodyParams() {
        return bodyParams;
    }
}
