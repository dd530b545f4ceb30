/*
 * Asks the cloud banner API about one device on the calling thread, then posts the answer to the
 * main thread, where the listener hears success or failure by the business response's flag.
 */
package com.calverex.smart.ipc.panel.api.playback.banner;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;

/**
 * The cloud storage banner of a device, asked of the cloud.
 */
public class CameraCloudBannerApi {

    private static final String API_BANNER = "thing.m.ipc.cloud.banner.get";

    /**
     * Bound to the main looper, so posted callbacks run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The listener hears the banner on the main thread. */
    public void getCloudBannerInfo(String devId, Business.ResultListener<CameraCloudBannerBean> listener) {
        ApiParams params = new ApiParams(API_BANNER, "1.0");
        params.putPostData("devId", devId);
        // syncRequest blocks the calling thread until the answer comes; only the listener call
        // goes through the handler.
        Business.BusinessResult<CameraCloudBannerBean> result = new Business().syncRequest(params, CameraCloudBannerBean.class);
        handler.post(() -> {
            if (result.getBizResponse().isSuccess()) {
                listener.onSuccess(result.getBizResponse(), result.getBizResult(), API_BANNER);
            } else {
                listener.onFailure(result.getBizResponse(), result.getBizResult(), API_BANNER);
            }
        });
    }
}
