/*
 * Requests a doorbell's call status and hands the outcome to a listener on the main thread.
 */
package com.calverex.smart.ipc.camera.doorbellpanel;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;

/**
 * Asks the cloud for a doorbell's call status ("callStatus": 0 ringing, 3 answered elsewhere,
 * other values ended).
 */
public class DoorbellCallStatusBusiness extends Business {

    /**
     * Also passed back as the listener's last argument on success and on failure.
     */
    public static final String API_CALL_STATUS = "thing.m.ipc.doorbell.call.status.get";

    /**
     * Bound to the main looper, so the listener runs on the UI thread whichever thread calls.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The answer comes on the main thread.
     */
    public void getDoorbellCallStatus(String devId, ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams(API_CALL_STATUS, "1.0");
        params.putPostData("devId", devId);
        params.setSessionRequire(true);
        // The request runs on the caller's thread before anything is posted. Only the listener
        // call moves to the main thread.
        BusinessResult<JSONObject> result = syncRequest(params, JSONObject.class);
        mainHandler.post(() -> {
            // Success passes the parsed JSONObject. Failure passes null as the result, with the
            // same response and API name.
            if (result.getBizResponse().isSuccess()) {
                listener.onSuccess(result.getBizResponse(), result.getBizResult(), API_CALL_STATUS);
            } else {
                listener.onFailure(result.getBizResponse(), null, API_CALL_STATUS);
            }
        });
    }
}
