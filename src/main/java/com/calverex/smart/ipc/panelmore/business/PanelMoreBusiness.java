package com.calverex.smart.ipc.panelmore.business;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.camera.base.business.PanelBusiness;

/**
 * The camera settings' cloud calls.
 */
public class PanelMoreBusiness extends Business {

    private static final String API_CLOUD_TIMER_STATUS = "thing.m.ipc.cloud.timer.status.get";
    private static final String API_PRIVACY_MODE_EXECUTE = "m.ipc.privacy.mode.execute";

    /** Whether the cloud's detection schedule may be shown for the camera ({"businessResult": flag}). */
    public void getCloudTimerStatus(String devId, ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams(API_CLOUD_TIMER_STATUS, "1.0");
        params.putPostData("devId", devId);
        asyncRequest(params, listener);
    }

    /**
     * Asks the cloud to switch privacy shielding of the home's cameras on or off (the privacy
     * shielding cards; a null listener hears nothing).
     */
    public void requestPrivacyModeExecute(long homeId, boolean open, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(API_PRIVACY_MODE_EXECUTE, "1.0");
        params.putPostData("homeId", homeId);
        params.putPostData("open", open);
        asyncRequest(params, PanelBusiness.flag(listener));
    }
}
