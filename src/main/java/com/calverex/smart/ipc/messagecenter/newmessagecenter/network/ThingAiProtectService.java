/*
 * Fetches records and per-device secret keys from two server APIs through PanelBusiness, and
 * delivers parsed results to callbacks. Network success and failure results are posted to the main
 * thread through mainHandler. Early returns for empty input, and the all-cached case, call back
 * directly on the caller's thread. fetchAiProtectRecords turns each item into a
 * ThingAiProtectModel and drops the invalid ones. fetchEncryptionKeysForDeviceIds serves keys from
 * keyCache and requests only the missing ones. It saves the returned keys so that later calls and
 * getCachedKey can find them.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.base.business.PanelBusiness;
import com.calverex.smart.camera.base.utils.FamilyManagerUtils;
import com.calverex.smart.camera.utils.chaos.L;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.model.ThingAiProtectModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * AI Protect data fetching service
 * Handles AI Protect network operations
 */
public class ThingAiProtectService {

    private static final String TAG = "ThingAiProtectService";

    /**
     * API names and versions go to ApiParams unchanged. Each pair must match what the server
     * expects.
     */
    private static final String API_RECORD_LIST = "m.ipc.home.summary.file.list";
    private static final String API_RECORD_LIST_VERSION = "1.0";
    private static final String API_BATCH_SECRET = "m.ipc.storage.secret.get.list";
    private static final String API_BATCH_SECRET_VERSION = "3.0";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PanelBusiness panelBusiness;
    /**
     * Maps a device id to its secret key for the life of this instance. Nothing in this class
     * removes entries, and only non-empty ids and keys are stored.
     */
    private final Map<String, String> keyCache = new ConcurrentHashMap<>();
    /**
     * Held while reading a whole batch from the cache and while writing a whole response into it.
     * A batch lookup therefore never sees a response half written. getCachedKey reads without it.
     */
    private final ReentrantLock keyLock = new ReentrantLock();

    public interface FetchRecordsCallback {
        /**
         * When error is non-null, records is null and total is 0.
         */
        void onComplete(List<ThingAiProtectModel> records, int total, Exception error);
    }

    public interface FetchBatchKeysCallback {
        void onComplete(Map<String, String> keys, Exception error);
    }

    /**
     * Fetch AI Protect file summary records
     *
     * @param eventGroupId Event group ID (required)
     * @param timeZone     Timezone name (optional, e.g. "Asia/Shanghai")
     * @param callback     Result callback, accepts both JSONArray and JSONObject
     *                     {total, data[]} response formats
     */
    public void fetchAiProtectRecords(String eventGroupId, String timeZone, FetchRecordsCallback callback) {
        // Without a group id, no request is made and the callback runs at once on the caller's
        // thread.
        if (TextUtils.isEmpty(eventGroupId)) {
            if (callback != null) {
                callback.onComplete(null, 0, new Exception("groupId is empty"));
            }
            return;
        }

        ApiParams params = new ApiParams(API_RECORD_LIST, API_RECORD_LIST_VERSION);
        params.putPostData("eventGroupId", eventGroupId);
        // The current home id is read at call time, so the request uses whatever home is selected
        // then.
        params.putPostData("homeId", String.valueOf(FamilyManagerUtils.getCurrentHomeId()));

        if (!TextUtils.isEmpty(timeZone)) {
            params.putPostData("timeZone", timeZone);
        }

        getPanelBusiness().asyncRequest(params, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse response, String errorCode, String msg) {
                // The message uses the response's error code, not the errorCode argument, and
                // falls back to "unknown" when response is null.
                Exception error = new Exception("fetchAiProtectRecords failed: " +
                        (response != null ? response.getErrorCode() : "unknown"));
                if (callback != null) {
                    runOnMainThread(() -> callback.onComplete(null, 0, error));
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, String result, String msg) {
                // Parsing runs on the main thread inside the posted task, so large responses take
                // main-thread time.
                runOnMainThread(() -> {
                    try {
                        if (TextUtils.isEmpty(result)) {
                            if (callback != null) {
                                callback.onComplete(null, 0, new Exception("response is null"));
                            }
                            return;
                        }

                        JSONArray dataArray;
                        int total = 0;
                        String trimmed = result.trim();

                        // Two response shapes are accepted. For an array, total is its size. For
                        // an object, total is the server's "total" (0 if absent) and may differ
                        // from the number of models returned.
                        if (trimmed.startsWith("[")) {
                            // Response is a JSONArray
                            dataArray = JSON.parseArray(trimmed);
                            total = dataArray != null ? dataArray.size() : 0;
                        } else {
                            // Response is JSONObject: {total, data[]}
                            JSONObject root = JSON.parseObject(trimmed);
                            total = root.getIntValue("total");
                            dataArray = root.getJSONArray("data");
                        }

                        // Null items and items rejected by modelWithJSONObject, such as those with
                        // no devId, are dropped without notice. The list can therefore be shorter
                        // than total.
                        List<ThingAiProtectModel> models = new ArrayList<>();
                        if (dataArray != null) {
                            for (int i = 0; i < dataArray.size(); i++) {
                                JSONObject item = dataArray.getJSONObject(i);
                                if (item != null) {
                                    ThingAiProtectModel model = ThingAiProtectModel.modelWithJSONObject(item);
                                    if (model != null) {
                                        models.add(model);
                                    }
                                }
                            }
                        }

                        if (callback != null) {
                            callback.onComplete(models, total, null);
                        }
                    } catch (Exception e) {
                        L.e(TAG, "parse records error: " + e.getMessage());
                        if (callback != null) {
                            callback.onComplete(null, 0, e);
                        }
                    }
                });
            }
        });
    }

    /**
     * Batch fetch encryption keys for device IDs
     */
    public void fetchEncryptionKeysForDeviceIds(List<String> deviceIds, FetchBatchKeysCallback callback) {
        // Null or empty input returns an empty map at once, with no request made.
        if (deviceIds == null || deviceIds.isEmpty()) {
            if (callback != null) {
                callback.onComplete(new HashMap<>(), null);
            }
            return;
        }

        // Check cache
        Map<String, String> cachedKeys = new HashMap<>();
        List<String> uncachedDeviceIds = new ArrayList<>();

        keyLock.lock();
        try {
            for (String deviceId : deviceIds) {
                String cached = keyCache.get(deviceId);
                if (!TextUtils.isEmpty(cached)) {
                    cachedKeys.put(deviceId, cached);
                } else {
                    uncachedDeviceIds.add(deviceId);
                }
            }
        } finally {
            keyLock.unlock();
        }

        // When every id is cached, the callback runs on the caller's thread and no network call is
        // made.
        if (uncachedDeviceIds.isEmpty()) {
            if (callback != null) {
                callback.onComplete(cachedKeys, null);
            }
            return;
        }

        String devIdsJson = JSON.toJSONString(uncachedDeviceIds);

        ApiParams params = new ApiParams(API_BATCH_SECRET, API_BATCH_SECRET_VERSION);
        params.putPostData("devIds", devIdsJson);
        // This API takes the home id under "gid", while the records API uses "homeId".
        params.putPostData("gid", String.valueOf(FamilyManagerUtils.getCurrentHomeId()));

        getPanelBusiness().asyncRequest(params, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse response, String errorCode, String msg) {
                L.e(TAG, "fetchEncryptionKeys failed: " +
                        (response != null ? response.getErrorCode() : "unknown"));
                if (callback != null) {
                    // On failure the callback still gets the keys already cached, paired with an
                    // error.
                    runOnMainThread(() -> callback.onComplete(cachedKeys, new Exception("batch key fetch failed")));
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, String result, String msg) {
                runOnMainThread(() -> {
                    // Starts from the cached keys, so the result covers both cached and newly
                    // fetched devices.
                    Map<String, String> allKeys = new HashMap<>(cachedKeys);

                    try {
                        if (!TextUtils.isEmpty(result)) {
                            JSONArray dataArray;

                            String trimmed = result.trim();
                            // The key list is read from a bare array, or from an object's "result"
                            // field, with "data" used when "result" is missing.
                            if (trimmed.startsWith("[")) {
                                dataArray = JSON.parseArray(trimmed);
                            } else {
                                JSONObject root = JSON.parseObject(trimmed);
                                dataArray = root.getJSONArray("result");
                                if (dataArray == null) {
                                    dataArray = root.getJSONArray("data");
                                }
                            }

                            if (dataArray != null) {
                                keyLock.lock();
                                try {
                                    for (int i = 0; i < dataArray.size(); i++) {
                                        JSONObject item = dataArray.getJSONObject(i);
                                        if (item != null) {
                                            String deviceId = item.getString("deviceId");
                                            String secretKey = item.getString("secretKey");
                                            // Entries with an empty id or key are skipped. Devices
                                            // the server does not return are simply absent from
                                            // the map, not reported as errors.
                                            if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(secretKey)) {
                                                allKeys.put(deviceId, secretKey);
                                                keyCache.put(deviceId, secretKey);
                                            }
                                        }
                                    }
                                } finally {
                                    keyLock.unlock();
                                }
                            }
                        }
                    } catch (Exception e) {
                        L.e(TAG, "parse encryption keys error: " + e.getMessage());
                    }

                    if (callback != null) {
                        callback.onComplete(allKeys, null);
                    }
                });
            }
        });
    }

    /**
     * Get cached key for a single device
     */
    public String getCachedKey(String deviceId) {
        // Returns null when no key has been fetched for this device yet.
        return keyCache.get(deviceId);
    }

    private void runOnMainThread(Runnable runnable) {
        // The runnable is posted even when the caller is already on the main thread, so it always
        // runs later, never inline.
        mainHandler.post(runnable);
    }

    private PanelBusiness getPanelBusiness() {
        // Created on first use and reused for every later request from this instance.
        if (panelBusiness == null) {
            panelBusiness = new PanelBusiness();
        }
        return panelBusiness;
    }
}
