/*
 * Logs in on fresh fixtures, allows overlay drawing through the Robolectric settings shadow, and
 * opens the float window for a device from a plain activity. It then starts the message video
 * activity for the same device and expects the float window to stop playing it. tearDown closes
 * the float window so the shared manager singleton holds no window for later tests.
 */
package com.calverex.smart.camera.floatwindow;

import android.app.Activity;
import android.content.Intent;

import com.calverex.smart.camera.floatwindow.utils.FloatWindowManager;
import com.calverex.smart.ipc.messagecenter.activity.CameraVideoActivity2;
import com.calverex.smart.stub.CloudStandIn;
import com.calverex.smart.stub.DeviceStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Opening a message video (CameraVideoActivity2) closes the camera's float window through the
 * registered float window service.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraFloatWindowServiceTest {

    private static final String CAMERA = "6c1a9f00c0ffee06";

    @After
    public void tearDown() {
        FloatWindowManager.INSTANCE.closeFloatWindow();
    }

    @Test
    public void theMessageVideoViewerClosesTheFloatWindow() {
        CloudStandIn.reload();
        DeviceStandIn.reload();
        CloudStandIn.get().loginWithPhone("86", "13800000001", "Lin@2024");
        // Overlay permission is granted first, because the open call that follows is asserted to
        // succeed.
        ShadowSettings.setCanDrawOverlays(true);
        Activity panel = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(FloatWindowManager.INSTANCE.openFloatWindow(panel, CAMERA));
        assertTrue(FloatWindowManager.INSTANCE.isPlayInFloatWindow(CAMERA));

        // The activity receives the same device id through the uuid extra; that id is the one
        // whose float window is checked afterwards.
        Intent intent = new Intent().putExtra("extra_camera_uuid", CAMERA)
                .putExtra("message_media_url", "https://media.cloud.example/v/1765872000_a1.mp4@c5e8a1d47b20f963")
                .putExtra("showImageQuality", false);
        Robolectric.buildActivity(CameraVideoActivity2.class, intent).setup();
        assertFalse(FloatWindowManager.INSTANCE.isPlayInFloatWindow(CAMERA));
    }
}
