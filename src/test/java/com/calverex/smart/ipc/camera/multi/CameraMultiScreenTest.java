/*
 * Drives the multi-camera screen end to end under Robolectric: each test logs in, opens the screen
 * through the camera_mutli_panel route with a home id, and then clicks its controls. open turns
 * the routed intent into a set-up activity and lets 500 ms of main-looper time pass before any
 * assertion, while idle flushes queued main-thread work after each click. cell finds a camera tile
 * in the two-column grid, title reads the selected camera's name from the toolbar, and album lists
 * the doorbell's saved files by suffix. The Cottage home shows the hall camera and the doorbell at
 * tiles 0 and 1; the other home shows the no-device tip.
 */
package com.calverex.smart.ipc.camera.multi;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.ipc.camera.multi.activity.CameraMultiActivity;
import com.calverex.smart.ipc.camera.multi.activity.CameraMultiSetActivity;
import com.calverex.smart.ipc.camera.multi.camera.ui.MultiCameraView;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.stub.CloudStandIn;
import com.calverex.smart.stub.DeviceStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The multi-camera screen from the home toolbar's route camera_mutli_panel: the Cottage's hall
 * camera and doorbell, operations on the selected one; a home without a camera.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraMultiScreenTest {

    static final long COTTAGE = 41002L;
    private static final long LINS_FLAT = 41001L;
    /**
     * Device id of the doorbell; album reads this device's DCIM camera folder.
     */
    private static final String DOORBELL = "6c1a9f00c0ffee06";

    private Application app;

    @Before
    public void setUp() {
        CloudStandIn.reload();
        DeviceStandIn.reload();
        CloudStandIn.get().loginWithPhone("86", "13800000001", "Lin@2024");
        app = RuntimeEnvironment.getApplication();
        // Microphone permission is granted before any screen opens, so the talk test runs with it
        // in place.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /** The screen as the route opens it, its cameras connected. */
    static CameraMultiActivity open(Application app, long homeId) {
        Bundle args = new Bundle();
        args.putLong("homeId", homeId);
        // The route itself must accept the builder and start the activity, so the intent the
        // screen receives carries the homeId extra exactly as the router passes it on.
        assertTrue(UrlRouter.execute(UrlRouter.makeBuilder(app, "camera_mutli_panel").putExtras(args)));
        // Robolectric records the start instead of launching it; that intent is built into a real
        // activity on the next lines.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraMultiActivity.class.getName(), started.getComponent().getClassName());
        CameraMultiActivity screen = Robolectric.buildActivity(CameraMultiActivity.class, started).setup().get();
        // Advancing 500 ms of looper time runs delayed work, such as the cameras' connection
        // results, before the caller asserts; a plain idle would only run tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return screen;
    }

    private static void idle() {
        // Runs only tasks already due on the main looper, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MultiCameraView cell(CameraMultiActivity screen, int index) {
        ViewGroup rows = screen.findViewById(R.id.multi_ll);
        // Each row under multi_ll holds two tiles: index 1 maps to row 0, column 1, and index 2
        // would map to row 1, column 0.
        return (MultiCameraView) ((ViewGroup) rows.getChildAt(index / 2)).getChildAt(index % 2);
    }

    private static String title(CameraMultiActivity screen) {
        return ((TextView) screen.findViewById(R.id.tb_title_view)).getText().toString();
    }

    private static File[] album(String suffix) {
        // listFiles returns null when the folder doesn't exist, as before the first snapshot; the
        // null becomes an empty array so a length check reads 0.
        File[] files = new File(IPCCameraUtils.getDCIMCameraPath(DOORBELL)).listFiles((dir, name) -> name.endsWith(suffix));
        return files == null ? new File[0] : files;
    }

    @Test
    public void theRouteShowsTheHomesCamerasAndTheSelectedOneTakesASnapshotAndARecording() {
        CameraMultiActivity screen = open(app, COTTAGE);
        // A home with cameras keeps the no-device tip hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_no_device_tip).getVisibility());
        // Tile 0, the hall camera, is the one selected when the screen opens.
        assertEquals("Hall camera", title(screen));
        View snapshot = screen.findViewById(R.id.camera_iv_snapshot);
        View record = screen.findViewById(R.id.camera_iv_record);
        // the hall camera doesn't answer the connection: nothing to operate
        assertFalse(snapshot.isEnabled());

        ((View) cell(screen, 1).getCameraView().createdView()).performClick();
        // Clicking tile 1's created camera view selects the doorbell, which renames the toolbar
        // and enables the operation buttons.
        assertEquals("Front door bell", title(screen));
        assertTrue(snapshot.isEnabled());

        snapshot.performClick();
        idle();
        // One snapshot gives exactly one JPEG in the doorbell's album, and its decoded width must
        // be 1280.
        assertEquals(1, album(".jpg").length);
        assertEquals(1280, BitmapFactory.decodeFile(album(".jpg")[0].getPath()).getWidth());
        assertEquals(app.getString(R.string.ipc_screenshot_saved_tips_android), ShadowToast.getTextOfLatestToast());

        record.performClick();
        idle();
        // While recording, the record button's content description reads on and snapshot stays
        // disabled until recording stops.
        assertEquals("thing_ipc_record_on", record.getContentDescription().toString());
        assertFalse(snapshot.isEnabled());
        record.performClick();
        idle();
        assertEquals("thing_ipc_record_off", record.getContentDescription().toString());
        assertTrue(snapshot.isEnabled());
        // 1280 × 720 × 3 / 2 = 1,382,400 bytes, the size of one 1280×720 frame in a 4:2:0 YUV
        // layout.
        assertEquals(1280 * 720 * 3 / 2, album(".yuv")[0].length());
        assertEquals(app.getString(R.string.ipc_save_photo_reminder), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void holdToTalkMuteFullScreenHelpAndClose() {
        CameraMultiActivity screen = open(app, COTTAGE);
        MultiCameraView doorbell = cell(screen, 1);
        ((View) doorbell.getCameraView().createdView()).performClick();
        // The doorbell's P2P camera object is read directly so talk and mute state can be checked
        // on it.
        IThingSmartCameraP2P<Object> camera = doorbell.getCameraBean().getCamera();

        // holding the speaker talks and locks the other buttons; releasing it ends the talk
        View speaker = screen.findViewById(R.id.camera_iv_speaker);
        // A long click starts the talk; only an up event on the same button ends it.
        speaker.performLongClick();
        idle();
        assertTrue(camera.isTalking());
        assertFalse(screen.findViewById(R.id.camera_iv_mute).isEnabled());
        assertFalse(screen.findViewById(R.id.iv_full_screen).isEnabled());
        long now = SystemClock.uptimeMillis();
        // performLongClick sends no up event, so an ACTION_UP at (1, 1) with equal down and event
        // times stands for releasing the held button.
        speaker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        assertFalse(camera.isTalking());
        assertTrue(screen.findViewById(R.id.camera_iv_mute).isEnabled());

        // Mute starts at 1, and one click on the mute button turns it to 0.
        assertEquals(1, camera.getMute());
        screen.findViewById(R.id.camera_iv_mute).performClick();
        idle();
        assertEquals(0, camera.getMute());

        // full screen shows the selected camera alone; back returns to the grid
        screen.findViewById(R.id.iv_full_screen).performClick();
        assertEquals(View.GONE, cell(screen, 0).getVisibility());
        assertEquals(View.VISIBLE, doorbell.getVisibility());
        // In full screen, back only leaves full screen; the activity keeps running.
        screen.onBackPressed();
        assertEquals(View.VISIBLE, cell(screen, 0).getVisibility());
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.iv_multi_tip).performClick();
        // The help icon starts the multi-view settings activity.
        assertEquals(CameraMultiSetActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.iv_multi_close).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aHomeWithoutACameraSaysSo() {
        // LINS_FLAT has no camera.
        CameraMultiActivity screen = open(app, LINS_FLAT);
        TextView tip = screen.findViewById(R.id.tv_no_device_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals("No device found", tip.getText().toString());
        View snapshot = screen.findViewById(R.id.camera_iv_snapshot);
        assertFalse(snapshot.isEnabled());
        // Even a direct performClick on the disabled snapshot button leaves no toast behind.
        snapshot.performClick();
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
