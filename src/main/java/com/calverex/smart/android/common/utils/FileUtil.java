package com.calverex.smart.android.common.utils;

import java.io.File;

/**
 * File helpers of the SDK's common utils.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Deletes a file or an empty folder; it is first renamed, so a path that is being deleted is
     * never opened again under its old name.
     */
    public static boolean deleteFileSafely(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File renamed = new File(file.getParent(), file.getName() + "." + System.currentTimeMillis() + ".del");
        return file.renameTo(renamed) ? renamed.delete() : file.delete();
    }
}
