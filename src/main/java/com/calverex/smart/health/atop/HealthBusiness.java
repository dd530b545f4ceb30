/*
 * Turns four cloud API names, each at version 1.0 and needing a session, into calls that wait for
 * syncRequest's result and then post the outcome to the main looper. getLocalCategoryInfo,
 * getLocalConfig and getPidWhiteList share request, which passes the JSON business result through
 * unchanged. getLocalValidate makes its own request and first unpacks the result's "list" array
 * into a list of JSON objects. The calling thread waits for the answer; only the listener runs on
 * the main thread.
 */
package com.calverex.smart.health.atop;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;

import java.util.ArrayList;
import java.util.List;

/**
 * The health data centre's cloud calls: which countries and categories keep data locally, and a
 * product's local config and validation rules. Answers come on the main thread.
 */
public class HealthBusiness extends Business {

    public static final String API_LOCAL_CATEGORY = "thing.m.health.local.category.get";
    public static final String API_LOCAL_CONFIG = "thing.m.health.local.config.get";
    public static final String API_LOCAL_VALIDATE = "thing.m.health.local.validate.list";
    public static final String API_LOCAL_PID_WHITE_LIST = "thing.m.health.local.pid.white.list";

    /**
     * Bound to the main looper, so every listener callback below runs on the main thread, whatever
     * thread made the request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void getLocalCategoryInfo(ResultListener<JSONObject> listener) {
        request(new ApiParams(API_LOCAL_CATEGORY, "1.0"), listener);
    }

    public void getLocalConfig(String productId, ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams(API_LOCAL_CONFIG, "1.0");
        params.putPostData("productId", productId);
        request(params, listener);
    }

    public void getLocalValidate(String productId, ResultListener<ArrayList<JSONObject>> listener) {
        ApiParams params = new ApiParams(API_LOCAL_VALIDATE, "1.0");
        params.putPostData("productId", productId);
        params.setSessionRequire(true);
        BusinessResult<JSONObject> result = syncRequest(params, JSONObject.class);
        ArrayList<JSONObject> list = new ArrayList<>();
        // A missing business result, or one without "list", leaves the list empty instead of
        // failing; a result {"list":[{..},{..}]} gives a two-element list.
        JSONArray rules = result.getBizResult() == null ? null : result.getBizResult().getJSONArray("list");
        if (rules != null) {
            for (int i = 0; i < rules.size(); i++) {
                list.add(rules.getJSONObject(i));
            }
        }
        // The list is built before posting; on success the listener gets it, on failure it gets
        // null as the result.
        mainHandler.post(() -> {
            if (result.getBizResponse().isSuccess()) {
                listener.onSuccess(result.getBizResponse(), list, API_LOCAL_VALIDATE);
            } else {
                listener.onFailure(result.getBizResponse(), null, API_LOCAL_VALIDATE);
            }
        });
    }

    /** Which of the products keep their data in the cloud: "list" of product ids. */
    public void getPidWhiteList(List<String> productIds, ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams(API_LOCAL_PID_WHITE_LIST, "1.0");
        // The ids go as one JSON array string, e.g. ["p1","p2"].
        params.putPostData("productIds", JSONArray.toJSONString(productIds));
        request(params, listener);
    }

    private void request(ApiParams params, ResultListener<JSONObject> listener) {
        params.setSessionRequire(true);
        BusinessResult<JSONObject> result = syncRequest(params, JSONObject.class);
        mainHandler.post(() -> {
            if (result.getBizResponse().isSuccess()) {
                // The API name comes from params, so one listener can tell which of the three
                // calls answered.
                listener.onSuccess(result.getBizResponse(), result.getBizResult(), params.getApiName());
            } else {
                listener.onFailure(result.getBizResponse(), null, params.getApiName());
            }
        });
    }
}
