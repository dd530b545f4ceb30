package com.calverex.smart.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File helpers.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /** Copies the file over the target (its folder made if missing); false when the copy fails. */
    public static boolean copyFile(String from, String to) {
        try {
            File target = new File(to);
            File dir = target.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            Files.copy(new File(from).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
