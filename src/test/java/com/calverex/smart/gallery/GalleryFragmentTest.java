/*
 * Hosts GalleryFragment over a MediaStore provider backed by SQLite and checks four things. These
 * are the grid's contents, a video's duration label, the album list built by getAlbumData, and
 * that picking a row of AlbumListFragment reports its bucket. MediaStoreFake hands each query's
 * selection, arguments, sort order and limit to its table, so the fragment's own filters decide
 * what appears. waitFor polls and drains the main looper because results arrive asynchronously.
 * findList digs the album list out of the sheet's dialog.
 */
package com.calverex.smart.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.gallery.bean.AlbumBean;
import com.calverex.smart.gallery.fragment.AlbumListFragment;
import com.calverex.smart.gallery.fragment.GalleryFragment;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's grid and album sheet over a MediaStore of 3 images in two buckets, 1 mp4 video and
 * 1 video too long to offer. The test's provider runs the loaders' selections in SQLite.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {

    /** MediaStore's files table, answering the loaders' queries with their own selections. */
    public static class MediaStoreFake extends ContentProvider {
        /**
         * An in-memory database from create(null), which lives as long as the provider instance.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, media_type INT, orientation INT, width INT,"
                    + " height INT, duration INT, _size INT, _data TEXT, mime_type TEXT, bucket_id TEXT,"
                    + " bucket_display_name TEXT, date_added INT, datetaken INT)");
            // The arguments are id, media type (MediaStore's 1 for images, 3 for videos), path,
            // mime type, bucket id and bucket name. Then come the duration in ms and one date used
            // for both date_added and datetaken.
            add(1, 1, "/sdcard/DCIM/a.jpg", "image/jpeg", "100", "Camera", 0, 10);
            add(2, 1, "/sdcard/DCIM/b.png", "image/png", "100", "Camera", 0, 20);
            add(3, 1, "/sdcard/Pictures/c.jpg", "image/jpeg", "200", "Screens", 0, 30);
            // 65_000 ms is 65 s, under the 120 s videoMaxLength set below; the 900_000 ms video is
            // 15 minutes and over it.
            add(4, 3, "/sdcard/DCIM/v.mp4", "video/mp4", "100", "Camera", 65_000, 40);
            add(5, 3, "/sdcard/DCIM/long.mp4", "video/mp4", "100", "Camera", 900_000, 50);
            return true;
        }

        /**
         * Every row gets the same orientation, the same 100 x 100 size and a 1000-byte _size, so
         * only the given fields differ.
         */
        private void add(int id, int type, String data, String mime, String bucket, String name, int duration, int added) {
            ContentValues v = new ContentValues();
            v.put("_id", id);
            v.put("media_type", type);
            v.put("orientation", 0);
            v.put("width", 100);
            v.put("height", 100);
            v.put("duration", duration);
            v.put("_size", 1000);
            v.put("_data", data);
            v.put("mime_type", mime);
            v.put("bucket_id", bucket);
            v.put("bucket_display_name", name);
            v.put("date_added", added);
            v.put("datetaken", added);
            db.insert("files", null, v);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
            // SQLite's LIMIT accepts offset,count, so offset 0 with limit 50 becomes 0,50. A
            // missing offset reads as 0, and without QUERY_ARG_LIMIT no limit is applied.
            String limit = args.containsKey(ContentResolver.QUERY_ARG_LIMIT)
                    ? args.getInt(ContentResolver.QUERY_ARG_OFFSET) + "," + args.getInt(ContentResolver.QUERY_ARG_LIMIT) : null;
            return db.query("files", projection, args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                    args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS), null, null,
                    args.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER), limit);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The string form of query goes straight to the table, without a limit.
            return db.query("files", projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations do nothing: they return a null type or Uri and zero changed
            // rows.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // the loaders query on their own threads and deliver on the main looper
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // Up to 200 rounds of 10 ms, about 2 s, before giving up; the caller's assert then
            // reports the failure.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void gridShowsTheMediaAndTheAlbumSheetPicksABucket() throws Exception {
        // Registers the provider under MediaStore's authority so the fragment's content queries
        // reach it.
        Robolectric.setupContentProvider(MediaStoreFake.class, MediaStore.AUTHORITY);
        // Fresco is initialised only once per process, as this check guards against repeating it.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(RuntimeEnvironment.getApplication(), ImagePipelineConfig.newBuilder(RuntimeEnvironment.getApplication())
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build(), null, false);
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        Bundle args = new Bundle();
        // Bucket id -1 stands for all buckets, matching the first album entry asserted below.
        args.putString("bundle_bucket_id", "-1");
        args.putInt("span_count", 4);
        args.putInt("videoMaxLength", 120);
        args.putBoolean("isShowImage", true);
        args.putBoolean("isShowVideo", true);
        GalleryFragment gallery = new GalleryFragment();
        gallery.setArguments(args);
        // commitNow attaches the fragment synchronously, so its view exists for the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, gallery).commitNow();

        RecyclerView grid = (RecyclerView) gallery.getView();
        assertNotNull(grid);
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        // newest first: the 65 s video, then the three images; the 15 min video is over the limit
        assertEquals(4, grid.getAdapter().getItemCount());
        // Measuring and laying out the grid at 1080 x 1920 creates the child views read next.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        TextView duration = grid.getChildAt(0).findViewById(R.id.gallery_item_video_duration);
        // The 65_000 ms video shows as 1:05 and comes first because it has the newest date_added,
        // 40, among the offered items.
        assertEquals("1:05", duration.getText().toString());

        List<List<AlbumBean>> albums = new ArrayList<>();
        gallery.getAlbumData(albums::add);
        waitFor(() -> !albums.isEmpty());
        List<AlbumBean> list = albums.get(0);
        assertEquals("-1", list.get(0).getBucketId());
        // The all-media entry counts the four offered items. Camera holds images 1 and 2 plus the
        // 65 s video, hence 3, and Screens holds image 3.
        assertEquals("4", list.get(0).getCount());
        assertEquals("Camera", list.get(1).getBucketDisplayName());
        assertEquals("3", list.get(1).getCount());
        assertEquals("Screens", list.get(2).getBucketDisplayName());

        AlbumListFragment sheet = new AlbumListFragment(list);
        String[] picked = new String[2];
        sheet.setItemClickListener((id, name) -> {
            picked[0] = id;
            picked[1] = name;
        });
        sheet.show(activity.getSupportFragmentManager(), "albums");
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet's list lives in its dialog window, so the decor view is searched depth first.
        RecyclerView rows = findList(sheet.getDialog().getWindow().getDecorView());
        assertNotNull(rows);
        rows.measure(1080, 1200);
        rows.layout(0, 0, 1080, 1200);
        assertEquals("Screens", ((TextView) rows.getChildAt(2).findViewById(R.id.album_name)).getText().toString());
        rows.getChildAt(2).performClick();
        assertEquals("200", picked[0]);
        assertEquals("Screens", picked[1]);
        // Picking a row reports its bucket id and name, here 200 and Screens, and leaves the sheet
        // showing.
        assertTrue(sheet.getDialog().isShowing());
    }

    /**
     * Returns the first RecyclerView found in depth-first order, or null if there is none.
     */
    private static RecyclerView findList(android.view.View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findList(g.getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
