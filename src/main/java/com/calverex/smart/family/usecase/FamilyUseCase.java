/*
 * Sends a home update to the cloud and turns the JSON reply into a FamilyBean wrapped in
 * BizResponseData. The cloud call runs on the caller's thread, which waits for the reply. Only the
 * callback moves to the main thread, through one Handler per instance. A CloudException ends the
 * call with onError carrying its code and message, and no bean is built.
 */
package com.calverex.smart.family.usecase;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.family.base.BizResponseData;
import com.calverex.smart.family.bean.CreateFamilyRequestBean;
import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.family.callback.IFamilyDataCallback;
import com.calverex.smart.stub.CloudException;
import com.calverex.smart.stub.CloudStandIn;

/**
 * Home changes through the cloud; answers come on the main thread.
 */
public class FamilyUseCase {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void updateFamily(long homeId, CreateFamilyRequestBean request, IFamilyDataCallback<BizResponseData<FamilyBean>> callback) {
        JSONObject home;
        try {
            // request must be non-null; its name, location and geoName go to the cloud as given.
            home = CloudStandIn.get().updateHome(homeId, request.getName(), request.getLon(), request.getLat(), request.getGeoName());
        } catch (CloudException e) {
            mainHandler.post(() -> callback.onError(e.getCode(), e.getMessage()));
            return;
        }
        FamilyBean bean = new FamilyBean();
        // fastjson's get...Value methods give 0 for an absent key and getString gives null, so a
        // sparse reply yields a bean with defaults rather than an error.
        bean.setHomeId(home.getLongValue("homeId"));
        bean.setFamilyName(home.getString("name"));
        bean.setHomeMode(home.getIntValue("homeMode"));
        bean.setLon(home.getDoubleValue("lon"));
        bean.setLat(home.getDoubleValue("lat"));
        bean.setAddress(home.getString("geoName"));
        // Posting runs the callback on a later main-loop turn, even when updateFamily itself runs
        // on the main thread, so the caller returns first.
        mainHandler.post(() -> callback.onSuccess(new BizResponseData<>(bean)));
    }
}
