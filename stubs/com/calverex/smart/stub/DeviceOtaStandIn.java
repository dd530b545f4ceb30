/*
 * Stand-in for the firmware side of the paired devices (real hardware can't be had here): how a
 * device takes an upgrade, described by the "upgrades" section (by devId) of the device data file
 * that DeviceStandIn reads ("jopark.devices", default stubs/data/devices.json): the time per step
 * ("stepMs"), the progress per step ("stepPercent"), a warning that pauses the upgrade at some
 * progress ("warnAt", "warnCode", "warnMsg"), a progress after which the device goes silent
 * ("stallAt"), and a hotspot that the phone must join before the device takes the image
 * ("hotspot": ssid, password, encryptType). Steps run on the main looper.
 */
package com.calverex.smart.stub;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public final class DeviceOtaStandIn {

    /** What a device reports while it takes an upgrade. */
    public interface Listener {

        void onHotspot(Map<String, Object> hotspotInfo);

        void onProgress(int percent, int remainSeconds);

        void onWarning(int percent, String code, String message);

        void onSuccess();

        void onFailure(String code, String message);
    }

    private static DeviceOtaStandIn instance;

    private final JSONObject upgrades;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Task> tasks = new HashMap<>();

    private DeviceOtaStandIn(JSONObject upgrades) {
        this.upgrades = upgrades == null ? new JSONObject() : upgrades;
    }

    public static synchronized DeviceOtaStandIn get() {
        if (instance == null) {
            String path = System.getProperty(DeviceStandIn.PROPERTY, DeviceStandIn.DEFAULT_PATH);
            try {
                String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
                instance = new DeviceOtaStandIn(JSON.parseObject(text).getJSONObject("upgrades"));
            } catch (IOException e) {
                throw new IllegalStateException("device data file " + path + " can't be read", e);
            }
        }
        return instance;
    }

    public static synchronized void reload() {
        if (instance != null) {
            instance.handler.removeCallbacksAndMessages(null);
        }
        instance = null;
    }

    private final class Task implements Runnable {
        final String devId;
        final JSONObject spec;
        final Listener listener;
        final boolean ignoreWarning;
        int percent;
        boolean waitingHotspot;

        Task(String devId, JSONObject spec, int fromPercent, boolean ignoreWarning, Listener listener) {
            this.devId = devId;
            this.spec = spec;
            this.percent = fromPercent;
            this.ignoreWarning = ignoreWarning;
            this.listener = listener;
        }

        @Override
        public void run() {
            if (tasks.get(devId) != this) {
                return;
            }
            int step = spec.getIntValue("stepPercent") > 0 ? spec.getIntValue("stepPercent") : 25;
            long stepMs = spec.getLongValue("stepMs") > 0 ? spec.getLongValue("stepMs") : 1000;
            int next = Math.min(100, percent + step);
            int warnAt = spec.getIntValue("warnAt");
            if (!ignoreWarning && spec.containsKey("warnCode") && percent < warnAt && next >= warnAt) {
                percent = warnAt;
                tasks.remove(devId);
                listener.onWarning(percent, spec.getString("warnCode"), spec.getString("warnMsg"));
                return;
            }
            if (spec.containsKey("stallAt") && next > spec.getIntValue("stallAt")) {
                // the device goes silent; whoever waits for it decides when it has timed out
                return;
            }
            percent = next;
            if (percent >= 100) {
                tasks.remove(devId);
                listener.onSuccess();
                return;
            }
            int remain = (int) ((100 - percent + step - 1) / step * stepMs / 1000);
            listener.onProgress(percent, remain);
            handler.postDelayed(this, stepMs);
        }
    }

    /**
     * The device starts taking the image at fromPercent. A device with a hotspot first opens it
     * and waits for hotspotConnected.
     */
    public synchronized void start(String devId, int fromPercent, boolean ignoreWarning, Listener listener) {
        JSONObject spec = upgrades.getJSONObject(devId);
        Task task = new Task(devId, spec == null ? new JSONObject() : spec, fromPercent, ignoreWarning, listener);
        tasks.put(devId, task);
        JSONObject hotspot = task.spec.getJSONObject("hotspot");
        if (hotspot != null && fromPercent == 0) {
            task.waitingHotspot = true;
            Map<String, Object> info = new HashMap<>(hotspot);
            handler.post(() -> listener.onHotspot(info));
            return;
        }
        handler.postDelayed(task, task.spec.getLongValue("stepMs") > 0 ? task.spec.getLongValue("stepMs") : 1000);
    }

    /**
     * The phone joined (or failed to join) the device's hotspot.
     */
    public synchronized void hotspotConnected(String devId, boolean connected) {
        Task task = tasks.get(devId);
        if (task == null || !task.waitingHotspot) {
            return;
        }
        task.waitingHotspot = false;
        if (!connected) {
            tasks.remove(devId);
            handler.post(() -> task.listener.onFailure("5024", "the phone did not join the device's hotspot"));
            return;
        }
        handler.post(task);
    }

    /**
     * Stops a running upgrade; false when none runs.
     */
    public synchronized boolean cancel(String devId) {
        Task task = tasks.remove(devId);
        if (task == null) {
            return false;
        }
        handler.removeCallbacks(task);
        return true;
    }
}
