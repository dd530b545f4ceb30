/*
 * Drives LocalPhotoOrVideoActivity over folders written into the app's files directory and passed
 * as the single path in AlbumActivity.EXTRA_ABSOLUTE_PATHS. write creates a small file and sets
 * its modification time, which decides the grid order. waitFor polls a condition while pumping the
 * main looper, because the album fills in asynchronously. The first test checks grid order and the
 * duration label, opens the pager on the video, pages to the photo and deletes it through the
 * confirm dialog. The other two cover a denied storage permission and a video that can't be
 * played.
 */
package com.calverex.smart.ipc.localphotovideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.calverex.smart.album.R;
import com.calverex.smart.album.activity.AlbumActivity;
import com.calverex.smart.album.view.AlbumRoundVideoView;
import com.calverex.smart.ipc.localphotovideo.activity.LocalPhotoOrVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * The camera's local album over a folder with a round-lens photo and a round-lens video: the grid
 * (newest first), a picked item opened in the pager with its ear tip and rotation, paging, and
 * delete after confirming; without storage permission the album says so.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalPhotoOrVideoActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The content is 32 zero bytes, so no file written here decodes as a real photo or video.
     */
    private static File write(File dir, String name, long modified) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[32]);
        }
        // setLastModified returns false if the time couldn't be set; the assertion stops the test
        // before the order checks could mislead.
        assertTrue(file.setLastModified(modified));
        return file;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of 10 ms, about 3 s, running main-looper work after each sleep; the
        // last assertion fails if the condition never held.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private LocalPhotoOrVideoActivity open(File dir) {
        Intent intent = new Intent(context, LocalPhotoOrVideoActivity.class)
                .putStringArrayListExtra(AlbumActivity.EXTRA_ABSOLUTE_PATHS, new ArrayList<>(Collections.singletonList(dir.getPath())));
        return Robolectric.buildActivity(LocalPhotoOrVideoActivity.class, intent).setup().get();
    }

    @Test
    public void opensPagesAndDeletes() throws Exception {
        // Storage permission is granted before the activity is built, so opening doesn't take the
        // denied path.
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(context.getFilesDir(), "ipc_album");
        assertTrue(dir.mkdirs());
        File photo = write(dir, "rtsp_cam_true_90_false_1.jpg", 1_000_000L);
        File video = write(dir, "rtsp_cam_false_180_2.mp4", 2_000_000L);
        // notes.txt is the newest file, yet the grid counts only the photo and the video.
        write(dir, "notes.txt", 3_000_000L);
        // Robolectric's retriever returns no metadata by default; registering a 65000 ms duration
        // for the video's path lets the grid show its length.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");

        LocalPhotoOrVideoActivity activity = open(dir);
        RecyclerView grid = activity.findViewById(R.id.album_list);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        // The extra idle lets the adapter bind its rows before a position is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View first = grid.getLayoutManager().findViewByPosition(0);
        // Position 0 is the video, modified at 2,000,000 ms, newer than the photo's 1,000,000;
        // 65000 ms is 65 s, shown as 01:05.
        assertEquals("01:05", ((TextView) first.findViewById(R.id.total_time)).getText().toString());

        // pick the video: the round page, turned by the angle in its name, right-ear tip
        first.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView pager = activity.findViewById(R.id.album_viewpager2);
        TextView title = activity.findViewById(R.id.album_title);
        // The pager's parent becomes visible once an item is picked.
        assertEquals(View.VISIBLE, ((View) pager.getParent()).getVisibility());
        // The title is the file name followed by its position and the total, here 1 of 2.
        assertEquals("rtsp_cam_false_180_2.mp4 (1/2)", title.getText().toString());
        View page = pager.getLayoutManager().findViewByPosition(0);
        AlbumRoundVideoView videoView = page.findViewById(R.id.view_album_round_video);
        // The angle is read from mRotation of the texture view inside the round video view, with
        // zero tolerance.
        assertEquals(180f, ((com.calverex.smart.album.view.AlbumTextureView) videoView.findViewById(R.id.mg_video_view)).mRotation, 0f);
        assertEquals(activity.getString(R.string.ipc_photo_right_ear),
                ((TextView) page.findViewById(R.id.rtsp_ear_text)).getText().toString());

        // the next page: the mirrored photo with the left-ear tip
        pager.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("rtsp_cam_true_90_false_1.jpg (2/2)", title.getText().toString());
        page = pager.getLayoutManager().findViewByPosition(1);
        assertEquals(activity.getString(R.string.ipc_photo_left_ear),
                ((TextView) page.findViewById(R.id.rtsp_ear_text)).getText().toString());

        // delete it after confirming
        activity.findViewById(R.id.album_delete).performClick();
        // The latest dialog is the delete confirmation, and its positive button confirms.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the photo's file is gone; the list drops to one item and the title becomes 1 of 1.
        assertFalse(photo.exists());
        assertTrue(video.exists());
        assertEquals("rtsp_cam_false_180_2.mp4 (1/1)", title.getText().toString());
    }

    @Test
    public void withoutStorageTheAlbumAsksAndSaysSo() throws Exception {
        // No permission is granted in this test, so opening the album asks for it.
        File dir = new File(context.getFilesDir(), "ipc_album_denied");
        assertTrue(dir.mkdirs());
        write(dir, "a.jpg", 1_000_000L);
        LocalPhotoOrVideoActivity activity = open(dir);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The denied result is handed to the activity directly, since nothing answers the recorded
        // request.
        activity.onRequestPermissionsResult(10, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.pps_open_storage), ShadowToast.getTextOfLatestToast());
        RecyclerView grid = activity.findViewById(R.id.album_list);
        // Nothing is listed even though a.jpg is in the folder.
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void anUnplayableVideoSaysSo() throws Exception {
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(context.getFilesDir(), "ipc_album_bad");
        assertTrue(dir.mkdirs());
        // rec.mp4 has no registered metadata and its bytes are not a video.
        write(dir, "rec.mp4", 1_000_000L);
        LocalPhotoOrVideoActivity activity = open(dir);
        RecyclerView grid = activity.findViewById(R.id.album_list);
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        grid.getLayoutManager().findViewByPosition(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView pager = activity.findViewById(R.id.album_viewpager2);
        // Clicking the cover starts playback, which fails on this file and shows the play-error
        // toast.
        pager.getLayoutManager().findViewByPosition(0).findViewById(R.id.mg_video_cover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.ipc_errmsg_play_error), ShadowToast.getTextOfLatestToast());
    }
}
