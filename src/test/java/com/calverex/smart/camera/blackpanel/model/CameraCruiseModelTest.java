/*
 * Builds cruise models on the panel fixture's doorbell, camera and plug, sends their switch and
 * cruise commands, and reads the handler messages each one posts through Panel.posted. Capability
 * and state getters are checked before and after the commands, to show that a device's report
 * updates what the models read.
 */
package com.calverex.smart.camera.blackpanel.model;

import com.calverex.smart.camera.base.model.Panel;
import com.calverex.smart.camera.devicecontrol.mode.MemoryCruiseMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Motion tracking, the human filter and the cruise commands go to the camera over MQTT; its
 * reports and failures come back as handler messages (arg1 0 update, 1 failure).
 */
@RunWith(RobolectricTestRunner.class)
public class CameraCruiseModelTest {

    @Test
    public void trackingAndHumanFilterReportsBecomeMessages() {
        Panel panel = new Panel();
        CameraCruiseModel bell = new CameraCruiseModel(panel.page, Panel.DOORBELL, panel.handler);
        assertTrue(bell.isSupportMotionTracking());
        assertFalse(bell.isSupportCameraCruiseOpen());
        assertFalse(bell.isMotionTracking());
        bell.enableMotionTracking(true);
        // One tracking message with arg1 0 and no payload follows the device's report.
        assertEquals(Collections.singletonList("7011/0/null"), panel.posted());
        assertTrue(bell.isMotionTracking());
        bell.onDestroy();

        panel.messages.clear();
        CameraCruiseModel camera = new CameraCruiseModel(panel.page, Panel.CAMERA, panel.handler);
        // A second model on the same camera; its state is checked after the first model's command.
        CameraCruiseModel other = new CameraCruiseModel(panel.page, Panel.CAMERA, panel.handler);
        assertFalse(camera.isHumanFilterOpen());
        camera.enableHumanFilterSwitch(true);
        // only the model that asked hears the outcome
        assertEquals(Collections.singletonList("7010/0/true"), panel.posted());
        assertTrue(camera.isHumanFilterOpen());
        // The other model sees the filter as open without having sent anything, because both read
        // the same device state.
        assertTrue(other.isHumanFilterOpen());
        camera.onDestroy();
        other.onDestroy();
    }

    @Test
    public void aDeviceThatDoesNotAnswerFailsEachCommand() {
        Panel panel = new Panel();
        // The plug never answers these commands, so each one fails.
        CameraCruiseModel plug = new CameraCruiseModel(panel.page, Panel.PLUG, panel.handler);
        assertFalse(plug.isHumanFilterOpen());
        plug.enableCameraCruiseSwitch(true);
        plug.setCruiseMode(MemoryCruiseMode.MEMORY_POINT);
        plug.setCruiseTiming("08:00", "18:00");
        plug.enableMotionTracking(false);
        plug.enableHumanFilterSwitch(true);
        // Failures arrive in command order with arg1 1; only the human filter's failure carries a
        // payload, the error text.
        assertEquals(Arrays.asList("7101/1/null", "7102/1/null", "7103/1/null", "7104/1/null", "7011/1/null",
                "7010/1/DEVICE_NO_RESPONSE"), panel.posted());
        // The failed switch leaves the cruise state off.
        assertFalse(plug.isCameraCruiseOpen());
        plug.onDestroy();
    }
}
