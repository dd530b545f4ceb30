/*
 * Fetches the recommended mini-app id from the cloud and hands the outcome to a listener on the
 * main thread.
 */
package com.calverex.smart.camera.base.business;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.camera.base.bean.RecommendMiniAppIdBean;

/**
 * The camera part's cloud calls made after login.
 */
public class HBusiness extends Business {

    public static final String API_RECOMMEND_MINI_APP = "thing.m.ipc.recommend.miniapp.get";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The recommended mini-app; the answer comes on the main thread.
     */
    public void getRecommendMiniAppId(ResultListener<RecommendMiniAppIdBean> listener) {
        ApiParams params = new ApiParams(API_RECOMMEND_MINI_APP, "1.0");
        params.setSessionRequire(true);
        // syncRequest blocks the calling thread until the response arrives; only the listener call
        // is moved to the main looper.
        BusinessResult<RecommendMiniAppIdBean> result = syncRequest(params, RecommendMiniAppIdBean.class);
        mainHandler.post(() -> {
            if (result.getBizResponse().isSuccess()) {
                listener.onSuccess(result.getBizResponse(), result.getBizResult(), API_RECOMMEND_MINI_APP);
            } else {
                // On failure the listener gets the response and the API name with a null result.
                listener.onFailure(result.getBizResponse(), null, API_RECOMMEND_MINI_APP);
            }
        });
    }
}
