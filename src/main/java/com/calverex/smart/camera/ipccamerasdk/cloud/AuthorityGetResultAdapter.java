/*
 * Turns the network layer's result of the cloud authority request into an SDK callback. A failure
 * passes the response's error code and message, and a success passes the JSON result as given.
 * With a null callback both outcomes are dropped.
 */
package com.calverex.smart.camera.ipccamerasdk.cloud;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

/**
 * Hands the cloud-storage authority answer to an SDK result callback (which may be null).
 */
class AuthorityGetResultAdapter implements Business.ResultListener<JSONObject> {

    private final IThingResultCallback<JSONObject> callback;

    AuthorityGetResultAdapter(IThingResultCallback<JSONObject> callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
        if (callback != null) {
            callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
        }
    }

    @Override
    public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
        if (callback != null) {
            callback.onSuccess(bizResult);
        }
    }
}
