/*
 * Registers recording versions of the stat, log-upload and camera UI services in setUp, then
 * drives a newly built stat wrapper and reads what reached each one. Stats and uploads land in
 * blocking queues that are read with a five-second timeout. The UI service keeps the weak callback
 * the wrapper registers, and the test calls it to switch the foreground state. Device-log entries
 * are read from the shared device-log store.
 */
package com.calverex.smart.camera.biz.impl;

import android.content.Context;

import com.calverex.loguploader.api.LogUploaderService;
import com.calverex.smart.android.device.event.ForeGroundStatusModel;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.ipc.panel.api.AbsCameraUiService;
import com.calverex.smart.ipc.panel.api.IPCEventCallback;
import com.calverex.smart.statapi.StatService;
import com.calverex.smart.stub.DeviceLogStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The camera SDK's stat hook: stat events go to the StatService with the app's foreground state,
 * the device-log ids to the device operator, native logs to the log uploader; switched off, only
 * the native logs still go.
 */
@RunWith(RobolectricTestRunner.class)
public class StatEventWrapperTest {

    /**
     * Each stat event is stored as its id plus its sorted values, so comparing the text gives the
     * same result on every run.
     */
    private final BlockingQueue<String> stats = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> uploads = new LinkedBlockingQueue<>();
    /**
     * The wrapper registers its callback here when it is built; the first entry is later used to
     * report the app going to the background.
     */
    private final List<WeakReference<IPCEventCallback>> uiCallbacks = new ArrayList<>();

    @Before
    public void setUp() {
        MicroServiceManager.getInstance().registerService(StatService.class.getName(), new StatService() {
            @Override
            public void event(String eventId, Map<String, String> values) {
                stats.add(eventId + " " + new java.util.TreeMap<>(values));
            }
        });
        MicroServiceManager.getInstance().registerService(LogUploaderService.class.getName(), new LogUploaderService() {
            @Override
            public void customLog(Context context, String log) {
                uploads.add(log);
            }
        });
        MicroServiceManager.getInstance().registerService(AbsCameraUiService.class.getName(), new AbsCameraUiService() {
            @Override
            public void addWeakCallback(WeakReference<IPCEventCallback> callback) {
                uiCallbacks.add(callback);
            }
        });
    }

    /**
     * Returns null after 5 s, so a missing event fails the equality check instead of blocking the
     * test.
     */
    private String next(BlockingQueue<String> queue) throws InterruptedException {
        return queue.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void eventsCarryTheForegroundStateAndGoWhereTheirIdSays() throws Exception {
        StatEventWrapper wrapper = new StatEventWrapper();
        wrapper.sendAPMLog("apm_page", "{\"fps\":15}");
        // A JSON-object payload is spread into the values, with isForeground 1 added while the app
        // is in the foreground.
        assertEquals("apm_page {fps=15, isForeground=1}", next(stats));
        // not a JSON object: kept as text
        wrapper.sendAPMLog("apm_page", "[1]");
        assertEquals("apm_page {apmLog=[1], isForeground=1}", next(stats));

        // Calls the callback the wrapper registered, telling it the app is now in the background.
        uiCallbacks.get(0).get().onResult(new ForeGroundStatusModel(false));
        Map<String, Object> p2p = new HashMap<>();
        p2p.put("type", "p2p");
        wrapper.sendIPCExtraDataLog(p2p);
        Map<String, Object> other = new HashMap<>();
        other.put("type", "cloud");
        // Only the p2p map produces a stat event; the cloud one must not, as the next two expected
        // events show.
        wrapper.sendIPCExtraDataLog(other);
        wrapper.sendLog("page_open");
        // The p2p map is sent under a fixed event id and now carries isForeground 0.
        assertEquals("thing_ntjpssabmawpn9h303am9ke2x84o9n {isForeground=0, type=p2p}", next(stats));
        assertEquals("page_open {}", next(stats));

        Map<String, Object> deviceLog = new HashMap<>();
        deviceLog.put("device_id", "6c1a9f00c0ffee05");
        // This id goes to the device-log store instead of the StatService, so no stat is queued
        // for it.
        wrapper.sendCameraLog("6f5484a86408e681e932511b52e5ba95", deviceLog);
        wrapper.sendNativeLog("native: connected");
        assertEquals("native: connected", next(uploads));
        // reported before the native log, on the same thread
        assertEquals(0, DeviceLogStandIn.get().logs("6f5484a86408e681e932511b52e5ba95").get(0).get("isForeground"));
        // The queue must be empty here: neither the cloud extra log nor the device-log event
        // produced a stat.
        assertNull(stats.poll());
    }

    @Test
    public void switchedOffOnlyNativeLogsGo() throws Exception {
        StatEventWrapper wrapper = new StatEventWrapper();
        // With the wrapper disabled, the APM log and the plain log that follow are dropped.
        wrapper.setEnabled(false);
        wrapper.sendAPMLog("apm_page", "{\"fps\":15}");
        wrapper.sendLog("page_open");
        wrapper.sendNativeLog("native: offline");
        assertEquals("native: offline", next(uploads));
        // Checked after the upload has arrived, so stats that were dropped show up as an empty
        // queue.
        assertNull(stats.poll());
    }
}
