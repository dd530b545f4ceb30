/*
 * Robolectric tests of the doorbell path after CameraApplication.afterLogin. DoorBellStandIn rings
 * a device, the main looper is drained, and the test reads which activity was started and with
 * which extras. setUp logs in and grants RECORD_AUDIO before each test. tearDown logs out and
 * resets ActivityUtils' doorbell flags, so every test starts with no call screen marked open.
 */
package com.calverex.smart.camera;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calverex.smart.android.camera.sdk.DoorBellStandIn;
import com.calverex.smart.camera.biz.impl.CameraEventReportService;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.ipc.camera.doorbellpanel.activity.NewDoorBellDirectCameraActivity;
import com.calverex.smart.stub.CloudStandIn;
import com.calverex.smart.stub.DeviceLogStandIn;
import com.calverex.smart.stub.DeviceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * After login the camera part hears the doorbells' calls: a video doorbell's press opens its call
 * screen through the route camera_action_doorbell, once however often its push arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraApplicationDoorbellTest {

    private static final String DOORBELL = "6c1a9f00c0ffee06";

    private Application app;

    @Before
    public void setUp() {
        CloudStandIn.reload();
        DeviceStandIn.reload();
        CloudStandIn.get().loginWithPhone("86", "13800000001", "Lin@2024");
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        CameraApplication.INSTANCE().afterLogout();
        ActivityUtils.setInDoorbellActivity(false);
        ActivityUtils.setCurrentDoorbellMessageId(null);
    }

    @Test
    public void aDoorbellPressOpensItsCallScreen() {
        CameraApplication.INSTANCE().afterLogin();
        // ring returns the message id that the started call screen must carry as msgid.
        String messageId = DoorBellStandIn.get().ring(DOORBELL, "ac_doorbell");
        // The press is handled through the main looper, so the looper is drained before the
        // started activities are read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(NewDoorBellDirectCameraActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(messageId, started.getStringExtra("msgid"));
        assertEquals(DOORBELL, started.getStringExtra("extra_camera_uuid"));
        // Passing 0 as the default means the check fails if the extra is missing, not only if it
        // is wrong.
        assertEquals(1, started.getIntExtra("is_from_mqtt", 0));
        assertEquals("Front door bell", started.getStringExtra("title"));
    }

    @Test
    public void aPressWhosePushArrivesTwiceRingsOnce() {
        CameraApplication.INSTANCE().afterLogin();
        // Counts the receive logs already present, so the check below holds whatever earlier
        // events have logged.
        int received = DeviceLogStandIn.get().logs(CameraEventReportService.EVENT_43_RECEIVE).size();
        String messageId = DoorBellStandIn.get().ring(DOORBELL, "ac_doorbell");
        // Delivers the same message id a second time.
        DoorBellStandIn.get().ringAgain(messageId);
        shadowOf(Looper.getMainLooper()).idle();

        // Only one more receive log appears for the two deliveries.
        assertEquals(received + 1, DeviceLogStandIn.get().logs(CameraEventReportService.EVENT_43_RECEIVE).size());
        assertEquals(messageId, shadowOf(app).getNextStartedActivity().getStringExtra("msgid"));
        // No second screen was queued, so the duplicate delivery was dropped.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void afterLogoutPressesAreNoLongerHeard() {
        CameraApplication.INSTANCE().afterLogin();
        // Logging out straight after login must remove the doorbell listening that afterLogin set
        // up.
        CameraApplication.INSTANCE().afterLogout();
        DoorBellStandIn.get().ring(DOORBELL, "ac_doorbell");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
