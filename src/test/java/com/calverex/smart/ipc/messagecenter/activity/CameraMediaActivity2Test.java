/*
 * Opens CameraPhotoActivity2 and CameraVideoActivity2 through Robolectric, with intent extras
 * naming the camera, the media location and, optionally, the message id and title. The tests click
 * the activities' controls and check views, files in the download and cache folders, started
 * intents, toasts and whether the activity finishes. Each test starts with the cloud and device
 * data reloaded, the user logged in and home 41002 current. The message data is reloaded after
 * each test so that a deletion does not carry over. Work done off the main thread is awaited with
 * bounded sleep-and-idle loops, while the video tests advance the main looper's clock, so playback
 * progress follows simulated seconds rather than real time.
 */
package com.calverex.smart.ipc.messagecenter.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.messagecenter.utils.ShareUtil;
import com.calverex.smart.stub.CloudStandIn;
import com.calverex.smart.stub.DeviceStandIn;
import com.calverex.smart.stub.IpcMessageStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older message viewers opened by intent: a picture message shows, saves and deletes its
 * picture; a video message plays through the cloud video stand-in with pause, resume and speed.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraMediaActivity2Test {

    private static final String CAMERA = "6c1a9f00c0ffee05";

    @Before
    public void setUp() {
        CloudStandIn.reload();
        DeviceStandIn.reload();
        CloudStandIn.get().loginWithPhone("86", "13800000001", "Lin@2024");
        AbsBizBundleFamilyService family = MicroContext.findServiceByInterface(AbsBizBundleFamilyService.class.getName());
        family.shiftCurrentFamily(41002L, "Cottage");
    }

    @After
    public void tearDown() {
        // The picture test deletes m-1002, so the message data is restored for the next test.
        IpcMessageStandIn.reload();
    }

    private static void idle(long ms) {
        // idleFor moves the main looper's clock forward by ms and runs every task due by then, so
        // delayed posts such as playback ticks fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Set<String> downloads() {
        // File.list returns null while the folder does not exist yet; that case is treated as an
        // empty folder.
        String[] names = new File(IPCCameraUtils.DOWNLOAD_PATH).list();
        return names == null ? new HashSet<>() : new HashSet<>(Arrays.asList(names));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // Fresco's decoder needs real bitmaps
    public void aPictureMessageShowsSavesAndDeletesItsPicture() throws Exception {
        // A real JPEG is written to the app cache and passed with the scheme "file", so the viewer
        // loads a local file instead of a URL.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "m2.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent().putExtra("extra_camera_uuid", CAMERA).putExtra("message_media_url", picture.getAbsolutePath())
                .putExtra("message_media_scheme", "file").putExtra("title", "Motion").putExtra("message_id", "m-1002");
        // setup() runs create, start and resume, so the views and the picture request exist before
        // the checks.
        CameraPhotoActivity2 activity = Robolectric.buildActivity(CameraPhotoActivity2.class, intent).setup().get();
        idle(100);

        assertEquals("Motion", ((TextView) activity.findViewById(R.id.album_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_pic).getVisibility());
        // hasController shows that a picture request was attached to the Drawee view.
        assertTrue(((com.facebook.drawee.view.DraweeView<?>) activity.findViewById(R.id.iv_pic)).hasController());
        // the hall camera has no bird identity: no bird-agent entry
        assertEquals(View.GONE, activity.findViewById(R.id.layout_bird_agent).getVisibility());

        // download: the decoded picture is saved into the download folder
        Set<String> before = downloads();
        // Saving finishes off the main thread, so the loop below polls for the new file.
        activity.findViewById(R.id.album_download).performClick();
        Set<String> added = downloads();
        // Polls up to 300 times, 10 ms apart, until the download folder has more names than before
        // the click.
        for (int i = 0; i < 300 && added.size() <= before.size(); i++) {
            Thread.sleep(10);
            idle(10);
            added = downloads();
        }
        // Removing the earlier names leaves only what this click added, even if the folder already
        // held files.
        added.removeAll(before);
        assertEquals(1, added.size());
        assertTrue(added.iterator().next().endsWith(".jpg"));

        // delete: the cloud deletes the message and the viewer closes
        activity.findViewById(R.id.album_delete).performClick();
        idle(100);
        // The viewer calls finish() once the cloud confirms the deletion.
        assertTrue(activity.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // Fresco's decoder needs real bitmaps
    public void sharingAPictureMessageOffersThePictureItFetched() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "m4.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent().putExtra("extra_camera_uuid", CAMERA).putExtra("message_media_url", picture.getAbsolutePath())
                .putExtra("message_media_scheme", "file");
        CameraPhotoActivity2 activity = Robolectric.buildActivity(CameraPhotoActivity2.class, intent).setup().get();
        idle(100);
        // Sharing copies the picture into CACHE_PATH and then starts a chooser; the loop waits for
        // that start.
        activity.findViewById(R.id.album_share).performClick();
        Intent chooser = null;
        for (int i = 0; i < 300 && chooser == null; i++) {
            Thread.sleep(10);
            idle(10);
            chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The chooser wraps the send intent under EXTRA_INTENT; the last path segment of the send
        // intent's EXTRA_STREAM names the copied file in CACHE_PATH.
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        File shared = new File(IPCCameraUtils.CACHE_PATH, stream.getLastPathSegment());
        // A non-empty copy shows that the fetched picture's bytes were written.
        assertTrue(shared.length() > 0);
    }

    @Test
    public void deletingAMessageOfAnotherUsersCameraFails() {
        // This camera belongs to another user; the click comes straight after setup, with no
        // idling first.
        Intent intent = new Intent().putExtra("extra_camera_uuid", "6c1a9f00c0ffee99")
                .putExtra("message_media_url", "https://media.cloud.example/p/1765875900_m2.jpg@c5e8a1d47b20f963")
                .putExtra("message_id", "m-1002");
        CameraPhotoActivity2 activity = Robolectric.buildActivity(CameraPhotoActivity2.class, intent).setup().get();
        activity.findViewById(R.id.album_delete).performClick();
        idle(100);

        // The failure appears as the R.string.fail toast, and the viewer stays open.
        assertEquals(activity.getString(R.string.fail), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aSharedMessagePictureReachesTheOtherAppAsContentItMayRead() throws Exception {
        // A three-byte file placed directly in CACHE_PATH, bypassing the viewer; mkdirs creates
        // the folder in case it is missing.
        File cached = new File(IPCCameraUtils.CACHE_PATH, "m3.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[]{1, 2, 3});
        }
        ShareUtil.INSTANCE.shareCameraMedia(RuntimeEnvironment.getApplication(), "m3.jpg", callback -> Unit.INSTANCE, true, null, "Share");

        // No polling: shareCameraMedia starts the chooser before it returns.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content Uri with the read grant flag lets the receiving app open the file without
        // direct file access.
        assertEquals("content", stream.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying the Uri returns one row whose display name and size (3) match the file written
        // above.
        try (Cursor file = RuntimeEnvironment.getApplication().getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("m3.jpg", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(3, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /**
     * The media string is a URL followed by '@' and the key; showImageQuality is turned off for
     * these tests.
     */
    private CameraVideoActivity2 openVideo(String media) {
        Intent intent = new Intent().putExtra("extra_camera_uuid", CAMERA).putExtra("message_media_url", media)
                .putExtra("showImageQuality", false);
        return Robolectric.buildActivity(CameraVideoActivity2.class, intent).setup().get();
    }

    @Test
    public void aVideoMessagePlaysPausesResumesAndChangesSpeed() {
        CameraVideoActivity2 activity = openVideo("https://media.cloud.example/v/1765872000_a1.mp4@c5e8a1d47b20f963");
        SeekBar progress = activity.findViewById(R.id.media_controller_progress);
        View stop = activity.findViewById(R.id.camera_stop_img);
        View play = activity.findViewById(R.id.iv_media_play);
        TextView speed = activity.findViewById(R.id.iv_media_speed_play);
        idle(3000);
        // At 1X, 3 s of looper time advances the progress by 3, so the bar counts one step per
        // second over a 12-step clip.
        assertEquals(12, progress.getMax());
        assertEquals(3, progress.getProgress());
        assertEquals(View.GONE, stop.getVisibility());
        assertEquals("1X", speed.getText().toString());

        // The first click pauses: the stop image shows and the progress stays at 3 through the
        // next 2 s.
        play.performClick();
        idle(2000);
        assertEquals(View.VISIBLE, stop.getVisibility());
        assertEquals(3, progress.getProgress());

        // The second click resumes, and 2 s later the progress is 3 + 2 = 5.
        play.performClick();
        idle(2000);
        assertEquals(View.GONE, stop.getVisibility());
        assertEquals(5, progress.getProgress());

        // 2x from the speed dialog: two seconds a second, and no sound
        speed.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        ListView list = dialog.getListView();
        // Item 1 of the speed dialog is 2X; clicking it goes through the list view's item-click
        // handling.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        idle(10);
        assertEquals("2X", speed.getText().toString());
        assertFalse(activity.findViewById(R.id.iv_media_mute).isEnabled());
        idle(2000);
        // Starting from 5, 2 s at two steps a second reaches about 9; 'at least 8' leaves room for
        // where the tick lands.
        assertTrue(progress.getProgress() >= 8);

        // the end of the clip
        idle(3000);
        // Another 3 s at 2X runs past step 12, so playback stops and the bar returns to 0.
        assertEquals(View.VISIBLE, stop.getVisibility());
        assertEquals(0, progress.getProgress());
    }

    @Test
    public void aVideoWithAWrongKeyShowsTheStreamError() {
        // The same clip with a different key after '@'; playback fails instead of starting.
        CameraVideoActivity2 activity = openVideo("https://media.cloud.example/v/1765872000_a1.mp4@0000000000000000");
        idle(1000);

        // tv_error sits inside the loading view; it shows the retry text, and download is
        // disabled.
        TextView error = activity.findViewById(com.calverex.smart.ipc.camera.ui.R.id.camera_loading_img).findViewById(R.id.tv_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.ipc_panel_monitor_retry), error.getText().toString());
        assertFalse(activity.findViewById(R.id.album_download).isEnabled());
    }
}
