/*
 * Drives the camera part's registered services through their callers on a logged-in session. setUp
 * reloads the fixtures, logs in, grants audio and camera permissions, registers a recording stat
 * service and the camera UI service, and finishes any camera screens. tearDown logs out, clears
 * the doorbell screen state and posts foreground true, so the next test starts in the foreground.
 * Stat events and device logs are awaited by polling for up to five seconds, since they can arrive
 * off the calling thread. Device-log assertions count from sizes taken before the action, because
 * the store may already hold entries.
 */
package com.calverex.smart.camera.biz.impl;

import android.Manifest;
import android.app.Application;
import android.os.Looper;


import com.calverex.smart.android.camera.sdk.DoorBellStandIn;
import com.calverex.smart.android.camera.sdk.api.ICameraStatEvent;
import com.calverex.smart.android.device.event.ForeGroundStatusModel;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.camera.CameraApplication;
import com.calverex.smart.camera.ThingCameraSDKManager;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.ipc.panel.api.AbsCameraUiService;
import com.calverex.smart.stat.StatServiceStandIn;
import com.calverex.smart.statapi.StatService;
import com.calverex.smart.stub.CloudStandIn;
import com.calverex.smart.stub.DeviceLogStandIn;
import com.calverex.smart.stub.DeviceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera part's services as the program registers them at start, reached through their
 * first-commit callers: login hands the camera SDK its stat hook, the stat hook hears the app's
 * foreground state, and doorbell calls are reported on the device-log channel.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraServicesTest {

    private static final String DOORBELL = "6c1a9f00c0ffee06";

    /**
     * Recorder registered as the StatService in setUp; every hook event is read back from it.
     */
    private final StatServiceStandIn stats = new StatServiceStandIn();
    private Application app;

    @Before
    public void setUp() {
        CloudStandIn.reload();
        DeviceStandIn.reload();
        CloudStandIn.get().loginWithPhone("86", "13800000001", "Lin@2024");
        app = RuntimeEnvironment.getApplication();
        // Granted on the shadow application up front, so permission checks in the code under test
        // pass.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // the stat service the app registers at start (another test puts a recorder there)
        MicroServiceManager.getInstance().registerService(StatService.class.getName(), stats);
        // another test of the stat hook puts its own UI service in the registry
        if (!(MicroContext.findServiceByInterface(AbsCameraUiService.class.getName()) instanceof CameraUiService)) {
            MicroServiceManager.getInstance().registerService(AbsCameraUiService.class.getName(), new CameraUiService());
        }
        // Finishes leftover camera activities so a screen from an earlier test cannot affect the
        // doorbell check.
        ActivityUtils.finishCamera();
    }

    @After
    public void tearDown() {
        CameraApplication.INSTANCE().afterLogout();
        ActivityUtils.setInDoorbellActivity(false);
        ActivityUtils.setCurrentDoorbellMessageId(null);
        // Resets the foreground state to true, because one test posts false and the stat hook
        // would otherwise keep reporting background.
        IPCEventBusListener.getInstance().post(new ForeGroundStatusModel(true));
    }

    @Test
    public void afterLoginTheCameraSdkReportsThroughTheAppsStatHook() throws Exception {
        // Login is what hands the SDK its stat hook, so it must run before getIStatEvent is read.
        CameraApplication.INSTANCE().afterLogin();
        ICameraStatEvent hook = (ICameraStatEvent) ThingCameraSDKManager.Builder().getIStatEvent();
        Map<String, Object> log = new HashMap<>();
        log.put("step", "connect");
        hook.sendCameraLog("ipc_connect", log);
        // Copied into a TreeMap so the text compares in key order; the hook has added
        // isForeground=1 to the caller's map.
        assertEquals("{isForeground=1, step=connect}", new TreeMap<>(awaitEvents("ipc_connect").get(0)).toString());
    }

    @Test
    public void theStatHookHearsTheAppGoingToTheBackground() throws Exception {
        // Device-log event id; the size taken next lets the assertion find this test's entry at
        // index before.
        String deviceLog = "6f5484a86408e681e932511b52e5ba95";
        int before = DeviceLogStandIn.get().logs(deviceLog).size();
        StatEventWrapper wrapper = new StatEventWrapper();
        // Posted before any log so the wrapper, which hears foreground changes through this
        // listener, reports 0.
        IPCEventBusListener.getInstance().post(new ForeGroundStatusModel(false));
        wrapper.sendLog("page_open");
        Map<String, Object> log = new HashMap<>();
        log.put("device_id", DOORBELL);
        wrapper.sendCameraLog(deviceLog, log);
        // The page_open event arrives with an empty map, so sendLog adds no foreground flag.
        assertTrue(awaitEvents("page_open").get(0).isEmpty());
        List<Map<String, Object>> logs = awaitLogs(deviceLog, before + 1);
        // The new entry sits at index before, and its isForeground is the integer 0 set by the
        // background event.
        assertEquals(0, logs.get(before).get("isForeground"));
    }

    @Test
    public void doorbellCallsAreReportedAndOneThatCantBeShownSaysWhy() {
        int received = DeviceLogStandIn.get().logs(CameraEventReportService.EVENT_43_RECEIVE).size();
        int failed = DeviceLogStandIn.get().logs(CameraEventReportService.EVENT_43_FAIL).size();
        CameraApplication.INSTANCE().afterLogin();
        // a call screen shows another call
        ActivityUtils.setInDoorbellActivity(true);
        ActivityUtils.setCurrentDoorbellMessageId("an-earlier-call");
        // The ring is handled through the main looper, which the next line drains before the logs
        // are read.
        DoorBellStandIn.get().ring(DOORBELL, "ac_doorbell");
        shadowOf(Looper.getMainLooper()).idle();

        List<Map<String, Object>> receives = DeviceLogStandIn.get().logs(CameraEventReportService.EVENT_43_RECEIVE);
        assertEquals(received + 1, receives.size());
        assertEquals("ac_doorbell", receives.get(received).get("type"));
        List<Map<String, Object>> fails = DeviceLogStandIn.get().logs(CameraEventReportService.EVENT_43_FAIL);
        assertEquals(failed + 1, fails.size());
        // The fail entry's reason is compared as a string; only its value is checked here.
        assertEquals("1004", fails.get(failed).get("errorReason"));
        assertEquals("ac_doorbell", fails.get(failed).get("type"));
    }

    /**
     * Polls every 10 ms until the recorder has the event or 5 s pass, then returns the list even
     * if it is empty, so a timeout shows up as an index error at get(0) in the caller.
     */
    private List<Map<String, String>> awaitEvents(String eventId) throws InterruptedException {
        long end = System.currentTimeMillis() + 5_000;
        while (stats.events(eventId).isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return stats.events(eventId);
    }

    /**
     * Same polling, until at least atLeast entries exist; the list is fetched again on each pass
     * rather than kept.
     */
    private static List<Map<String, Object>> awaitLogs(String eventId, int atLeast) throws InterruptedException {
        long end = System.currentTimeMillis() + 5_000;
        List<Map<String, Object>> logs = DeviceLogStandIn.get().logs(eventId);
        while (logs.size() < atLeast && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            logs = DeviceLogStandIn.get().logs(eventId);
        }
        return logs;
    }
}
