/*
 * Runs the doorbell call through the "camera_action_doorbell" route into
 * NewDoorBellDirectCameraActivity and drives the call screen. setUp logs in, clears earlier
 * doorbell listening, grants audio and rings the doorbell; each test then routes the call with the
 * bundle from call(). Time is moved forward on the main looper to get past the screen's delays,
 * and tearDown clears the doorbell flags in ActivityUtils, which are global. The last test polls
 * log lines written by a worker thread to follow the loading of the gesture effects.
 */
package com.calverex.smart.ipc.camera.doorbellpanel;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.android.camera.sdk.DoorBellStandIn;
import com.calverex.smart.android.user.api.ILoginCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.CameraApplication;
import com.calverex.smart.camera.panelimpl.screen.handdetect.StickerAssetHelper;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.ipc.camera.doorbellpanel.activity.NewDoorBellDirectCameraActivity;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.stub.CloudStandIn;
import com.calverex.smart.stub.DeviceStandIn;
import com.calverex.smart.stub.storage.ObjectStorageStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The doorbell call from its route camera_action_doorbell to the call screen: ringing, answer and
 * hang up on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorbellCallScreenTest {

    /**
     * The doorbell device id used in every request.
     */
    private static final String DOORBELL = "6c1a9f00c0ffee06";

    private Application app;
    /**
     * The id of the current ring; the last test replaces it when it rings again.
     */
    private String messageId;

    @Before
    public void setUp() {
        CloudStandIn.reload();
        // DeviceStandIn is reset too, so the device's dps start from the same values.
        DeviceStandIn.reload();
        CloudStandIn.get().loginWithPhone("86", "13800000001", "Lin@2024");
        // a family login of an earlier test (BizBundleInitializer.onLogin) left the camera part
        // hearing doorbells: these tests open the call screen themselves
        CameraApplication.INSTANCE().afterLogout();
        // The application context is used both to route calls and to read the activities they
        // start.
        app = RuntimeEnvironment.getApplication();
        // Granted before any screen opens, so answering the call finds the audio permission
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Each test starts with the doorbell ringing and its message id saved for call().
        messageId = DoorBellStandIn.get().ring(DOORBELL, "ac_doorbell");
        // Runs the work the ring posted before a test routes the call.
        idle();
    }

    @After
    public void tearDown() {
        // These flags are static, so leaving them set would make the next test's call look like a
        // second call.
        ActivityUtils.setInDoorbellActivity(false);
        ActivityUtils.setCurrentDoorbellMessageId(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the main looper's clock forward by ms, running everything due in that time.
     */
    private static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * fromMqtt is 1 for a call that came over MQTT and 0 otherwise; the route takes different
     * paths for the two.
     */
    private Bundle call(int fromMqtt) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", DOORBELL);
        bundle.putString("msgid", messageId);
        bundle.putInt("is_from_mqtt", fromMqtt);
        return bundle;
    }

    /**
     * Reads a TextView's text by view id from the given activity.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aRingingCallOpensTheCallScreenAndItCanBeAnsweredAndHungUp() {
        // The route reports that it handled the call.
        assertTrue(UrlRouter.execute(app, "camera_action_doorbell", call(0)));
        idle();
        // The started Intent is read from the application because the route starts the screen
        // there.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(NewDoorBellDirectCameraActivity.class.getName(), started.getComponent().getClassName());
        // Routing marks the app as on a doorbell call before the screen is even built.
        assertTrue(ActivityUtils.isInDoorbellActivity());

        ActivityController<NewDoorBellDirectCameraActivity> controller =
                Robolectric.buildActivity(NewDoorBellDirectCameraActivity.class, started).setup();
        NewDoorBellDirectCameraActivity screen = controller.get();
        // Half a second lets the screen's delayed setup finish.
        pass(500);
        assertEquals("Front door bell", text(screen, R.id.toolbar_title));
        // The tip shows the calling state until the call is answered.
        assertEquals(app.getString(R.string.ipc_new_call_calling), text(screen, R.id.screen_ipc_call_tip));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fl_accept).getVisibility());
        // The answer button must be usable while the call rings.
        assertTrue(screen.findViewById(R.id.speaker_accept).isEnabled());

        // Answering hides the answer button and shows the mic and the camera view.
        screen.findViewById(R.id.speaker_accept).performClick();
        idle();
        assertTrue(DoorBellStandIn.get().getCallModelByMessageId(messageId).isAnsweredBySelf());
        assertEquals(View.GONE, screen.findViewById(R.id.fl_accept).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fl_mic).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_camera_view).getVisibility());
        // The call timer starts at zero on answer.
        assertEquals("00:00", text(screen, R.id.tv_call_timer));

        // Hanging up shows the overlay before the screen closes.
        screen.findViewById(R.id.tv_doorbell_close).performClick();
        idle();
        assertTrue(DoorBellStandIn.get().getCallModelByMessageId(messageId).isHungUp());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_hangup_overlay).getVisibility());
        assertEquals(app.getString(R.string.ipc_new_call_hang_up), text(screen, R.id.tv_hangup_status));
        // After 1.5 s the screen finishes by itself.
        pass(1500);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCallFromMqttOpensTheScreenWithoutAskingTheCloud() {
        // No idle follows: for an MQTT call the screen is started while the route runs.
        assertTrue(UrlRouter.execute(app, "camera_action_doorbell", call(1)));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NewDoorBellDirectCameraActivity.class.getName(), started.getComponent().getClassName());
        // The route records the message id as the current call.
        assertEquals(messageId, ActivityUtils.getCurrentDoorbellMessageId());
    }

    @Test
    public void aCallThatEndedGoesToTheDevicePanel() {
        // Refusing first means the route finds the call already over.
        DoorBellStandIn.get().refuseDoorBellCall(messageId);
        assertTrue(UrlRouter.execute(app, "camera_action_doorbell", call(0)));
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        // no call screen: the call's end is told and the device panel is opened instead
        assertTrue(started == null || !NewDoorBellDirectCameraActivity.class.getName().equals(started.getComponent().getClassName()));
        // The call's end is told with the hung-up toast.
        assertEquals(app.getString(R.string.ipc_toast_hungup), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondCallWhileOnACallIsRefused() {
        // Simulates another call already on screen with a different message id.
        ActivityUtils.setInDoorbellActivity(true);
        ActivityUtils.setCurrentDoorbellMessageId("another-call");
        assertTrue(UrlRouter.execute(app, "camera_action_doorbell", call(1)));
        idle();
        // The new call is refused and no screen is started.
        assertTrue(DoorBellStandIn.get().getCallModelByMessageId(messageId).isRefused());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private NewDoorBellDirectCameraActivity answeredScreen() {
        // Opens and answers an MQTT call, returning the screen in the answered state.
        UrlRouter.execute(app, "camera_action_doorbell", call(1));
        Intent started = shadowOf(app).getNextStartedActivity();
        NewDoorBellDirectCameraActivity screen =
                Robolectric.buildActivity(NewDoorBellDirectCameraActivity.class, started).setup().get();
        // Lets the delayed setup finish before the answer button is clicked.
        pass(500);
        screen.findViewById(R.id.speaker_accept).performClick();
        idle();
        return screen;
    }

    /**
     * The most recent dialog, used for the PTZ, voice and lock dialogs.
     */
    private static android.app.Dialog lastDialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    @Test
    public void theAnsweredCallsToolsWorkOnTheScreen() {
        NewDoorBellDirectCameraActivity screen = answeredScreen();
        // right-hand tools: turn, track, clarity, voice (4 shown, the rest behind "More")
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sv_right_tools).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.screen_ipc_ptz).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_screen_cam_opera_clarity).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_right_tools_toggle).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_remote_unlock).getVisibility());

        // talk and mute
        screen.findViewById(R.id.fl_mic).performClick();
        idle();
        assertTrue(screen.findViewById(R.id.tv_doorbell_mic).isSelected());
        screen.findViewById(R.id.fl_speaker).performClick();
        idle();
        assertTrue(screen.findViewById(R.id.tv_doorbell_speaker).isSelected());

        // clarity: two levels, a tap switches to the other
        screen.findViewById(R.id.tv_screen_cam_opera_clarity).performClick();
        idle();
        assertTrue(screen.findViewById(R.id.tv_screen_cam_opera_clarity).isEnabled());

        // PTZ: the guide shows first, then the dial; holding left turns the camera
        screen.findViewById(R.id.screen_ipc_ptz).performClick();
        // Three seconds pass so the PTZ guide has gone and the dial dialog is shown.
        pass(3000);
        android.app.Dialog ptz = lastDialog();
        assertTrue(ptz.isShowing());
        assertEquals(app.getString(R.string.ipc_new_call_ptz),
                ((TextView) ptz.findViewById(R.id.tv_ptz_title)).getText().toString());
        // A finger down on zoom-in at (1, 1), sent as a raw touch because the control acts on
        // press rather than on click.
        ptz.findViewById(R.id.iv_ptz_zoom_in).dispatchTouchEvent(
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle();
        // Zoom-in writes "1" to the device's zoom_control dp.
        assertEquals("1", DeviceStandIn.get().dps(DOORBELL).getString("zoom_control"));
        ptz.findViewById(R.id.iv_ptz_close).performClick();

        // voice changer: pick the robot
        screen.findViewById(R.id.tv_screen_cam_voice_change).performClick();
        android.app.Dialog voice = lastDialog();
        androidx.recyclerview.widget.RecyclerView voices = voice.findViewById(R.id.rv_voice_items);
        // A RecyclerView only creates its item views after measure and layout; without them the
        // view holder lookup returns null.
        voices.measure(0, 0);
        voices.layout(0, 0, 1000, 400);
        // Position 1 in the voice list; picking a voice closes the dialog.
        voices.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(!voice.isShowing());

        // unlock: two locks open the grid
        screen.findViewById(R.id.ll_remote_unlock).performClick();
        android.app.Dialog locks = lastDialog();
        androidx.recyclerview.widget.RecyclerView grid = locks.findViewById(R.id.rv_multi_locks);
        // The lock dialog lists two locks.
        assertEquals(2, grid.getAdapter().getItemCount());
        locks.findViewById(R.id.iv_multi_lock_close).performClick();
    }

    @Test
    public void aQuickReplyIsSentFromTheRingingScreen() {
        // The call is not answered; quick replies are sent from the ringing screen.
        UrlRouter.execute(app, "camera_action_doorbell", call(1));
        Intent started = shadowOf(app).getNextStartedActivity();
        NewDoorBellDirectCameraActivity screen =
                Robolectric.buildActivity(NewDoorBellDirectCameraActivity.class, started).setup().get();
        pass(500);
        screen.findViewById(R.id.ll_quick_reply).performClick();
        idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fl_quick_reply_panel).getVisibility());
        androidx.recyclerview.widget.RecyclerView replies = screen.findViewById(R.id.rv_quick_reply);
        // Three replies are offered.
        assertEquals(3, replies.getAdapter().getItemCount());
        replies.measure(0, 0);
        replies.layout(0, 0, 1000, 600);
        // The first reply's send icon is clicked.
        replies.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_reply_send).performClick();
        idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_hangup_overlay).getVisibility());
        // Sending a reply ends the call with the success tip on the overlay.
        assertEquals(app.getString(R.string.ipc_replay_success_tips), text(screen, R.id.tv_hangup_status));
    }

    /** Waits for the call screen's worker thread to end its preparation of the gesture effects. */
    private static String gestureEffectsPrepared(int attempt) throws InterruptedException {
        // Polls up to 300 times with a 50 ms pause between tries, roughly 15 seconds, before
        // giving up.
        for (int i = 0; i < 300; i++) {
            java.util.List<String> ends = new java.util.ArrayList<>();
            // Each pass rescans every StickerAssetHelper log line, so earlier results are counted
            // again.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StickerAssetHelper")) {
                if (item.msg.startsWith("Prepared gesture effects") || item.msg.startsWith("Failed to prepare")) {
                    ends.add(item.msg);
                }
            }
            // attempt is 1-based: the first end is returned for attempt 1, the second for attempt
            // 2.
            if (ends.size() >= attempt) {
                return ends.get(attempt - 1);
            }
            // Runs main-looper work before sleeping, so results the worker posted back can land.
            idle();
            Thread.sleep(50);
        }
        // Fails the test when no end was logged in time.
        throw new AssertionError("no end of the gesture effects' preparation");
    }

    @Test
    public void aCallPreparesTheGestureEffectsFromTheImagesDomain_afterAFailedDownloadTheNextCallTriesAgain() throws Exception {
        // the signed-in user's images domain is the object storage's bucket "images" (stubs/data/cloud.json)
        ThingHomeSdk.init(app);
        ThingHomeSdk.getUserInstance().loginWithPhonePassword("86", "13800000001", "Lin@2024", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
                // A failed login stops the test at once.
                throw new AssertionError(error);
            }
        });
        idle();
        // the images domain lacks the gesture archive: nothing is prepared
        String files = System.getProperty(ObjectStorageStandIn.FILES_PROPERTY, ObjectStorageStandIn.DEFAULT_FILES);
        // An empty temporary folder means the archive cannot be found, so the download fails.
        System.setProperty(ObjectStorageStandIn.FILES_PROPERTY, Files.createTempDirectory("no-images").toString());
        NewDoorBellDirectCameraActivity screen;
        try {
            UrlRouter.execute(app, "camera_action_doorbell", call(1));
            screen = Robolectric.buildActivity(NewDoorBellDirectCameraActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            String failed = gestureEffectsPrepared(1);
            // The first end must be a download failure with a 404 code.
            assertTrue(failed, failed.startsWith("Failed to prepare downloaded gesture effects") && failed.contains("code=404"));
        } finally {
            // Restored in finally, so a failed assertion does not leave the empty folder in place
            // for later tests.
            System.setProperty(ObjectStorageStandIn.FILES_PROPERTY, files);
        }
        // A failed download leaves no effects folder behind.
        assertFalse(StickerAssetHelper.getEffectsRootDir(app).exists());
        // Hangs up and waits for the screen to finish before the next call.
        screen.findViewById(R.id.tv_doorbell_close).performClick();
        pass(1500);
        assertTrue(screen.isFinishing());

        // the next call downloads the archive from the user's images domain
        messageId = DoorBellStandIn.get().ring(DOORBELL, "ac_doorbell");
        idle();
        assertTrue(UrlRouter.execute(app, "camera_action_doorbell", call(1)));
        Robolectric.buildActivity(NewDoorBellDirectCameraActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The second end of preparation reports success from the downloaded archive.
        assertEquals("Prepared gesture effects from downloaded archive", gestureEffectsPrepared(2));
        org.json.JSONArray stickers = new org.json.JSONObject(StickerAssetHelper.buildStickerInfoJson(app)).getJSONArray("stickerInfo");
        // Seven gestures are expected, each with a count of 2.
        assertEquals(7, stickers.length());
        for (int i = 0; i < stickers.length(); i++) {
            assertEquals(stickers.getJSONObject(i).getString("gestureName"), 2, stickers.getJSONObject(i).getInt("count"));
        }
    }
}
