/*
 * Loads one page of gallery items from the MediaStore files table on a background thread,
 * optionally limited to a single bucket, and delivers it on the main thread. Each loadPage bumps a
 * generation counter. A page whose generation no longer matches, because of a newer loadPage,
 * reset or cancel, is dropped before the query, after it, during parsing or inside the posted
 * callback. Paging counts provider rows, not beans. parseCursor drops non-mp4 videos, so the
 * callback reports the raw row count, and callers add that to the offset. cancel() is permanent,
 * while reset() only invalidates pages already in flight.
 */
package com.calverex.smart.gallery.fragment.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.calverex.smart.gallery.bean.GalleryBean;
import com.calverex.smart.gallery.util.QueryUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class GalleryLoader {

    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.MediaColumns.ORIENTATION,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.DURATION,
            MediaStore.MediaColumns.SIZE,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.MIME_TYPE
    };

    /**
     * Newest first by date added. Pages are cut from this order by LIMIT and OFFSET.
     */
    private static final String ORDER_BY = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";

    private static final String SELECTION_JUST_IMAGE = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    private static final String SELECTION_JUST_VIDEO = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + " AND " + MediaStore.Files.FileColumns.MIME_TYPE + "=?"
            + " AND " + MediaStore.MediaColumns.DURATION + "<?"
            + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    private static final String SELECTION_ALL = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + " OR "
            + "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + " AND " + MediaStore.Files.FileColumns.MIME_TYPE + "=?"
            + " AND " + MediaStore.MediaColumns.DURATION + "<?)"
            + ")"
            + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    /**
     * The bucket variants add a trailing BUCKET_ID=?, which QueryUtil must fill when it is given a
     * bucket id.
     */
    private static final String SELECTION_JUST_IMAGE_WITH_BUCKET_ID = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + " AND " + MediaStore.MediaColumns.SIZE + ">0"
            + " AND " + MediaStore.MediaColumns.BUCKET_ID + "=?";

    private static final String SELECTION_JUST_VIDEO_WITH_BUCKET_ID = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + " AND " + MediaStore.Files.FileColumns.MIME_TYPE + "=?"
            + " AND " + MediaStore.MediaColumns.DURATION + "<?"
            + " AND " + MediaStore.MediaColumns.SIZE + ">0"
            + " AND " + MediaStore.MediaColumns.BUCKET_ID + "=?";

    private static final String SELECTION_ALBUM_FOR_SINGLE_MEDIA_TYPE = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + " OR "
            + "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
            + " AND " + MediaStore.Files.FileColumns.MIME_TYPE + "=?"
            + " AND " + MediaStore.MediaColumns.DURATION + "<?)"
            + ")"
            + " AND " + MediaStore.MediaColumns.SIZE + ">0"
            + " AND " + MediaStore.MediaColumns.BUCKET_ID + "=?";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private final String mBuckId;
    private final ArrayList<String> mImageSelectedTypes;
    private final int mVideoMaxLength;
    private final Boolean mIsShowVideo;
    private final Boolean mIsShowImage;
    /**
     * Identifies the latest request. A worker compares its captured value against this to tell
     * whether it has been superseded.
     */
    private final AtomicInteger mGeneration = new AtomicInteger(0);
    /**
     * Set only by cancel and never cleared, so after cancel every later loadPage returns without
     * querying.
     */
    private final AtomicBoolean mCancelled = new AtomicBoolean(false);

    public GalleryLoader(Context context, String bucketId, ArrayList<String> imageSelectedTypes,
                          int maxVideoLength, Boolean isShowImage, Boolean isShowVideo) {
        mContext = context.getApplicationContext();
        mBuckId = bucketId;
        mImageSelectedTypes = imageSelectedTypes;
        mVideoMaxLength = maxVideoLength;
        mIsShowImage = isShowImage;
        mIsShowVideo = isShowVideo;
    }

    public interface LoadCallback {

        /** rowCount is the number of provider rows the page used; the next offset adds it. */
        void onLoadComplete(List<GalleryBean> beans, boolean hasMore, int rowCount);
    }

    public void loadPage(int offset, int pageSize, LoadCallback callback) {
        // Incremented on the caller's thread before the worker starts, so a new call invalidates
        // earlier in-flight pages at once.
        final int generation = mGeneration.incrementAndGet();
        new Thread(() -> {
            if (mCancelled.get() || mGeneration.get() != generation) {
                return;
            }

            // The selection and its arguments are rebuilt from the same fields on every page, so
            // their placeholder positions stay aligned.
            final String selection = getQueryString(mBuckId, mImageSelectedTypes, mIsShowImage, mIsShowVideo);
            final String[] queryArgs = QueryUtil.getSelectionAlbumArgsForeMediaType(mIsShowImage, mIsShowVideo,
                    mBuckId, mImageSelectedTypes, mVideoMaxLength * 1000);

            Cursor cursor = queryWithPagination(selection, queryArgs, offset, pageSize);
            if (cursor == null || mCancelled.get() || mGeneration.get() != generation) {
                if (cursor != null) {
                    cursor.close();
                }
                return;
            }

            // Read before parseCursor closes the cursor. For example, with pageSize 30, a page of
            // 30 rows containing 2 non-mp4 videos yields 28 beans, rowCount 30 and hasMore true,
            // so the next offset must add 30.
            int rowCount = cursor.getCount();
            List<GalleryBean> result = parseCursor(cursor, generation);

            // Check if we might have more results
            boolean hasMore = rowCount >= pageSize;

            // Parsing may have stopped early on cancel or on a newer generation; such a partial
            // list is never delivered.
            if (mGeneration.get() != generation || mCancelled.get()) {
                return;
            }

            mMainHandler.post(() -> {
                // Checked again on the main thread, because a newer loadPage or reset may run
                // after the post is queued.
                if (mGeneration.get() == generation && !mCancelled.get()) {
                    callback.onLoadComplete(result, hasMore, rowCount);
                }
            });
        }).start();
    }

    private Cursor queryWithPagination(String selection, String[] selectionArgs,
                                        int offset, int limit) {
        ContentResolver contentResolver = mContext.getContentResolver();

        // From API 30 the limit and offset are passed as query arguments. Older versions append
        // them to the sort order, for example "date_added DESC LIMIT 30 OFFSET 60". In both cases
        // the offset counts provider rows, including videos that parseCursor later drops.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On this path the selection, its arguments, sort order, limit and offset all travel
            // in one Bundle instead of the separate query parameters.
            Bundle queryArgs = new Bundle();
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
            queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, ORDER_BY);
            queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, limit);
            queryArgs.putInt(ContentResolver.QUERY_ARG_OFFSET, offset);
            // The trailing null passes no cancellation signal, so an ongoing query is not
            // interrupted by cancel; its result is discarded afterwards.
            return contentResolver.query(QUERY_URI, PROJECTION, queryArgs, null);
        } else {
            String orderByWithLimit = ORDER_BY + " LIMIT " + limit + " OFFSET " + offset;
            return contentResolver.query(QUERY_URI, PROJECTION, selection, selectionArgs, orderByWithLimit);
        }
    }

    private List<GalleryBean> parseCursor(Cursor cursor, int generation) {
        List<GalleryBean> datas = new ArrayList<>();

        try {
            // Stops as soon as the loader is cancelled or superseded. The cursor is still closed
            // by the finally block.
            while (cursor.moveToNext() && !mCancelled.get() && mGeneration.get() == generation) {
                GalleryBean galleryBean = new GalleryBean();
                galleryBean.setId(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)));
                galleryBean.setMediaType(cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)));
                galleryBean.setOrientation(cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.ORIENTATION)));
                galleryBean.setWidth(cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH)));
                galleryBean.setHeight(cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT)));
                galleryBean.setDuration(cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.DURATION)));
                galleryBean.setSize(cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));

                if (galleryBean.getMediaType() == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    Uri videoUri = Uri.parse(cursor.getString(
                            cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)));
                    // The video URI is set before the mp4 check, but a bean that fails the check
                    // is never added, so that work is dropped.
                    galleryBean.setVideoUri(videoUri);
                    if (!videoUri.getPath().toLowerCase(Locale.ROOT).endsWith(".mp4")) {
                        continue;
                    }
                } else {
                    // Every type other than video is treated as an image and addressed by its row
                    // id under the images content URI.
                    galleryBean.setImgUri(Uri.withAppendedPath(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, galleryBean.getId()));
                }
                datas.add(galleryBean);
            }
        } finally {
            cursor.close();
        }

        return datas;
    }

    public void cancel() {
        mCancelled.set(true);
        // Also bumps the generation so running parse loops stop right away. Removing callbacks
        // drops pages already posted.
        mGeneration.incrementAndGet();
        mMainHandler.removeCallbacksAndMessages(null);
    }

    public void reset() {
        // Invalidates in-flight and posted-but-unrun pages without setting the cancel flag, so the
        // loader can load again, for example from offset 0.
        mGeneration.incrementAndGet();
    }

    private static String getQueryString(String bucketId, ArrayList<String> imageSelectedTypes, Boolean isShowImage
    , Boolean isShowVideo) {
        String selection;
        if (isShowImage && !isShowVideo) {
            // The "all media" album's id "-1", or an empty id, means no bucket filter.
            if ("-1".equals(bucketId)
                    || TextUtils.isEmpty(bucketId)) {
                selection = SELECTION_JUST_IMAGE;
            } else {
                selection = SELECTION_JUST_IMAGE_WITH_BUCKET_ID;
            }
        } else if (!isShowImage && isShowVideo) {
            if ("-1".equals(bucketId)
                    || TextUtils.isEmpty(bucketId)) {
                selection = SELECTION_JUST_VIDEO;
            } else {
                selection = SELECTION_JUST_VIDEO_WITH_BUCKET_ID;
            }
        } else {
            if ("-1".equals(bucketId)
                    || TextUtils.isEmpty(bucketId)) {
                selection = SELECTION_ALL;
            } else {
                selection = SELECTION_ALBUM_FOR_SINGLE_MEDIA_TYPE;
            }
        }

        if (imageSelectedTypes != null && imageSelectedTypes.size() != 0) {
            // The column name is written literally here, and one placeholder is appended per
            // selected MIME type.
            selection += String.format(" AND mime_type IN (%s)", QueryUtil.genQueryHolder(imageSelectedTypes.size()));
        }
        return selection;
    }

}
