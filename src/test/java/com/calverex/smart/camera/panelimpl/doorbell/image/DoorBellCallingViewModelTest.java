/*
 * Drives DoorBellCallingViewModel for one device id through initData, answer and refuse. The main
 * looper is idled after each step so posted work reaches its LiveData and the device's DP map,
 * which DeviceStandIn reads back. setUp reloads both the cloud and the device data and logs in, so
 * DP values written by one test do not carry into the next.
 */
package com.calverex.smart.camera.panelimpl.doorbell.image;

import android.os.Looper;

import com.calverex.smart.stub.CloudStandIn;
import com.calverex.smart.stub.DeviceStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The image doorbell's incoming call: its picture, answer and refuse.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorBellCallingViewModelTest {

    private static final String DOORBELL = "6c1a9f00c0ffee06";

    @Before
    public void setUp() {
        CloudStandIn.reload();
        DeviceStandIn.reload();
        CloudStandIn.get().loginWithPhone("86", "13800000001", "Lin@2024");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theCallShowsTheDoorbellAndItsPictureAndAnswerOpensThePreview() {
        DoorBellCallingViewModel vm = new DoorBellCallingViewModel(DOORBELL, "doorbell");
        List<String> previews = new ArrayList<>();
        // Records each navigation as the device id plus the event map's type, so the list shows
        // how many previews were opened and of what kind.
        vm.setNavigationHelper((devId, eventMap) -> previews.add(devId + " " + eventMap.get("type")));
        // Attaches no-op observers, so both LiveData have an active observer while initData runs.
        vm.getPictureUrl().observeForever(picture -> { });
        vm.getDeviceBean().observeForever(bean -> { });

        vm.initData();
        idle();
        assertEquals("Front door bell", vm.getDeviceBean().getValue().getName());
        assertEquals(DeviceStandIn.get().dps(DOORBELL).getString("doorbell_pic"), vm.getPictureUrl().getValue().getUrl());

        vm.answer();
        // Answering twice still opens a single preview; the list ends with one entry.
        vm.answer();
        idle();
        assertEquals("[" + DOORBELL + " preview]", previews.toString());
        Map<String, Object> dps = DeviceStandIn.get().dps(DOORBELL);
        assertEquals("answered", dps.get("ipc_doorbell_fb"));
        assertEquals("talking", dps.get("doorbell_status"));
    }

    @Test
    public void refuseTellsTheDoorbell() {
        DoorBellCallingViewModel vm = new DoorBellCallingViewModel(DOORBELL, "doorbell");
        vm.initData();
        idle();
        vm.refuse();
        idle();
        assertEquals("refused", DeviceStandIn.get().dps(DOORBELL).get("ipc_doorbell_fb"));
        assertEquals("idle", DeviceStandIn.get().dps(DOORBELL).get("doorbell_status"));
    }

    @Test
    public void anUnknownDoorbellFailsToStart() {
        DoorBellCallingViewModel vm = new DoorBellCallingViewModel("no-such-doorbell", "doorbell");
        vm.initData();
        idle();
        // An id that matches no device makes initData report failure through getInitFailed rather
        // than throw.
        assertTrue(vm.getInitFailed().getValue());
    }
}
