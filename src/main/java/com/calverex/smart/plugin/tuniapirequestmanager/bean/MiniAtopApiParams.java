package com.calverex.smart.plugin.tuniapirequestmanager.bean;

import com.calverex.android.universal.base.TUNIContext;
import com.calverex.smart.android.base.ApiParams;

/**
 * An ATOP request made for a container: the API of a mini-app (or RN panel) whose context asks.
 */
public class MiniAtopApiParams extends ApiParams {

    private final TUNIContext context;

    public MiniAtopApiParams(String apiName, String apiVersion, TUNIContext context) {
        super(apiName, apiVersion);
        this.context = context;
    }

    public TUNIContext getContext() {
        return context;
    }
}
