/*
 * Wraps three camera cloud calls. Each sends the device id as post data and converts the raw JSON
 * answer before it reaches the caller's listener. The ability call maps the JSON object to
 * ProductAbilityVO, while the two package-detection calls share flag, which reads the boolean
 * "result" field. On failure the listener gets the original response and API name with a null
 * result.
 */
package com.calverex.smart.camera.base.business;

import com.calverex.smart.android.network.Business;

/**
 * The camera panels' cloud calls (the API requests of Business).
 */
public class PanelBusiness extends Business {

    // the camera settings' abilities and the cloud's package detection of a camera
    public void getIPCSettingAbility(String devId, ResultListener<com.calverex.smart.ipc.panel.api.bean.ProductAbilityVO> listener) {
        com.calverex.smart.android.base.ApiParams params = new com.calverex.smart.android.base.ApiParams("thing.m.ipc.setting.ability.get", "1.0");
        params.putPostData("devId", devId);
        asyncRequest(params, new ResultListener<com.alibaba.fastjson.JSONObject>() {
            @Override
            public void onFailure(com.calverex.smart.android.network.http.BusinessResponse response, com.alibaba.fastjson.JSONObject result, String apiName) {
                listener.onFailure(response, null, apiName);
            }

            @Override
            public void onSuccess(com.calverex.smart.android.network.http.BusinessResponse response, com.alibaba.fastjson.JSONObject result, String apiName) {
                // fastjson's toJavaObject binds the JSON fields to ProductAbilityVO; a null body
                // stays null and does not become an empty object.
                listener.onSuccess(response, result == null ? null : result.toJavaObject(com.calverex.smart.ipc.panel.api.bean.ProductAbilityVO.class), apiName);
            }
        });
    }

    public void getPackageDetectionServiceConfig(String devId, ResultListener<Boolean> listener) {
        com.calverex.smart.android.base.ApiParams params = new com.calverex.smart.android.base.ApiParams("thing.m.ipc.package.detection.get", "1.0");
        params.putPostData("devId", devId);
        asyncRequest(params, flag(listener));
    }

    public void updatePackageDetectionServiceConfig(String devId, boolean isOpen, ResultListener<Boolean> listener) {
        com.calverex.smart.android.base.ApiParams params = new com.calverex.smart.android.base.ApiParams("thing.m.ipc.package.detection.set", "1.0");
        params.putPostData("devId", devId);
        // isOpen is sent as the "open" post field; the listener learns the cloud's "result" flag,
        // not the value that was sent.
        params.putPostData("open", isOpen);
        asyncRequest(params, flag(listener));
    }

    /** Gives the listener (if any) the answer's "result" flag. */
    public static ResultListener<com.alibaba.fastjson.JSONObject> flag(ResultListener<Boolean> listener) {
        return new ResultListener<com.alibaba.fastjson.JSONObject>() {
            @Override
            public void onFailure(com.calverex.smart.android.network.http.BusinessResponse response, com.alibaba.fastjson.JSONObject result, String apiName) {
                // A null listener is allowed, and then the answer is dropped in both callbacks.
                if (listener != null) {
                    listener.onFailure(response, null, apiName);
                }
            }

            @Override
            public void onSuccess(com.calverex.smart.android.network.http.BusinessResponse response, com.alibaba.fastjson.JSONObject result, String apiName) {
                if (listener != null) {
                    // getBoolean returns null when the "result" field is absent, so a listener can
                    // receive null on success as well.
                    listener.onSuccess(response, result == null ? null : result.getBoolean("result"), apiName);
                }
            }
        };
    }
}
