package com.calverex.smart.gallery.util;

import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection arguments of the gallery's MediaStore queries, in the order of the loaders'
 * placeholders: media types (and for videos the MIME type and the duration limit), then the
 * bucket id when one is chosen, then the selected image MIME types.
 */
public class QueryUtil {
    public static final String VIDEO_MIME_TYPE = "video/mp4";

    public static String[] getSelectionAlbumArgsForeMediaType(Boolean isShowImage, Boolean isShowVideo,
                                                              String bucketId, List<String> imageSelectedTypes,
                                                              int maxDurationMs) {
        List<String> args = new ArrayList<>();
        if (isShowImage && !isShowVideo) {
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
        } else if (!isShowImage && isShowVideo) {
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
            args.add(VIDEO_MIME_TYPE);
            args.add(String.valueOf(maxDurationMs));
        } else {
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE));
            args.add(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
            args.add(VIDEO_MIME_TYPE);
            args.add(String.valueOf(maxDurationMs));
        }
        if (!TextUtils.isEmpty(bucketId) && !"-1".equals(bucketId)) {
            args.add(bucketId);
        }
        if (imageSelectedTypes != null) {
            args.addAll(imageSelectedTypes);
        }
        return args.toArray(new String[0]);
    }

    /**
     * "?,?,?" for 3.
     */
    public static String genQueryHolder(int size) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append('?');
        }
        return sb.toString();
    }
}
