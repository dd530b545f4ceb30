/*
 * Stand-in for the camera SDK's camera messages (the cloud can't be had here): each call asks the
 * cloud stand-in's camera-message APIs (CameraMessageCloudStandIn, data in the IPC message data
 * file) and answers on the main thread.
 */
package com.calverex.smart.android.camera.sdk;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.api.IThingCameraMessage;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageFileBean;
import com.calverex.smart.ipc.messagecenter.bean.NmcClassifyTypeBean;
import com.calverex.smart.stub.CloudException;
import com.calverex.smart.stub.CloudStandIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

public class CameraMessageStandIn implements IThingCameraMessage {

    private final Handler main = new Handler(Looper.getMainLooper());

    private <T> void ask(String api, JSONObject params, Function<JSONObject, T> read, IThingResultCallback<T> callback) {
        try {
            T result = read.apply(CloudStandIn.get().api(api, "1.0", params));
            main.post(() -> callback.onSuccess(result));
        } catch (CloudException e) {
            main.post(() -> callback.onError(e.getCode(), e.getMessage()));
        }
    }

    private static JSONObject params(String devId) {
        JSONObject params = new JSONObject(true);
        params.put("devId", devId);
        return params;
    }

    @Override
    public void queryAlarmDetectionDaysByMonth(String devId, int year, int month, String timeZone, IThingResultCallback<List<String>> callback) {
        JSONObject params = params(devId);
        params.put("year", year);
        params.put("month", month);
        params.put("timeZone", timeZone);
        ask("m.ipc.msg.days.by.month", params, a -> a.getJSONArray("days").toJavaList(String.class), callback);
    }

    @Override
    public void getAlarmDetectionMessageList(String devId, int startTime, int endTime, String[] msgCodes, String[] aiTags,
                                             int offset, int limit, IThingResultCallback<List<CameraMessageBean>> callback) {
        JSONObject params = params(devId);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("msgCodes", msgCodes == null ? null : JSON.toJSONString(Arrays.asList(msgCodes)));
        params.put("aiTags", aiTags == null ? null : JSON.toJSONString(Arrays.asList(aiTags)));
        params.put("offset", offset);
        params.put("limit", limit);
        ask("m.ipc.msg.list", params, a -> a.getJSONArray("datas").toJavaList(CameraMessageBean.class), callback);
    }

    @Override
    public void deleteAlarmDetectionMessageList(String devId, List<String> ids, IThingResultCallback<Boolean> callback) {
        JSONObject params = params(devId);
        params.put("msgIds", JSON.toJSONString(ids));
        ask("m.ipc.msg.delete", params, a -> a.getBoolean("result"), callback);
    }

    @Override
    public void queryAlarmDetectionClassify(String devId, IThingResultCallback<List<NmcClassifyTypeBean>> callback) {
        ask("m.ipc.msg.classify.list", params(devId), a -> a.getJSONArray("list").toJavaList(NmcClassifyTypeBean.class), callback);
    }

    @Override
    public void queryAITags(String devId, IThingResultCallback<List<String>> callback) {
        ask("m.ipc.msg.ai.tags", params(devId), a -> a.getJSONArray("list").toJavaList(String.class), callback);
    }

    @Override
    public void getEventFileList(String devId, long prefixTime, IThingResultCallback<ArrayList<CameraMessageFileBean>> callback) {
        JSONObject params = params(devId);
        params.put("prefixTime", prefixTime);
        ask("m.ipc.msg.event.files", params, a -> new ArrayList<>(a.getJSONArray("list").toJavaList(CameraMessageFileBean.class)), callback);
    }
}
