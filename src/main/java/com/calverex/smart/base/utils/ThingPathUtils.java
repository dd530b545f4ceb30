/*
 * Sums file lengths by walking a folder tree depth-first; a null or missing path counts as zero.
 */
package com.calverex.smart.base.utils;

import java.io.File;

public final class ThingPathUtils {

    private ThingPathUtils() {
    }

    /** Bytes under a file or folder, counted recursively. */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null when the folder cannot be listed, and such a folder adds nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }
}
