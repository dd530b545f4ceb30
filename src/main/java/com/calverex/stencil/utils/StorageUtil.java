package com.calverex.stencil.utils;

import android.content.Context;

import com.calverex.smart.api.MicroContext;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * The app's cache folders and their size.
 */
public final class StorageUtil {

    private StorageUtil() {
    }

    /** The app's own cache folder (h5 pages, language packs …). */
    public static String getThingCacheDirectory() {
        return new File(MicroContext.getApplication().getCacheDir(), "thing").getAbsolutePath();
    }

    /** The cache folder whose files may all be deleted. */
    public static String getThingDeletableCacheDirectory() {
        return new File(MicroContext.getApplication().getCacheDir(), "thing_deletable").getAbsolutePath();
    }

    /** The context's internal cache folder, or its sub-folder [type]. */
    public static File getInternalCacheDirectory(Context context, String type) {
        File dir = context.getCacheDir();
        return type == null || type.isEmpty() ? dir : new File(dir, type);
    }

    /** The size of all files under the paths, in megabytes ("1.25M"). */
    public static String getStorageSizeForM(List<String> paths) {
        long bytes = 0;
        for (String path : paths) {
            bytes += size(new File(path));
        }
        return String.format(Locale.US, "%.2fM", bytes / 1024.0 / 1024.0);
    }

    private static long size(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }
}
