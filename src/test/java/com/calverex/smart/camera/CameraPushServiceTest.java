/*
 * Robolectric tests of doorbell handling while the app's process is reported at cached importance.
 * setUp registers that single process entry, clears ActivityUtils' list of camera screens by
 * reflection and then calls afterLogin. Each test rings through DoorBellStandIn and follows what
 * the camera part produced: a CameraCallService with its foreground notification, a posted
 * notification, or a dialog. A notification's saved intent is fed into CameraRouterActivity to
 * check where its url leads.
 */
package com.calverex.smart.camera;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.calverex.smart.android.camera.sdk.DoorBellStandIn;
import com.calverex.smart.camera.push.CameraCallService;
import com.calverex.smart.camera.push.CameraRouterActivity;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.ipc.camera.doorbellpanel.activity.NewDoorBellDirectCameraActivity;
import com.calverex.smart.panel.base.activity.ThingRCTSmartPanelActivity;
import com.calverex.smart.stub.CloudStandIn;
import com.calverex.smart.stub.DeviceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Doorbell calls while the app is in the background go through the camera push service: a call
 * rings in a foreground service whose notification opens the call screen (which stops the
 * service); a plain press posts a notification that opens the device panel. Through the push
 * centre, a plain press while another screen is in front pops up over it.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPushServiceTest {

    private static final String DOORBELL = "6c1a9f00c0ffee06";

    private Application app;

    @Before
    public void setUp() {
        CloudStandIn.reload();
        DeviceStandIn.reload();
        CloudStandIn.get().loginWithPhone("86", "13800000001", "Lin@2024");
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Makes the shadow ActivityManager list only this app's own process, at cached importance,
        // which puts the app in the background for these tests.
        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        forgetEarlierScreens();
        CameraApplication.INSTANCE().afterLogin();
    }

    /** Camera screens that earlier tests in this JVM left open stay in the camera part's list. */
    private static void forgetEarlierScreens() {
        try {
            // Reads the static field by name; get(null) works only because the field is static. If
            // the field is renamed, the test fails with an AssertionError.
            Field cameraScreens = ActivityUtils.class.getDeclaredField("cameraActivities");
            cameraScreens.setAccessible(true);
            ((List<?>) cameraScreens.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void tearDown() {
        CameraApplication.INSTANCE().afterLogout();
        ActivityUtils.setInDoorbellActivity(false);
        ActivityUtils.setCurrentDoorbellMessageId(null);
    }

    @Test
    public void aCallInTheBackgroundRingsUntilItsScreenOpens() {
        String messageId = DoorBellStandIn.get().ring(DOORBELL, "ac_doorbell");
        shadowOf(Looper.getMainLooper()).idle();
        // A call in the background must not start the call screen directly.
        assertNull(shadowOf(app).getNextStartedActivity());

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CameraCallService.class.getName(), started.getComponent().getClassName());
        // Builds the service from the started intent and runs onStartCommand with flags 0 and
        // start id 1, which is what produces its foreground notification.
        CameraCallService service = Robolectric.buildService(CameraCallService.class, started).create().startCommand(0, 1).get();
        Notification ringing = shadowOf(service).getLastForegroundNotification();
        assertEquals("Front door bell", ringing.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Someone is at the door", ringing.extras.getString(Notification.EXTRA_TEXT));
        // FLAG_ONGOING_EVENT keeps the ringing notification from being swiped away.
        assertTrue((ringing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // A tap and the full-screen launch share one PendingIntent, so both open the same route.
        assertSame(ringing.contentIntent, ringing.fullScreenIntent);

        Intent open = shadowOf(ringing.fullScreenIntent).getSavedIntent();
        // The url carries the route and the device uuid, followed by further query parameters that
        // are not checked here.
        assertTrue(open.getStringExtra("url").startsWith("thingSmart://camera_action_doorbell?extra_camera_uuid=" + DOORBELL + "&"));
        // The url intent must resolve to CameraRouterActivity through the package manager, not
        // only name it.
        assertEquals(CameraRouterActivity.class.getName(),
                app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        // Creating the router is enough for it to route; it is not resumed.
        Robolectric.buildActivity(CameraRouterActivity.class, open).create();

        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(NewDoorBellDirectCameraActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(messageId, call.getStringExtra("msgid"));
        // Opening the call screen stops the ringing service.
        assertEquals(CameraCallService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aPressInTheBackgroundPostsANotificationThatOpensThePanel() {
        // The event type "doorbell", unlike "ac_doorbell", is a plain press rather than a call.
        DoorBellStandIn.get().ring(DOORBELL, "doorbell");
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Exactly one notification is posted, with no separate call notification.
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Front door bell", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Doorbell rang", notification.extras.getString(Notification.EXTRA_TEXT));

        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("thingSmart://panel?devId=" + DOORBELL, open.getStringExtra("url"));
        Robolectric.buildActivity(CameraRouterActivity.class, open).create();
        Intent panel = shadowOf(app).getNextStartedActivity();
        assertEquals(ThingRCTSmartPanelActivity.class.getName(), panel.getComponent().getClassName());
        assertEquals(DOORBELL, panel.getStringExtra("devId"));
    }

    @Test
    public void aPressWhileAnotherScreenIsInFrontPopsUp() {
        // A plain Activity brought through setup is the screen in front when the press arrives.
        Robolectric.buildActivity(Activity.class).setup();
        DoorBellStandIn.get().ring(DOORBELL, "doorbell");
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Only the start of the title is checked, so more text may follow the device name.
        assertTrue(shadowOf(dialog).getTitle().toString().startsWith("Front door bell"));
    }
}
