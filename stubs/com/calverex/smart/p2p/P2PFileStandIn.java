/*
 * Stand-in for the P2P SDK's connections and the devices' album files (no P2P network or device
 * can be had here). The devices that answer, how long a connection takes and the files in each
 * album are read from the data file that -Djopark.p2p names (default stubs/data/p2p.json):
 * "devices": {devId: {"connectMs", "packetBytes", "albums": {name: [{"idx", "type", "createTime",
 * "filename", "hex"}]}}}. A device not listed there doesn't answer. Answers come on the main
 * thread; files uploaded to an album are kept in memory.
 */
package com.calverex.smart.p2p;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public final class P2PFileStandIn {

    public static final String PROPERTY = "jopark.p2p";
    public static final String DEFAULT_PATH = "stubs/data/p2p.json";

    /** Error codes as the SDK gives them. */
    public static final int ERR_NO_RESPONSE = -3;
    public static final int ERR_NOT_CONNECTED = -10001;
    public static final int ERR_NO_ALBUM = -20001;

    private static P2PFileStandIn instance;

    private final JSONObject devices;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, String> sessions = new HashMap<>();
    private final Map<String, Integer> traces = new HashMap<>();
    private String userId;
    private int nextHandle = 1;
    private int nextTrace = 1;

    private P2PFileStandIn(JSONObject data) {
        devices = data.containsKey("devices") ? data.getJSONObject("devices") : new JSONObject();
    }

    public static synchronized P2PFileStandIn get() {
        if (instance == null) {
            String path = System.getProperty(PROPERTY, DEFAULT_PATH);
            try {
                instance = new P2PFileStandIn(JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)));
            } catch (IOException e) {
                throw new IllegalStateException("P2P data file " + path + " can't be read", e);
            }
        }
        return instance;
    }

    /** Reads the data file again (uploads kept in memory are dropped). */
    public static synchronized void reload() {
        instance = null;
    }

    public Handler handler() {
        return handler;
    }

    synchronized void init(String userId) {
        this.userId = userId;
    }

    /**
     * @return the attempt's trace id; the handle (or a negative error) comes after the device's
     * connectMs, or ERR_NO_RESPONSE after the timeout (ms) when the device doesn't answer
     */
    synchronized String connect(String devId, int timeout, ThingP2PSdk.ConnectCallback callback) {
        String traceId = "trace-" + nextTrace++;
        JSONObject device = devices.getJSONObject(devId);
        if (userId == null || device == null) {
            traces.put(traceId, ERR_NO_RESPONSE);
            handler.postDelayed(() -> {
                if (traces.remove(traceId) != null) {
                    callback.onResult(ERR_NO_RESPONSE);
                }
            }, Math.max(timeout, 0));
            return traceId;
        }
        int handle = nextHandle++;
        traces.put(traceId, handle);
        handler.postDelayed(() -> {
            synchronized (P2PFileStandIn.this) {
                if (traces.remove(traceId) == null) {
                    return;
                }
                sessions.put(handle, devId);
            }
            callback.onResult(handle);
        }, device.getLongValue("connectMs"));
        return traceId;
    }

    /** Drops an attempt that hasn't answered yet: its callback never runs. */
    synchronized void connectBreak(String traceId) {
        traces.remove(traceId);
    }

    synchronized int disConnect(int handle) {
        return sessions.remove(handle) == null ? ERR_NOT_CONNECTED : 0;
    }

    synchronized int activeCheck(int handle) {
        return sessions.containsKey(handle) ? 0 : ERR_NOT_CONNECTED;
    }

    /** The device that a live session reaches, or null. */
    public synchronized String deviceOf(int handle) {
        return sessions.get(handle);
    }

    /** The album's files, or null when the device has no such album. */
    public synchronized JSONArray album(String devId, String albumName) {
        JSONObject device = devices.getJSONObject(devId);
        JSONObject albums = device == null ? null : device.getJSONObject("albums");
        return albums == null || albumName == null ? null : albums.getJSONArray(albumName);
    }

    public synchronized JSONArray albumForUpload(String devId, String albumName) {
        JSONObject device = devices.getJSONObject(devId);
        if (device == null) {
            return null;
        }
        JSONObject albums = device.getJSONObject("albums");
        if (albums == null) {
            albums = new JSONObject();
            device.put("albums", albums);
        }
        JSONArray album = albums.getJSONArray(albumName);
        if (album == null) {
            album = new JSONArray();
            albums.put(albumName, album);
        }
        return album;
    }

    public synchronized int packetBytes(String devId) {
        JSONObject device = devices.getJSONObject(devId);
        int size = device == null ? 0 : device.getIntValue("packetBytes");
        return size > 0 ? size : 1024;
    }
}
