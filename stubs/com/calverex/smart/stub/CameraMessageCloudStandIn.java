/*
 * Stand-in for the cloud's camera message-centre and camera-settings APIs (reached through
 * IpcMessageStandIn.api from CloudStandIn.api), and the home's privacy shielding (the cameras
 * that have the DP "basic_private" take it through DeviceStandIn). The messages ("cameraMessages"), their types
 * ("messageClassify") and the cameras' cloud settings ("cameraSettings") are kept in the IPC
 * message data file (-Djopark.ipcMessages); a device must be in one of the user's homes.
 * Deletions and setting changes are kept in memory until IpcMessageStandIn.reload().
 */
package com.calverex.smart.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeSet;

final class CameraMessageCloudStandIn {

    private CameraMessageCloudStandIn() {
    }

    /** The answer of one of the APIs, or null for another name. */
    static JSONObject api(CloudStandIn cloud, String name, JSONObject params) {
        switch (name) {
            case "m.ipc.msg.days.by.month":
                return days(cloud, params);
            case "m.ipc.msg.list":
                return list(cloud, params);
            case "m.ipc.msg.delete":
                return delete(cloud, params);
            case "m.ipc.msg.classify.list":
                ownDevice(cloud, params);
                return answer("list", data().getJSONArray("messageClassify"));
            case "m.ipc.msg.ai.tags":
                return aiTags(cloud, params);
            case "m.ipc.msg.event.files":
                return eventFiles(cloud, params);
            case "m.ipc.cloud.event.media.list":
                return cloudMedia(cloud, params);
            case "thing.m.ipc.cloud.timer.status.get":
                return answer("businessResult", settings(cloud, params).getBooleanValue("cloudTimer"));
            case "thing.m.ipc.setting.ability.get":
                return answer("extConfig", settings(cloud, params).getString("extConfig"));
            case "thing.m.ipc.package.detection.get":
                return answer("result", settings(cloud, params).getBooleanValue("packageDetection"));
            case "thing.m.ipc.package.detection.set":
                settings(cloud, params).put("packageDetection", params.getBooleanValue("open"));
                return answer("result", true);
            case "m.ipc.privacy.mode.execute":
                return privacyMode(cloud, params);
            case "thing.m.ipc.bird.identity.capacity.get":
                return answer("result", settings(cloud, params).getBooleanValue("birdIdentity"));
            default:
                return null;
        }
    }

    /** Privacy shielding of the home's cameras: each camera that has the DP takes it. */
    private static JSONObject privacyMode(CloudStandIn cloud, JSONObject params) {
        JSONArray devices = cloud.home(params.getLongValue("homeId")).getJSONArray("deviceList");
        for (int i = 0; devices != null && i < devices.size(); i++) {
            String devId = devices.getJSONObject(i).getString("devId");
            if (DeviceStandIn.get().dps(devId).containsKey("basic_private")) {
                DeviceStandIn.get().publish(devId, "basic_private", params.getBooleanValue("open"));
            }
        }
        return answer("result", true);
    }

    private static JSONObject data() {
        return IpcMessageStandIn.data();
    }

    private static JSONObject answer(String key, Object value) {
        JSONObject answer = new JSONObject(true);
        answer.put(key, value);
        return answer;
    }

    /** The asked device's id, when the device is in one of the user's homes. */
    private static String ownDevice(CloudStandIn cloud, JSONObject params) {
        String devId = params.getString("devId");
        for (JSONObject home : cloud.homes()) {
            JSONArray devices = home.getJSONArray("deviceList");
            for (int i = 0; devices != null && i < devices.size(); i++) {
                if (devices.getJSONObject(i).getString("devId").equals(devId)) {
                    return devId;
                }
            }
        }
        throw new CloudException(CloudStandIn.DEVICE_NOT_EXISTS, "device " + devId + " is not in the user's homes");
    }

    private static JSONObject settings(CloudStandIn cloud, JSONObject params) {
        String devId = ownDevice(cloud, params);
        JSONObject all = data().getJSONObject("cameraSettings");
        JSONObject settings = all == null ? null : all.getJSONObject(devId);
        if (settings == null) {
            throw new CloudException(CloudStandIn.PARAM_ILLEGAL, "device " + devId + " has no camera settings");
        }
        return settings;
    }

    private static List<JSONObject> messages(String devId) {
        List<JSONObject> result = new ArrayList<>();
        JSONArray all = data().getJSONArray("cameraMessages");
        for (int i = 0; all != null && i < all.size(); i++) {
            if (devId.equals(all.getJSONObject(i).getString("devId"))) {
                result.add(all.getJSONObject(i));
            }
        }
        return result;
    }

    private static JSONObject days(CloudStandIn cloud, JSONObject params) {
        String devId = ownDevice(cloud, params);
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        String tz = params.getString("timeZone");
        day.setTimeZone(tz == null ? TimeZone.getDefault() : TimeZone.getTimeZone(tz));
        String prefix = String.format("%04d%02d", params.getIntValue("year"), params.getIntValue("month"));
        TreeSet<String> days = new TreeSet<>();
        for (JSONObject message : messages(devId)) {
            String d = day.format(new Date(message.getLongValue("time") * 1000));
            if (d.startsWith(prefix)) {
                days.add(d);
            }
        }
        return answer("days", new JSONArray(new ArrayList<>(days)));
    }

    private static JSONObject list(CloudStandIn cloud, JSONObject params) {
        String devId = ownDevice(cloud, params);
        long start = params.getLongValue("startTime");
        long end = params.getLongValue("endTime");
        if (end < start) {
            throw new CloudException(CloudStandIn.PARAM_ILLEGAL, "endTime is before startTime");
        }
        List<String> codes = params.getString("msgCodes") == null ? null : JSON.parseArray(params.getString("msgCodes"), String.class);
        List<String> tags = params.getString("aiTags") == null ? null : JSON.parseArray(params.getString("aiTags"), String.class);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject message : messages(devId)) {
            long time = message.getLongValue("time");
            if (time < start || time > end || (codes != null && !codes.contains(message.getString("msgCode")))) {
                continue;
            }
            JSONArray messageTags = message.getJSONArray("aiTags");
            if (tags != null && (messageTags == null || tags.stream().noneMatch(messageTags::contains))) {
                continue;
            }
            found.add(message);
        }
        found.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        int offset = params.getIntValue("offset");
        int limit = params.getIntValue("limit");
        JSONArray page = new JSONArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            JSONObject message = found.get(i);
            JSONObject item = new JSONObject(true);
            for (String key : new String[]{"id", "time", "msgCode", "msgTypeContent", "msgContent", "attachPics", "attachVideos"}) {
                if (message.containsKey(key)) {
                    item.put(key, message.get(key));
                }
            }
            JSONObject extend = new JSONObject(true);
            extend.put("multiFragments", message.getBooleanValue("multiFragments"));
            extend.put("prefix", message.getLongValue("time"));
            item.put("extendParams", extend);
            page.add(item);
        }
        JSONObject answer = answer("total", found.size());
        answer.put("datas", page);
        return answer;
    }

    private static JSONObject delete(CloudStandIn cloud, JSONObject params) {
        String devId = ownDevice(cloud, params);
        List<String> ids = JSON.parseArray(params.getString("msgIds"), String.class);
        if (ids == null || ids.isEmpty()) {
            throw new CloudException(CloudStandIn.PARAM_ILLEGAL, "no message ids");
        }
        JSONArray all = data().getJSONArray("cameraMessages");
        all.removeIf(m -> devId.equals(((JSONObject) m).getString("devId")) && ids.contains(((JSONObject) m).getString("id")));
        return answer("result", true);
    }

    private static JSONObject aiTags(CloudStandIn cloud, JSONObject params) {
        TreeSet<String> tags = new TreeSet<>();
        for (JSONObject message : messages(ownDevice(cloud, params))) {
            JSONArray messageTags = message.getJSONArray("aiTags");
            if (messageTags != null) {
                tags.addAll(messageTags.toJavaList(String.class));
            }
        }
        return answer("list", new JSONArray(new ArrayList<>(tags)));
    }

    private static JSONObject eventFiles(CloudStandIn cloud, JSONObject params) {
        long prefix = params.getLongValue("prefixTime");
        for (JSONObject message : messages(ownDevice(cloud, params))) {
            if (message.getLongValue("time") == prefix && message.getJSONArray("fragments") != null) {
                return answer("list", message.getJSONArray("fragments"));
            }
        }
        return answer("list", new JSONArray());
    }

    /** The cloud videos of the asked event times (seconds): {time: [file …]} (empty: none). */
    private static JSONObject cloudMedia(CloudStandIn cloud, JSONObject params) {
        List<Long> times = JSON.parseArray(params.getString("eventTimes"), Long.class);
        List<JSONObject> messages = messages(ownDevice(cloud, params));
        JSONObject result = new JSONObject(true);
        for (Long time : times) {
            JSONArray files = new JSONArray();
            for (JSONObject message : messages) {
                if (message.getLongValue("time") == time && message.getJSONArray("cloudVideo") != null) {
                    files.addAll(message.getJSONArray("cloudVideo"));
                }
            }
            result.put(String.valueOf(time), files);
        }
        return answer("result", result);
    }
}
