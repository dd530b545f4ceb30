/*
 * Plain holder for one call from a page's script to a native view, filled through setters;
 * DiffLayerBasicEventHandler queues it by pageId, and DiffLayerPage applies it by method.
 */
package com.zenlanex.smart.gzlminiapp.core.difflayer.bean;

/**
 * A call from a page's JS to a native view drawn over the WebView (a "diff layer").
 */
public class NativeInvokeMetaData {

    private Boolean nativeInvoke;
    private String pageId;
    private String type;
    private String method;
    /**
     * May be a JSONObject or any value fastjson can serialize; DiffLayerPage reads "viewId" from
     * it.
     */
    private Object params;

    public Boolean getNativeInvoke() {
        return nativeInvoke;
    }

    public void setNativeInvoke(Boolean nativeInvoke) {
        this.nativeInvoke = nativeInvoke;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Object getParams() {
        return params;
    }

    public void setParams(Object params) {
        this.params = params;
    }
}
