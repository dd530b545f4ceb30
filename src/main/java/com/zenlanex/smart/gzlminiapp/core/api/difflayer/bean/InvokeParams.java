package com.zenlanex.smart.gzlminiapp.core.api.difflayer.bean;

import java.util.Map;

/**
 * A script's call of one API of a native view: its name and params.
 */
public class InvokeParams {

    private String apiName;
    private Map<String, String> params;

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
