/*
 * Talks to the cloud for one device. queryCloudStorageMediaWithData posts a list of event times
 * and stores each returned time's file list in a shared cache, which fetchCloudVideoData and
 * getCloudVideoInfoByTimestamp read before making any further request. ensureEncryptionKey asks
 * the SDK for the device's cloud secret and holds it for getEncryptionKey. setHomeId must be
 * called before a query for the home id to be sent, and clearCache empties the cache and ends the
 * request helper.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.base.business.PanelBusiness;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cloud videos of a camera's message events: which events have one (kept per event time),
 * an event's video files, and the camera's cloud key that decrypts them.
 */
public class ThingNMCCloudVideoService {

    private static final String API_EVENT_MEDIA = "m.ipc.cloud.event.media.list";

    public interface CloudStorageMediaCallback {
        void onComplete(Map<String, Boolean> eventCloudVideoFileMap, Exception error, int totalCount);
    }

    public interface CloudVideoDataCallback {
        void onComplete(List<Map<String, Object>> cloudVideoData, Exception error);
    }

    public interface EncryptionKeyCallback {
        void onComplete(boolean success);
    }

    private final String devId;
    /**
     * Sent as it is with each media query; null until setHomeId is called.
     */
    private String homeId;
    /**
     * Null until a non-null secret has been received.
     */
    private String encryptionKey;
    private final PanelBusiness business = new PanelBusiness();
    /** The video files of each event time asked (empty: none). */
    private final Map<Long, List<Map<String, Object>>> cache = new ConcurrentHashMap<>();

    public ThingNMCCloudVideoService(String devId) {
        this.devId = devId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    /** Asks which of the event times (seconds) have a cloud video; the files are kept. */
    public void queryCloudStorageMediaWithData(List<Long> eventTimes, CloudStorageMediaCallback callback) {
        ApiParams params = new ApiParams(API_EVENT_MEDIA, "1.0");
        params.putPostData("devId", devId);
        params.putPostData("homeId", homeId);
        // The event times go as one JSON array string, for example [100,200].
        params.putPostData("eventTimes", JSON.toJSONString(eventTimes));
        business.asyncRequest(params, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
                // On failure the caller gets no map, the error code inside an exception, and a
                // count of 0.
                callback.onComplete(null, new Exception("event media failed: " + response.getErrorCode()), 0);
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject result, String apiName) {
                // Example: a result of {"100":[{...}],"200":[]} caches one file under 100 and an
                // empty list under 200, and reports 100 true and 200 false with a total of 2;
                // times the server leaves out are neither cached nor reported.
                Map<String, Boolean> status = new HashMap<>();
                JSONObject byTime = result.getJSONObject("result");
                for (String time : byTime.keySet()) {
                    JSONArray files = byTime.getJSONArray(time);
                    List<Map<String, Object>> list = new ArrayList<>();
                    for (int i = 0; i < files.size(); i++) {
                        list.add(files.getJSONObject(i).getInnerMap());
                    }
                    cache.put(Long.parseLong(time), list);
                    status.put(time, !list.isEmpty());
                }
                callback.onComplete(status, null, status.size());
            }
        });
    }

    /** The kept video files of an event time (null: not asked). */
    public List<Map<String, Object>> getCloudVideoInfoByTimestamp(Long eventTime) {
        return cache.get(eventTime);
    }

    /** The video files of one event: kept ones, else asked. */
    public void fetchCloudVideoData(Long eventTime, CloudVideoDataCallback callback) {
        List<Map<String, Object>> kept = cache.get(eventTime);
        // An empty kept list also counts, so a time already known to have no video is not asked
        // for again.
        if (kept != null) {
            callback.onComplete(kept, null);
            return;
        }
        List<Long> times = new ArrayList<>();
        times.add(eventTime);
        // After the query the answer is read from the cache: a failed query gives null with its
        // error, and a time absent from the result gives null with no error.
        queryCloudStorageMediaWithData(times, (status, error, total) ->
                callback.onComplete(cache.get(eventTime), error));
    }

    /** Gets the camera's cloud key once. */
    public void ensureEncryptionKey(EncryptionKeyCallback callback) {
        if (encryptionKey != null) {
            callback.onComplete(true);
            return;
        }
        ThingIPCSdk.getCloud().createCloudCamera().getCloudSecret(devId, new IThingResultCallback<String>() {
            @Override
            public void onSuccess(String secret) {
                encryptionKey = secret;
                // A null secret reports false and leaves the key unset, so the next call asks
                // again.
                callback.onComplete(secret != null);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // On error nothing is stored, so a later call retries.
                callback.onComplete(false);
            }
        });
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }

    public void clearCache() {
        cache.clear();
        // After this, fetches for any time query the server again.
        business.onDestroy();
    }
}
