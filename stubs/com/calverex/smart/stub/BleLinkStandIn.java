/*
 * Stand-in for the connected side of the Bluetooth LE radio (no radio or device can be had
 * here): a device of the data file (stubs/data/ble-links.json, or the file that -Djopark.blelinks
 * names) that is in reach connects connectMs after the request; connected, it answers transparent
 * data by its "answers" (request hex → answer hex, none for another request) answerMs later, and
 * hands its stored "records" over the big-data channel. Everything arrives on the main looper
 *.
 */
package com.calverex.smart.stub;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

public final class BleLinkStandIn {

    public static final String PROPERTY = "jopark.blelinks";
    public static final String DEFAULT_PATH = "stubs/data/ble-links.json";

    public interface AnswerListener {
        void onAnswer(byte[] answer);
    }

    private static BleLinkStandIn instance;

    private final JSONObject devices;
    private final Set<String> connected = new HashSet<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private BleLinkStandIn(JSONObject data) {
        devices = data.containsKey("devices") ? data.getJSONObject("devices") : new JSONObject();
    }

    public static synchronized BleLinkStandIn get() {
        if (instance == null) {
            String path = System.getProperty(PROPERTY, DEFAULT_PATH);
            try {
                instance = new BleLinkStandIn(JSON.parseObject(
                        new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)));
            } catch (IOException e) {
                throw new IllegalStateException("BLE link data file " + path + " can't be read", e);
            }
        }
        return instance;
    }

    public static synchronized void reload() {
        instance = null;
    }

    /** A device in reach connects after its connectMs; one out of reach never does. */
    public synchronized void connect(String devId, Runnable onConnected) {
        JSONObject device = devices.getJSONObject(devId);
        if (device == null || !device.getBooleanValue("inReach") || connected.contains(devId)) {
            return;
        }
        main.postDelayed(() -> {
            synchronized (this) {
                connected.add(devId);
            }
            onConnected.run();
        }, device.getLongValue("connectMs"));
    }

    /** The device's "extModuleType" (its extension module), 0 when none. */
    public synchronized int extModuleType(String devId) {
        JSONObject device = devices.getJSONObject(devId);
        return device == null ? 0 : device.getIntValue("extModuleType");
    }

    public synchronized boolean disconnect(String devId) {
        return connected.remove(devId);
    }

    public synchronized boolean isConnected(String devId) {
        return connected.contains(devId);
    }

    /**
     * A connected device takes the data (true) and answers it by its "answers" after answerMs;
     * false when it isn't connected.
     */
    public synchronized boolean send(String devId, byte[] data, AnswerListener listener) {
        if (!connected.contains(devId)) {
            return false;
        }
        JSONObject device = devices.getJSONObject(devId);
        JSONObject answers = device.getJSONObject("answers");
        String answer = answers == null ? null : answers.getString(hex(data));
        if (answer != null) {
            byte[] bytes = unhex(answer);
            main.postDelayed(() -> listener.onAnswer(bytes), device.getLongValue("answerMs"));
        }
        return true;
    }

    /** The records that a connected device keeps for the big-data channel, or null. */
    public synchronized JSONArray records(String devId) {
        if (!connected.contains(devId)) {
            return null;
        }
        JSONArray records = devices.getJSONObject(devId).getJSONArray("records");
        return records == null ? new JSONArray() : records;
    }

    private static String hex(byte[] data) {
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }

    private static byte[] unhex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
