/*
 * Fetches the user's A/B experiment assignments and turns each JSON entry into an
 * AbFlowStoreyItem. The cloud call runs on the caller's thread and only the result is posted to
 * the main looper. Listeners therefore run on the UI thread, while the fetch itself blocks the
 * caller until it returns.
 */
package com.calverex.smart.activator.core.kit.manager;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.activator.core.kit.bean.AbFlowStoreyItem;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.stub.CloudException;
import com.calverex.smart.stub.CloudStandIn;

import java.util.ArrayList;

/**
 * The activator's own cloud calls; answers come on the main thread.
 */
public class ThingActivatorCommonBiz {

    private static final String API_AB_FLOW_STOREY = "thing.m.activator.ab.flow.storey";

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The A/B experiments the user is in.
     */
    public void getAbFlowStorey(Business.ResultListener<ArrayList<AbFlowStoreyItem>> listener) {
        ArrayList<AbFlowStoreyItem> items = new ArrayList<>();
        try {
            // A CloudException here throws away every item parsed so far, and the listener hears
            // only the failure.
            JSONArray flows = CloudStandIn.get().abFlowStorey();
            for (int i = 0; i < flows.size(); i++) {
                JSONObject flow = flows.getJSONObject(i);
                // Each entry is read by the keys experimentId, flowStoreyId and params, in that
                // order of constructor arguments.
                items.add(new AbFlowStoreyItem(flow.getString("experimentId"), flow.getLong("flowStoreyId"),
                        flow.getString("params")));
            }
        } catch (CloudException e) {
            BusinessResponse response = BusinessResponse.failure(e.getCode(), e.getMessage());
            // On failure the data argument is null, and API_AB_FLOW_STOREY tells the listener
            // which call answered, as it also does on success.
            handler.post(() -> listener.onFailure(response, null, API_AB_FLOW_STOREY));
            return;
        }
        handler.post(() -> listener.onSuccess(BusinessResponse.success(), items, API_AB_FLOW_STOREY));
    }
}
