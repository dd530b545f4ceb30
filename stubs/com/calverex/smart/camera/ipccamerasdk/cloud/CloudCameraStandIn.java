/*
 * Stand-in for the camera SDK's cloud-storage camera (the native cloud player is not on this
 * machine). Its cloud questions go through CloudBusiness to the cloud stand-in; the AI frame
 * feature is kept by device id, as the player would hold it.
 */
package com.calverex.smart.camera.ipccamerasdk.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CloudCameraStandIn implements IThingCloudCamera {

    /** The answer of handleImageWithAIModel for a missing picture or a feature that is no JSON. */
    public static final int ERR_NOT_SUPPORTED = -20002;

    private static final Map<String, String> AI_FRAME_FEATURES = new ConcurrentHashMap<>();

    private final String devId;
    private final CloudBusiness business = new CloudBusiness();

    public CloudCameraStandIn(String devId) {
        this.devId = devId;
    }

    /** The AI frame feature that the device's cloud player was last given, or null. */
    public static String aiFrameFeature(String devId) {
        return AI_FRAME_FEATURES.get(devId);
    }

    @Override
    public void setAIFrameFeature(String featureJson) {
        AI_FRAME_FEATURES.put(devId, featureJson);
    }

    @Override
    public int handleImageWithAIModel(String imagePath, String featureJson) {
        // This stub only checks that the picture file exists and that the feature text parses as
        // JSON, then returns 0; it leaves the picture unchanged, although the interface describes
        // the call as enhancing the picture file with the feature.
        if (imagePath == null || !new File(imagePath).isFile()) {
            return ERR_NOT_SUPPORTED;
        }
        try {
            JSON.parseObject(featureJson);
        } catch (RuntimeException e) {
            return ERR_NOT_SUPPORTED;
        }
        return 0;
    }

    @Override
    public void querySmartImageQualitySupport(String domain, IThingResultCallback<Boolean> callback) {
        business.querySmartImageQualitySupport(devId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String api) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String api) {
                callback.onSuccess(Boolean.TRUE.equals(result));
            }
        });
    }

    @Override
    public void getCloudStorageUrlConfig(boolean isSupportMini, String homeId, String devId, String utmRtid,
                                         String lang, Business.ResultListener<JSONObject> listener) {
        business.getCloudStorageUrlConfig(null, "sp", isSupportMini, homeId, devId, utmRtid, lang, listener);
    }

    // the pieces and motion ranges come from the cloud stand-in's "cloudRecords"
    @Override
    public void getTimeLineInfo(String devId, String homeId, long startTime, long endTime,
                                IThingResultCallback<java.util.List<com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean>> callback) {
        records(devId, "pieces", startTime, endTime, com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean.class, callback);
    }

    @Override
    public void getMotionDetectionInfo(String devId, String homeId, String type, long startTime, long endTime, int offset, int limit,
                                       IThingResultCallback<java.util.List<com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean>> callback) {
        records(devId, "motions", startTime, endTime, com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean.class, callback);
    }

    private <T> void records(String devId, String kind, long startTime, long endTime, Class<T> type,
                             IThingResultCallback<java.util.List<T>> callback) {
        com.calverex.smart.android.base.ApiParams params = new com.calverex.smart.android.base.ApiParams("thing.m.ipc.cloud.records", "1.0");
        params.putPostData("devId", devId);
        params.putPostData("kind", kind);
        params.putPostData("startTime", startTime);
        params.putPostData("endTime", endTime);
        new Business().asyncArrayList(params, type, new Business.ResultListener<java.util.ArrayList<T>>() {
            @Override
            public void onFailure(BusinessResponse response, java.util.ArrayList<T> result, String api) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, java.util.ArrayList<T> result, String api) {
                callback.onSuccess(result);
            }
        });
    }
}
