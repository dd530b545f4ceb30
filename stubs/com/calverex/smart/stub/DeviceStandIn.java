/*
 * Stand-in for the unpaired smart devices near the phone (real hardware can't be had here). The
 * devices are described by the JSON data file named by the system property "jopark.devices"
 * (default stubs/data/devices.json, relative to the working directory): identity, product, device
 * type, capability flags, the kind of advertisement, the activation modes each understands, the
 * Wi-Fi networks each sees (with the router's password and whether the device can join it) and
 * how long each step takes. A device decides here what it answers; BleRadioStandIn carries the
 * answers over time. A device that joined a home keeps that state in memory only and no longer
 * advertises; reload() starts again from the file.
 */
package com.calverex.smart.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class DeviceStandIn {

    public static final String PROPERTY = "jopark.devices";
    public static final String DEFAULT_PATH = "stubs/data/devices.json";

    private static final long DEFAULT_ADVERTISE_MS = 500;
    private static final long DEFAULT_WIFI_LIST_MS = 500;
    private static final long DEFAULT_ACTIVATE_MS = 3000;

    /** Why a device refused a request. */
    public enum Failure {
        MODE_NOT_SUPPORTED,
        TOKEN_INVALID,
        WIFI_NOT_FOUND,
        WIFI_PASSWORD_ERROR,
        BIND_FAILED
    }

    /** A device's refusal, with the reason and a message. */
    public static class DeviceException extends Exception {

        private final Failure failure;

        public DeviceException(Failure failure, String message) {
            super(message);
            this.failure = failure;
        }

        public Failure getFailure() {
            return failure;
        }
    }

    /** A Wi-Fi network as one device sees it. */
    public static final class Network {
        public final String ssid;
        public final int rssi;
        public final int sec;
        final String password;
        final boolean joinable;

        Network(JSONObject json) {
            ssid = json.getString("ssid");
            rssi = json.getIntValue("rssi");
            sec = json.getIntValue("sec");
            password = json.containsKey("password") ? json.getString("password") : "";
            joinable = !json.containsKey("joinable") || json.getBooleanValue("joinable");
        }
    }

    /** One device of the data file. */
    public static final class Device {
        public final String uuid;
        public final String devId;
        public final String mac;
        public final String address;
        public final String productId;
        public final String name;
        public final int deviceType;
        public final int flag;
        /** Kind of advertisement: SINGLE, SIG_MESH or MESH. */
        public final String scanType;
        /** Names of the activation modes the device understands. */
        public final List<String> modes;
        public final List<Network> networks;
        public final long advertiseMs;
        public final long wifiListMs;
        public final long activateMs;

        Device(JSONObject json) {
            uuid = json.getString("uuid");
            devId = json.containsKey("devId") ? json.getString("devId") : uuid;
            mac = json.getString("mac");
            address = json.containsKey("address") ? json.getString("address") : mac;
            productId = json.getString("pid");
            name = json.getString("name");
            deviceType = json.getIntValue("type");
            flag = json.getIntValue("flags");
            scanType = json.containsKey("scanType") ? json.getString("scanType") : "SINGLE";
            List<String> modeList = new ArrayList<>();
            JSONArray modeArray = json.getJSONArray("modes");
            if (modeArray != null) {
                for (int i = 0; i < modeArray.size(); i++) {
                    modeList.add(modeArray.getString(i));
                }
            }
            modes = Collections.unmodifiableList(modeList);
            List<Network> networkList = new ArrayList<>();
            JSONArray networkArray = json.getJSONArray("networks");
            if (networkArray != null) {
                for (int i = 0; i < networkArray.size(); i++) {
                    networkList.add(new Network(networkArray.getJSONObject(i)));
                }
            }
            networks = Collections.unmodifiableList(networkList);
            advertiseMs = json.containsKey("advertiseMs") ? json.getLongValue("advertiseMs") : DEFAULT_ADVERTISE_MS;
            wifiListMs = json.containsKey("wifiListMs") ? json.getLongValue("wifiListMs") : DEFAULT_WIFI_LIST_MS;
            activateMs = json.containsKey("activateMs") ? json.getLongValue("activateMs") : DEFAULT_ACTIVATE_MS;
        }

        public boolean supports(String mode) {
            return modes.contains(mode);
        }
    }

    private static DeviceStandIn instance;

    private final List<Device> devices = new ArrayList<>();
    private final Set<String> joined = new HashSet<>();
    /** The data file's "reports": per bound device, its DPs ("dps") and what it reports back when a DP is published ("answers"). */
    private final JSONObject reports;

    private DeviceStandIn(JSONObject data) {
        reports = data.containsKey("reports") ? data.getJSONObject("reports") : new JSONObject();
        JSONArray array = data.getJSONArray("devices");
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                devices.add(new Device(array.getJSONObject(i)));
            }
        }
    }

    /**
     * The devices of the data file; throws IllegalStateException when the file can't be read.
     */
    public static synchronized DeviceStandIn get() {
        if (instance == null) {
            String path = System.getProperty(PROPERTY, DEFAULT_PATH);
            try {
                String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
                instance = new DeviceStandIn(JSON.parseObject(text, Feature.OrderedField));
            } catch (IOException e) {
                throw new IllegalStateException("device data file " + path + " can't be read", e);
            }
        }
        return instance;
    }

    /**
     * Drops all state; the next get() reads the data file again.
     */
    public static synchronized void reload() {
        instance = null;
    }

    /**
     * Devices that still wait to be paired, so they advertise.
     */
    public synchronized List<Device> advertising() {
        List<Device> result = new ArrayList<>();
        for (Device device : devices) {
            if (!joined.contains(device.uuid)) {
                result.add(device);
            }
        }
        return result;
    }

    /**
     * The device with this uuid that is in reach (not yet paired), or null.
     */
    public synchronized Device inReach(String uuid) {
        for (Device device : devices) {
            if (device.uuid.equals(uuid) && !joined.contains(uuid)) {
                return device;
            }
        }
        return null;
    }

    /**
     * The device with this uuid near the phone, paired or not, or null.
     */
    public synchronized Device nearby(String uuid) {
        for (Device device : devices) {
            if (device.uuid.equals(uuid)) {
                return device;
            }
        }
        return null;
    }

    /**
     * The device's answer to a Wi-Fi list request in the given activation mode: the networks it
     * sees, strongest first, at most size of them.
     */
    public List<Network> wifiList(Device device, String mode, int size) throws DeviceException {
        if (!device.supports(mode)) {
            throw new DeviceException(Failure.MODE_NOT_SUPPORTED, device.name + " does not support " + mode);
        }
        List<Network> sorted = new ArrayList<>(device.networks);
        sorted.sort((a, b) -> Integer.compare(b.rssi, a.rssi));
        return sorted.subList(0, Math.max(0, Math.min(size, sorted.size())));
    }

    /**
     * The device takes the pairing data: in a Wi-Fi mode it joins the network, then it reaches
     * the cloud with the token, which binds it to the token's home. Answers the bound device.
     */
    public synchronized DeviceBean join(Device device, String mode, boolean withWifi, String token,
                                        String ssid, String password) throws DeviceException {
        if (!device.supports(mode)) {
            throw new DeviceException(Failure.MODE_NOT_SUPPORTED, device.name + " does not support " + mode);
        }
        if (withWifi) {
            Network network = null;
            for (Network candidate : device.networks) {
                if (candidate.ssid.equals(ssid) && candidate.joinable) {
                    network = candidate;
                }
            }
            if (network == null) {
                throw new DeviceException(Failure.WIFI_NOT_FOUND, device.name + " cannot join Wi-Fi \"" + ssid + "\"");
            }
            String given = password == null ? "" : password;
            if (!network.password.equals(given)) {
                throw new DeviceException(Failure.WIFI_PASSWORD_ERROR, "wrong password for Wi-Fi \"" + ssid + "\"");
            }
        }
        CloudStandIn cloud = CloudStandIn.get();
        Long homeId = token == null ? null : cloud.homeIdForToken(token);
        if (homeId == null) {
            throw new DeviceException(Failure.TOKEN_INVALID, "the cloud does not know the activation token");
        }
        DeviceBean bean;
        try {
            bean = cloud.bindDevice(homeId, device.devId, null, device.productId, device.uuid, device.mac);
        } catch (CloudException e) {
            throw new DeviceException(Failure.BIND_FAILED, e.getCode() + ": " + e.getMessage());
        }
        joined.add(device.uuid);
        return bean;
    }

    /**
     * A bound device's whole "reports" entry (its DPs, answers and what else the data file says
     * of it, e.g. "p2p" for a camera), or null for a device without one.
     */
    public synchronized JSONObject report(String devId) {
        return reports.getJSONObject(devId);
    }

    /**
     * The DPs that a bound device reports now (its "reports" entry, as changed by publishes);
     * empty for a device without one.
     */
    public synchronized JSONObject dps(String devId) {
        JSONObject report = reports.getJSONObject(devId);
        JSONObject dps = report == null ? null : report.getJSONObject("dps");
        return dps == null ? new JSONObject() : JSON.parseObject(dps.toJSONString(), Feature.OrderedField);
    }

    /**
     * A DP published to a bound device: the device takes the value and reports back the DP with
     * it, plus what its "answers" list for that DP and value. A device without a "reports" entry
     * doesn't answer (null).
     */
    public synchronized JSONObject publish(String devId, String code, Object value) {
        JSONObject report = reports.getJSONObject(devId);
        if (report == null) {
            return null;
        }
        JSONObject dps = report.getJSONObject("dps");
        if (dps == null) {
            dps = new JSONObject(true);
            report.put("dps", dps);
        }
        JSONObject answer = new JSONObject(true);
        answer.put(code, value);
        JSONObject answers = report.getJSONObject("answers");
        JSONObject byValue = answers == null ? null : answers.getJSONObject(code);
        JSONObject extra = byValue == null ? null : byValue.getJSONObject(String.valueOf(value));
        if (extra != null) {
            answer.putAll(extra);
        }
        dps.putAll(answer);
        // the device reports what it took over MQTT
        MqttStandIn.get().publishDpReport(devId, answer.toJSONString());
        return answer;
    }
}
