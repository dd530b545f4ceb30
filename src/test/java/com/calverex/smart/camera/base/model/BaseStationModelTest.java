/*
 * Checks that a base-station model built for a cached device reports that device's name, id and
 * online state. It turns only its own device's notify events from the SDK event bus into messages
 * on the panel handler. After onDestroy it forwards nothing and clears its device id. A second
 * case builds the model for an id that is not in the logged-in home: building it must finish the
 * registered camera activity, and no message may follow.
 */
package com.calverex.smart.camera.base.model;

import android.app.Activity;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The base-station model reads the cached device and turns the device's notify events into
 * handler messages; a device that isn't in the user's homes closes the camera screens.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseStationModelTest {

    /**
     * Every event in these tests differs only in action, device id and payload, so the other
     * constructor arguments stay fixed at zero.
     */
    private static void post(CameraNotifyModel.ACTION action, String devId, Object obj) {
        ThingSmartSdk.getEventBus().post(new CameraNotifyModel(action, devId, 0, obj, 0));
    }

    @Test
    public void notifyEventsOfTheStationBecomeMessages() {
        Panel panel = new Panel();
        // The empty body makes an anonymous subclass of the model that overrides nothing.
        BaseStationModel model = new BaseStationModel(panel.page, Panel.CAMERA, panel.handler) {
        };
        assertEquals("Hall camera", model.getDeviceName());
        assertEquals("a1b2c3d4e5f60005", model.getUUID());
        assertTrue(model.inOnline());

        // The doorbell's event must produce no message, because the expected list below starts
        // with the camera's update.
        post(CameraNotifyModel.ACTION.DEVICE_UPDATE, Panel.DOORBELL, null);
        post(CameraNotifyModel.ACTION.DEVICE_UPDATE, Panel.CAMERA, null);
        post(CameraNotifyModel.ACTION.NETWORK_STATUS, Panel.CAMERA, "weak");
        post(CameraNotifyModel.ACTION.DEVICE_STATUS, Panel.CAMERA, "offline");
        // Each entry reads what/arg1/obj; the three camera events become three codes, each with
        // arg1 0 and the event payload as obj, in posting order.
        assertEquals(Arrays.asList("2070/0/null", "2095/0/weak", "2097/0/offline"), panel.posted());

        model.onDestroy();
        // This event is posted after onDestroy, so the count must stay at three, showing the model
        // no longer forwards events.
        post(CameraNotifyModel.ACTION.DEVICE_UPDATE, Panel.CAMERA, null);
        assertEquals(3, panel.posted().size());
        assertNull(model.getDevId());
        assertFalse(model.isShare());
    }

    @Test
    public void unknownDeviceClosesTheCameraScreens() {
        Panel panel = new Panel();
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.addCameraActivity(camera);
        try {
            // This id matches none of the home's devices, so building the model alone must finish
            // the camera activity registered above.
            BaseStationModel model = new BaseStationModel(panel.page, "6c1a9f00c0ffee99", panel.handler) {
            };
            assertTrue(camera.isFinishing());
            assertNull(model.getDeviceName());
            post(CameraNotifyModel.ACTION.DEVICE_UPDATE, "6c1a9f00c0ffee99", null);
            assertEquals(Collections.emptyList(), panel.posted());
            model.onDestroy();
        } finally {
            // Unregistered in finally, so a failed assertion doesn't leave a finishing activity in
            // the shared camera list for later tests.
            ActivityUtils.removeCameraActivity(camera);
        }
    }
}
