/*
 * Gives the mini-app two ways to reach the cloud. Each answers through one of two callbacks:
 * success with a result holding the answer, or fail with a bare result.
 */
package com.calverex.smart.plugin.tuniapirequestmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniapirequestmanager.bean.ApiRequestByAtopParams;
import com.calverex.smart.plugin.tuniapirequestmanager.bean.ApiRequestByAtopResponse;
import com.calverex.smart.plugin.tuniapirequestmanager.bean.HighwayReq;
import com.calverex.smart.plugin.tuniapirequestmanager.bean.HighwayResp;

/**
 * The mini-app's cloud requests: ATOP APIs and highway (RESTful) paths.
 */
public interface ITUNIAPIRequestManagerSpec {

    /**
     * ATOP call, by api name and version; success carries the text and parsed JSON.
     */
    void apiRequestByAtop(ApiRequestByAtopParams params, ITUNIChannelCallback<ThingPluginResult<ApiRequestByAtopResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Highway call, by path and method; success carries the parsed answer and the path.
     */
    void apiRequestByHighwayRestful(HighwayReq highwayParams, ITUNIChannelCallback<ThingPluginResult<HighwayResp>> success, ITUNIChannelCallback<ThingPluginResult> fail);
}
