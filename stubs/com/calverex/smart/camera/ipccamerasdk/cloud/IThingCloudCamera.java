/*
 * Stand-in for the camera SDK's cloud-storage camera interface (see CloudCameraStandIn): the
 * members that the app calls.
 */
package com.calverex.smart.camera.ipccamerasdk.cloud;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

public interface IThingCloudCamera {

    void setAIFrameFeature(String featureJson);

    /** Enhances the picture file at the path with the feature; 0 when done. */
    int handleImageWithAIModel(String imagePath, String featureJson);

    /** Whether the device's cloud storage offers smart image quality. */
    void querySmartImageQualitySupport(String domain, IThingResultCallback<Boolean> callback);

    /** The cloud-storage service page of the device (its URL configuration). */
    void getCloudStorageUrlConfig(boolean isSupportMini, String homeId, String devId, String utmRtid,
                                  String lang, Business.ResultListener<JSONObject> listener);

    // a day's recorded pieces and motion ranges (seconds), answered on the main thread
    void getTimeLineInfo(String devId, String homeId, long startTime, long endTime,
                         IThingResultCallback<java.util.List<com.calverex.smart.camera.middleware.cloud.bean.TimePieceBean>> callback);

    void getMotionDetectionInfo(String devId, String homeId, String type, long startTime, long endTime, int offset, int limit,
                                IThingResultCallback<java.util.List<com.calverex.smart.camera.middleware.cloud.bean.TimeRangeBean>> callback);
}
