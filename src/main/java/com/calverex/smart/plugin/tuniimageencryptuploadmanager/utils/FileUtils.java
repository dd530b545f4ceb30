package com.calverex.smart.plugin.tuniimageencryptuploadmanager.utils;

import java.io.File;

/**
 * File clean-up of the transfer tasks.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Deletes the file, if there is one. */
    public static boolean delFile(File file) {
        return file != null && file.isFile() && file.delete();
    }

    /** Deletes what the folder holds, sub-folders included; the folder itself stays. */
    public static void delCacheFiles(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                delCacheFiles(file);
            }
            file.delete();
        }
    }
}
