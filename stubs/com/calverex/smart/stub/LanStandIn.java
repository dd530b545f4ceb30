/*
 * Stand-in for the devices on the phone's local network and their LAN stream server (no LAN or
 * device can be had here). The data file (stubs/data/lan.json, or the file that -Djopark.lan
 * names) lists the devices that are on the LAN with their address and RTSP server (port, user,
 * streams with frame size, rate and rotation). LAN commands change a device's state: name/password
 * of its RTSP server, streams started and stopped. A device missing from the file is not on the
 * LAN and answers "tcp is not exist". reload() starts again from the file.
 */
package com.calverex.smart.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class LanStandIn {

    public static final String PROPERTY = "jopark.lan";
    public static final String DEFAULT_PATH = "stubs/data/lan.json";

    /** A LAN answer with an error code. */
    public static final class LanException extends Exception {
        public final String code;

        public LanException(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A stream the RTSP server serves: frame size, frames a second, rotation in degrees. */
    public static final class Stream {
        public final int width;
        public final int height;
        public final int fps;
        public final float angle;

        Stream(JSONObject json) {
            width = json.getIntValue("width");
            height = json.getIntValue("height");
            fps = Math.max(1, json.getIntValue("fps"));
            angle = json.getFloatValue("angle");
        }
    }

    private static LanStandIn instance;

    private final JSONObject devices;
    private final Map<String, String> userOf = new HashMap<>();
    private final Map<String, String> passwordOf = new HashMap<>();
    private final Set<String> started = new HashSet<>();

    private LanStandIn(JSONObject devices) {
        this.devices = devices;
    }

    public static synchronized LanStandIn get() {
        if (instance == null) {
            String path = System.getProperty(PROPERTY, DEFAULT_PATH);
            try {
                JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
                instance = new LanStandIn(data.getJSONObject("devices"));
            } catch (IOException e) {
                throw new IllegalStateException("LAN data file " + path + " can't be read", e);
            }
        }
        return instance;
    }

    public static synchronized void reload() {
        instance = null;
    }

    /** The device's LAN address, or null when it is not on the LAN. */
    public synchronized String ip(String devId) {
        JSONObject device = devId == null ? null : devices.getJSONObject(devId);
        return device == null ? null : device.getString("ip");
    }

    /** A command {"cmd": name, "data": {…}} to a device on the LAN. */
    public synchronized void control(String devId, JSONObject command, int frameType) throws LanException {
        JSONObject device = devId == null ? null : devices.getJSONObject(devId);
        if (device == null) {
            throw new LanException("208002", "tcp is not exist");
        }
        JSONObject rtsp = device.getJSONObject("rtsp");
        JSONObject data = command.getJSONObject("data");
        String cmd = command.getString("cmd");
        if (rtsp == null || cmd == null || data == null) {
            throw new LanException("11001", "command not supported: " + command);
        }
        String ip = device.getString("ip");
        switch (cmd) {
            case "lan_stream_set_name_pwd":
                if (data.getString("name") == null || data.getString("pwd") == null) {
                    throw new LanException("11002", "name and pwd are needed");
                }
                userOf.put(ip, data.getString("name"));
                passwordOf.put(ip, data.getString("pwd"));
                return;
            case "lan_stream_start":
            case "lan_stream_stop":
                String url = data.getString("url");
                if (url == null || rtsp.getJSONObject("streams").getJSONObject(url) == null) {
                    throw new LanException("11003", "no stream " + url);
                }
                if (cmd.equals("lan_stream_start")) {
                    started.add(ip + "/" + url);
                } else {
                    started.remove(ip + "/" + url);
                }
                return;
            default:
                throw new LanException("11001", "command not supported: " + cmd);
        }
    }

    /**
     * The stream an RTSP client asks for at host:port/path with user and password. Errors: -2 no
     * such host or port, -3 wrong user or password, -4 no such stream or not started.
     */
    public synchronized Stream open(String host, int port, String user, String password, String path) throws LanException {
        JSONObject rtsp = null;
        for (String devId : devices.keySet()) {
            JSONObject device = devices.getJSONObject(devId);
            if (device.getString("ip").equals(host)) {
                rtsp = device.getJSONObject("rtsp");
            }
        }
        if (rtsp == null || rtsp.getIntValue("port") != port) {
            throw new LanException("-2", "no RTSP server at " + host + ":" + port);
        }
        if (passwordOf.get(host) == null || !passwordOf.get(host).equals(password) || !userOf.get(host).equals(user)) {
            throw new LanException("-3", "unauthorized");
        }
        if (!isStreaming(host, path)) {
            throw new LanException("-4", "stream " + path + " is not started");
        }
        return new Stream(rtsp.getJSONObject("streams").getJSONObject(path));
    }

    /** Whether the device at host serves the stream now. */
    public synchronized boolean isStreaming(String host, String path) {
        return started.contains(host + "/" + path);
    }
}
