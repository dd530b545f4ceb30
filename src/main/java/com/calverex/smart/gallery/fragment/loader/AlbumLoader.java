/*
 * Builds the album list on a background thread and delivers it once on the main thread. load()
 * queries the MediaStore files table using a selection from getSelection() and arguments from
 * QueryUtil. parseCursor() then groups rows by bucket and puts a synthetic "all media" album
 * first. cancel() sets a flag that is checked before the query, after it, on each row and again
 * inside the posted callback. It also removes pending posts, so the callback never runs once
 * cancel has taken effect. The flag is never cleared, so a cancelled loader cannot be reused.
 */
package com.calverex.smart.gallery.fragment.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.calverex.smart.gallery.R;
import com.calverex.smart.gallery.bean.AlbumBean;
import com.calverex.smart.gallery.util.QueryUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class AlbumLoader {

    /**
     * The external files table holds images and videos together, so one query covers both kinds.
     */
    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.MediaColumns.ORIENTATION,
            MediaStore.Files.FileColumns.DATA
    };

    /**
     * Newest first by date taken. Because the map keeps insertion order, albums are listed by
     * their newest item, and each album's cover fields come from that newest row.
     */
    private static final String ORDER_BY = MediaStore.Files.FileColumns.DATE_TAKEN + " DESC";

    /**
     * The ? placeholders are filled positionally from QueryUtil's argument array, so the clause
     * order here must match the order of that array.
     */
    private static final String SELECTION_JUST_IMAGE = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    private static final String SELECTION_JUST_VIDEO = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + " AND " + MediaStore.Files.FileColumns.MIME_TYPE + "=?"
            + " AND " + MediaStore.MediaColumns.DURATION + "<?"
            + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    /**
     * Matches any image, or a video with a given MIME type that is shorter than a given duration.
     * The trailing size>0 excludes empty files in both cases.
     */
    private static final String SELECTION_ALL = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + " OR "
            + "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + " AND " + MediaStore.Files.FileColumns.MIME_TYPE + "=?"
            + " AND " + MediaStore.MediaColumns.DURATION + "<?)"
            + ")"
            + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final AtomicBoolean mCancelled = new AtomicBoolean(false);
    private final Context mContext;
    private final ArrayList<String> mSelectedTypes;
    private final int mVideoMaxLength;
    /**
     * These are unboxed in getSelection, so they must not be null.
     */
    private final Boolean mIsShowVideo;
    private final Boolean mIsShowImage;

    public AlbumLoader(Context context, ArrayList<String> selectedTypes, int videoMaxLength, Boolean isShowImage,
                        Boolean isShowVideo) {
        // Keeps the application context, so the background thread does not hold on to a caller's
        // activity.
        mContext = context.getApplicationContext();
        mSelectedTypes = selectedTypes;
        mVideoMaxLength = videoMaxLength;
        mIsShowImage = isShowImage;
        mIsShowVideo = isShowVideo;
    }

    public interface LoadCallback {

        void onLoadComplete(List<AlbumBean> albums);
    }

    /**
     * The callback runs on the main thread at most once. It is not called at all if the query
     * returns null or the loader is cancelled.
     */
    public void load(LoadCallback callback) {
        new Thread(() -> {
            if (mCancelled.get()) {
                return;
            }

            final String selection = getSelection();
            final String[] queryArgs = QueryUtil.getSelectionAlbumArgsForeMediaType(
                    mIsShowImage, mIsShowVideo, null,
                    mSelectedTypes, mVideoMaxLength * 1000);

            Cursor cursor = mContext.getContentResolver().query(
                    QUERY_URI, PROJECTION, selection, queryArgs, ORDER_BY);
            // A cursor obtained after cancellation is closed here, because parseCursor will not
            // run to close it.
            if (cursor == null || mCancelled.get()) {
                if (cursor != null) {
                    cursor.close();
                }
                return;
            }

            List<AlbumBean> result = parseCursor(cursor);

            // The cursor is already closed by parseCursor; if cancel stopped that loop early, the
            // partial result is discarded here.
            if (mCancelled.get()) {
                return;
            }

            // The flag is checked again inside the post because cancel may run after the post is
            // queued but before it executes.
            mMainHandler.post(() -> {
                if (!mCancelled.get()) {
                    callback.onLoadComplete(result);
                }
            });
        }).start();
    }

    /**
     * Turns rows into one AlbumBean per bucket plus a leading total. For example, rows from
     * buckets A, A, B give [all (3), A (2), B (1)].
     */
    private List<AlbumBean> parseCursor(Cursor cursor) {

        LinkedHashMap<String, AlbumBean> resultMap = new LinkedHashMap<>();
        int totalMediaCount = 0;
        try {
            while (cursor.moveToNext() && !mCancelled.get()) {
                int mediaType = cursor.getInt(cursor.getColumnIndex(
                        MediaStore.Files.FileColumns.MEDIA_TYPE));
                if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    Uri videoUri = Uri.parse(cursor.getString(cursor.getColumnIndex(
                            MediaStore.Files.FileColumns.DATA)));
                    // Non-mp4 videos are skipped before counting, so they are missing from both
                    // the bucket counts and the total.
                    if (!videoUri.getPath().toLowerCase(Locale.ROOT).endsWith(".mp4")) {
                        continue;
                    }
                }

                // Counts every kept row across all buckets, for the leading "all media" album.
                totalMediaCount++;

                String bucketId = cursor.getString(cursor.getColumnIndex(
                        MediaStore.MediaColumns.BUCKET_ID));
                if (resultMap.containsKey(bucketId)) {
                    AlbumBean albumBean = resultMap.get(bucketId);
                    // The count is kept as text, so it is parsed, incremented and written back,
                    // for example "3" becomes "4".
                    albumBean.setCount(
                            String.valueOf(Integer.parseInt(albumBean.getCount()) + 1));
                    continue;
                }

                AlbumBean albumBean = new AlbumBean();
                albumBean.setBucketId(bucketId);
                albumBean.setBucketDisplayName(cursor.getString(cursor.getColumnIndex(
                        MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)));
                albumBean.setCount("1");
                albumBean.setMediaType(mediaType);
                albumBean.setOrientation(cursor.getInt(cursor.getColumnIndex(
                        MediaStore.MediaColumns.ORIENTATION)));

                // Image covers use a content URI built from the row id; video covers use the DATA
                // path parsed as a URI, which the holder passes to the frame retriever.
                if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                    String id = cursor.getString(cursor.getColumnIndex(
                            MediaStore.Files.FileColumns._ID));
                    albumBean.setImgUri(Uri.withAppendedPath(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
                } else {
                    albumBean.setVideoUri(Uri.parse(cursor.getString(cursor.getColumnIndex(
                            MediaStore.Files.FileColumns.DATA))));
                }

                resultMap.put(bucketId, albumBean);
            }
        } finally {
            // Closed in finally, so the cursor is released even when cancellation ends the loop
            // early or a column read throws.
            cursor.close();
        }

        List<AlbumBean> datas = new ArrayList<>();

        // Leading "all media" album: bucket id "-1", media type 0
        AlbumBean allImg = new AlbumBean();
        // The bucket id "-1" is what GalleryLoader treats as "no bucket filter", so opening this
        // album lists all media.
        allImg.setBucketId("-1");
        allImg.setBucketDisplayName(mContext.getResources().getString(R.string.thing_gallery_all_img));
        allImg.setCount(String.valueOf(totalMediaCount));
        // Media type 0 matches neither the image nor the video constant, so the holder clears its
        // cover for this album.
        allImg.setMediaType(0);

        datas.add(allImg);

        // Buckets follow in order of first appearance, which is newest item first.
        datas.addAll(resultMap.values());

        return datas;
    }

    public void cancel() {
        mCancelled.set(true);
        // Drops any result already posted. A thread still working stops at its next flag check.
        mMainHandler.removeCallbacksAndMessages(null);
    }

    private String getSelection() {
        String selection;
        // Both flags false falls through to SELECTION_ALL, the same as both true.
        if (mIsShowImage && !mIsShowVideo) {
            selection = SELECTION_JUST_IMAGE;
        } else if (!mIsShowImage && mIsShowVideo) {
            selection = SELECTION_JUST_VIDEO;
        } else {
            selection = SELECTION_ALL;
        }

        if (mSelectedTypes != null && mSelectedTypes.size() > 0) {
            // Appends one placeholder per selected MIME type. The QueryUtil arguments must supply
            // those values in matching positions.
            selection += String.format(" AND mime_type IN (%s)", QueryUtil.genQueryHolder(mSelectedTypes.size()));
        }
        return selection;
    }
}
