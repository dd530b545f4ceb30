/*
 * Stand-in for the cloud's camera-message APIs (reached through CloudStandIn.api): the AI Protect
 * event summaries of a home ("m.ipc.home.summary.file.list") and the devices' storage secrets
 * ("m.ipc.storage.secret.get.list"), and whether a device's smart image quality is bought
 * ("m.ipc.smart.image.quality.support.query"). The events and the bought devices are kept in the
 * data file that -Djopark.ipcMessages names (default stubs/data/ipc_messages.json); the secrets are
 * the devices' "cloudSecret" in the cloud data.
 */
package com.calverex.smart.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

public final class IpcMessageStandIn {

    public static final String PROPERTY = "jopark.ipcMessages";
    public static final String DEFAULT_PATH = "stubs/data/ipc_messages.json";

    private static JSONObject data;

    private IpcMessageStandIn() {
    }

    static synchronized JSONObject data() {
        if (data == null) {
            String path = System.getProperty(PROPERTY, DEFAULT_PATH);
            try {
                data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8), Feature.OrderedField);
            } catch (IOException e) {
                throw new IllegalStateException("camera message data file " + path + " can't be read", e);
            }
        }
        return data;
    }

    /** the data file is read again (messages deleted in memory come back). */
    public static synchronized void reload() {
        data = null;
    }

    /** The answer of one of the camera-message APIs, or null for another name. */
    static JSONObject api(CloudStandIn cloud, String name, JSONObject params) {
        JSONObject messageCenter = CameraMessageCloudStandIn.api(cloud, name, params);
        if (messageCenter != null) {
            return messageCenter;
        }
        if ("m.ipc.home.summary.file.list".equals(name)) {
            return summaryFiles(cloud, params);
        }
        if ("m.ipc.storage.secret.get.list".equals(name)) {
            return secrets(cloud, params);
        }
        if ("m.ipc.smart.image.quality.support.query".equals(name)) {
            return smartImageQuality(cloud, params);
        }
        return null;
    }

    /** {"result": bought} for a device of the user's homes. */
    private static JSONObject smartImageQuality(CloudStandIn cloud, JSONObject params) {
        String devId = params.getString("devId");
        boolean own = false;
        for (JSONObject home : cloud.homes()) {
            own |= homeDevices(home).containsKey(devId);
        }
        if (!own) {
            throw new CloudException(CloudStandIn.DEVICE_NOT_EXISTS, "device " + devId + " is not in the user's homes");
        }
        JSONArray bought = data().getJSONArray("smartImageQualityBought");
        JSONObject answer = new JSONObject(true);
        answer.put("result", bought != null && bought.contains(devId));
        return answer;
    }

    /**
     * The events of the group in the home (a home of the user), of devices that are in the home,
     * newest first, as {total, data}.
     */
    private static JSONObject summaryFiles(CloudStandIn cloud, JSONObject params) {
        String groupId = params.getString("eventGroupId");
        if (groupId == null || groupId.isEmpty()) {
            throw new CloudException(CloudStandIn.PARAM_ILLEGAL, "eventGroupId is missing");
        }
        long homeId = params.getLongValue("homeId");
        Set<String> devIds = homeDevices(cloud.home(homeId)).keySet();
        JSONArray events = new JSONArray();
        JSONArray all = data().getJSONArray("aiProtect");
        for (int i = 0; all != null && i < all.size(); i++) {
            JSONObject event = all.getJSONObject(i);
            if (groupId.equals(event.getString("eventGroupId")) && devIds.contains(event.getString("devId"))) {
                JSONObject item = new JSONObject(true);
                item.putAll(event);
                item.remove("eventGroupId");
                events.add(item);
            }
        }
        events.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("eventTime"), ((JSONObject) a).getLongValue("eventTime")));
        JSONObject answer = new JSONObject(true);
        answer.put("total", events.size());
        answer.put("data", events);
        return answer;
    }

    /** The secrets of the asked devices that are in the home "gid" and have one. */
    private static JSONObject secrets(CloudStandIn cloud, JSONObject params) {
        JSONArray asked = JSON.parseArray(params.getString("devIds"));
        java.util.Map<String, JSONObject> devices = homeDevices(cloud.home(params.getLongValue("gid")));
        JSONArray result = new JSONArray();
        for (int i = 0; asked != null && i < asked.size(); i++) {
            JSONObject device = devices.get(asked.getString(i));
            if (device != null && device.getString("cloudSecret") != null) {
                JSONObject item = new JSONObject(true);
                item.put("deviceId", device.getString("devId"));
                item.put("secretKey", device.getString("cloudSecret"));
                result.add(item);
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("result", result);
        return answer;
    }

    private static java.util.Map<String, JSONObject> homeDevices(JSONObject home) {
        java.util.Map<String, JSONObject> devices = new java.util.LinkedHashMap<>();
        JSONArray list = home.getJSONArray("deviceList");
        for (int i = 0; list != null && i < list.size(); i++) {
            devices.put(list.getJSONObject(i).getString("devId"), list.getJSONObject(i));
        }
        return devices;
    }
}
