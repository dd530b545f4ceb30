/*
 * Stand-in for the devices' side of a file transfer over the LAN (no device can be had here):
 * a device of the data file (stubs/data/filetrans.json, or the file that -Djopark.filetrans
 * names) takes a file when its size and type fit, then takes it in packets of its packet size and
 * acknowledges each one on the main looper, as UDP packets arrive. Files taken whole are kept in
 * memory.
 */
package com.calverex.smart.stub;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public final class FileTransferDeviceStandIn {

    public static final String PROPERTY = "jopark.filetrans";
    public static final String DEFAULT_PATH = "stubs/data/filetrans.json";

    /** Answers of a file-ready request. */
    public static final int ACCEPTED = 0;
    public static final int TOO_LARGE = 1;
    public static final int TYPE_NOT_ACCEPTED = 2;
    /** Codes of a packet's acknowledgement. */
    public static final int UNKNOWN_SESSION = 3;
    public static final int WRONG_OFFSET = 4;

    /** Hears the device's acknowledgements. */
    public interface PackReceiver {
        void onDataReceived(byte[] data);
    }

    private static final class Incoming {
        final String fileName;
        final long fileSize;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        Incoming(String fileName, long fileSize) {
            this.fileName = fileName;
            this.fileSize = fileSize;
        }
    }

    private static FileTransferDeviceStandIn instance;

    private final JSONObject devices;
    private final Map<String, Incoming> sessions = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    private FileTransferDeviceStandIn(JSONObject data) {
        devices = data.containsKey("devices") ? data.getJSONObject("devices") : new JSONObject();
    }

    public static synchronized FileTransferDeviceStandIn get() {
        if (instance == null) {
            String path = System.getProperty(PROPERTY, DEFAULT_PATH);
            try {
                instance = new FileTransferDeviceStandIn(JSON.parseObject(
                        new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)));
            } catch (IOException e) {
                throw new IllegalStateException("file transfer data file " + path + " can't be read", e);
            }
        }
        return instance;
    }

    public static synchronized void reload() {
        instance = null;
    }

    /**
     * A file-ready request: ACCEPTED, TOO_LARGE (over the device's maxSize) or TYPE_NOT_ACCEPTED
     * (the name's extension is not in its "accept" list); null when the device doesn't answer
     * (not in the data file).
     */
    public synchronized Integer fileReady(String devId, int sessionId, String fileName, long fileSize) {
        JSONObject device = devices.getJSONObject(devId);
        if (device == null) {
            return null;
        }
        if (fileSize > device.getLongValue("maxSize")) {
            return TOO_LARGE;
        }
        JSONArray accept = device.getJSONArray("accept");
        String type = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        if (accept != null && !accept.contains(type)) {
            return TYPE_NOT_ACCEPTED;
        }
        sessions.put(devId + "/" + sessionId, new Incoming(fileName, fileSize));
        return ACCEPTED;
    }

    public synchronized int packetSize(String devId) {
        JSONObject device = devices.getJSONObject(devId);
        return device == null ? 0 : device.getIntValue("packetSize");
    }

    /**
     * The device takes one packet at offset; its acknowledgement (session id, bytes held, code)
     * reaches the receiver on the main looper.
     */
    public synchronized void sendPack(String devId, int sessionId, long offset, byte[] pack, PackReceiver receiver) {
        Incoming incoming = sessions.get(devId + "/" + sessionId);
        int code;
        if (incoming == null) {
            code = UNKNOWN_SESSION;
        } else if (offset != incoming.bytes.size() || incoming.bytes.size() + pack.length > incoming.fileSize) {
            code = WRONG_OFFSET;
        } else {
            incoming.bytes.write(pack, 0, pack.length);
            code = 0;
            if (incoming.bytes.size() == incoming.fileSize) {
                files.put(devId + "/" + incoming.fileName, incoming.bytes.toByteArray());
                sessions.remove(devId + "/" + sessionId);
            }
        }
        byte[] ack = ByteBuffer.allocate(9).putInt(sessionId)
                .putInt(incoming == null ? 0 : incoming.bytes.size()).put((byte) code).array();
        new Handler(Looper.getMainLooper()).post(() -> receiver.onDataReceived(ack));
    }

    /** A file that the device has taken whole, or null. */
    public synchronized byte[] file(String devId, String fileName) {
        return files.get(devId + "/" + fileName);
    }
}
