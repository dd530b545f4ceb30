/*
 * Drives VideoCutterActivity through Robolectric with a fake clip. clip writes a placeholder file
 * and registers its duration, one frame per second and its tracks with the media shadows. open
 * passes the clip in as a one-entry videoListJson extra and waits until the range label shows the
 * full capped window. The tests then drag the right handle or press next. Work that completes
 * later is awaited with waitFor, which both sleeps in real time and advances the main looper. The
 * cut's result is read back from the finished activity's result intent.
 */
package com.calverex.smart.thingsmart_videocutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.calverex.smart.uispecs.component.loadingButton.LoadingButton;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The trimmer over a 12 s clip (frames, tracks and metadata given to Robolectric's media
 * shadows): the range label, the right handle dragged to about 5 s, and the cut's result; a clip
 * without sound is refused with its message.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCutterActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private Uri clip(String name, boolean withAudio) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // These 64 zero bytes are not media; what the activity learns about the clip is
            // registered with the shadows below under this file's data source.
            out.write(new byte[64]);
        }
        Uri uri = Uri.fromFile(file);
        DataSource source = DataSource.toDataSource(context, uri);
        // The duration is in ms: 12000 is 12 s, two seconds more than maxClipDuration, so the
        // initial range is capped at 00:10.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        for (int s = 0; s < 12; s++) {
            // Frames sit at 0, 1 000 000 … 11 000 000 µs, one per second of the 12 s clip, so
            // thumbnail lookups at whole seconds find a bitmap.
            ShadowMediaMetadataRetriever.addFrame(source, s * 1_000_000L, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        }
        // The video track carries 300 sample bytes and the audio track 100; 300 + 100 = 400 is the
        // smallest output the cut test accepts.
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[300]);
        // Leaving out the audio track is what makes aClipWithoutSoundIsRefused's clip be refused.
        if (withAudio) {
            ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat("audio/mp4a-latm", 8000, 1), new byte[100]);
        }
        return uri;
    }

    private Activity open(Uri uri) throws Exception {
        // maxClipDuration is in seconds here: 10 gives the 00:10 end of the initial range.
        JSONArray list = new JSONArray().put(new JSONObject().put("videoUri", uri.toString()).put("maxClipDuration", 10));
        Intent intent = new Intent(context, VideoCutterActivity.class).putExtra("videoListJson", list.toString());
        ActivityController<VideoCutterActivity> controller = Robolectric.buildActivity(VideoCutterActivity.class, intent);
        Activity activity = controller.setup().get();
        TextView range = activity.findViewById(R.id.toast_msg_tv);
        // The label is filled once loading completes, so open polls until the full capped range
        // shows.
        waitFor(() -> "00:00 - 00:10".contentEquals(range.getText()));
        return activity;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds of 10 ms real sleep plus 50 ms of looper time, about 3 s real and 15
        // s simulated; the final assert fails the test if the condition never held.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void drag(View handle, float dx) {
        long t = SystemClock.uptimeMillis();
        // A down at x = 200, then a move and an up at 200 + dx, 10 ms apart, all sent straight to
        // the handle rather than through the window.
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 10, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200 + dx, 10, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200 + dx, 10, 0));
    }

    @Test
    public void cutsTheChosenRange() throws Exception {
        Activity activity = open(clip("clip.mp4", true));
        TextView range = activity.findViewById(R.id.toast_msg_tv);
        View right = activity.findViewById(R.id.ll_frame_right);
        // The draggable window is the container width less the padding on both sides; moving the
        // right handle left by half of it halves the 10 s range to 5 s, hence 00:05.
        float window = activity.findViewById(R.id.clipContainer).getWidth()
                - 2 * activity.getResources().getDimension(R.dimen.clip_recyclerview_padding_left);
        drag(right, -window / 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:00 - 00:05", range.getText().toString());

        LoadingButton next = activity.findViewById(R.id.tv_next);
        next.performClick();
        // The button's state is already 1 right after the click, before the cut completes.
        assertEquals(1, next.getState());
        // Polls until the activity calls finish, for up to about 3 s of real time.
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JSONObject result = new JSONArray(shadowOf(activity).getResultIntent().getStringExtra("videoListJson")).getJSONObject(0);
        File out = new File(result.getString("videoUri"));
        // The output lies in a video_cutter folder and its name starts with VIDEO; the path is the
        // assertion message, so a failure shows it.
        assertTrue(out.getPath(), out.getParent().endsWith("/video_cutter") && out.getName().startsWith("VIDEO"));
        assertTrue(out.exists());
        // The size in the result must match the file's real length.
        assertEquals(out.length(), result.getLong("size"));
        assertTrue(out.length() >= 400);
    }

    @Test
    public void aClipWithoutSoundIsRefused() throws Exception {
        Activity activity = open(clip("silent.mp4", false));
        LoadingButton next = activity.findViewById(R.id.tv_next);
        next.performClick();
        // The refusal leaves the button at state 0, so the test waits for that state instead of a
        // fixed time.
        waitFor(() -> next.getState() == 0);
        assertEquals(activity.getString(R.string.get_audio_track_index_fail), ShadowToast.getTextOfLatestToast());
        // A refused clip keeps the screen open.
        assertFalse(activity.isFinishing());
    }
}
