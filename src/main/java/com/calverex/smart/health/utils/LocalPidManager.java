package com.calverex.smart.health.utils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.health.atop.HealthBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Which products are on the cloud's white list, i.e. keep their data in the cloud and are not
 * handled locally. Answers are kept per product until clear().
 */
public class LocalPidManager {

    public interface WhiteListCallback {
        void onResult(List<String> whiteList);
    }

    private static LocalPidManager instance;

    /** productId → on the white list. */
    private final Map<String, Boolean> known = new HashMap<>();

    public static synchronized LocalPidManager getInstance() {
        if (instance == null) {
            instance = new LocalPidManager();
        }
        return instance;
    }

    /**
     * Hands the white-listed ones among pids to the callback; asks the cloud for those not known
     * yet. A failed request counts them as not white-listed, without keeping that answer.
     */
    public void getWhiteList(List<String> pids, WhiteListCallback callback) {
        List<String> unknown = new ArrayList<>();
        for (String pid : pids) {
            if (!known.containsKey(pid)) {
                unknown.add(pid);
            }
        }
        if (unknown.isEmpty()) {
            callback.onResult(whiteListed(pids));
            return;
        }
        new HealthBusiness().getPidWhiteList(unknown, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                L.e("health_data_center", "getWhiteList: " + bizResponse.getErrorMsg());
                callback.onResult(whiteListed(pids));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                List<String> list = bizResult == null || bizResult.getJSONArray("list") == null
                        ? new ArrayList<>() : bizResult.getJSONArray("list").toJavaList(String.class);
                for (String pid : unknown) {
                    known.put(pid, list.contains(pid));
                }
                callback.onResult(whiteListed(pids));
            }
        });
    }

    private List<String> whiteListed(List<String> pids) {
        List<String> result = new ArrayList<>();
        for (String pid : pids) {
            if (Boolean.TRUE.equals(known.get(pid))) {
                result.add(pid);
            }
        }
        return result;
    }

    public void clear() {
        known.clear();
    }
}
