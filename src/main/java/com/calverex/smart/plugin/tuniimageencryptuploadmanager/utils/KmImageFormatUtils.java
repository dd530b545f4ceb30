package com.calverex.smart.plugin.tuniimageencryptuploadmanager.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The image format of a decrypted download: names the file after the format its bytes have (".png"
 * or ".jpg"), converting it first when a target format is asked for (0 JPEG, 1 PNG).
 */
public final class KmImageFormatUtils {

    public static final int FORMAT_JPG = 0;
    public static final int FORMAT_PNG = 1;

    private KmImageFormatUtils() {
    }

    /** "png", "jpg", "gif" or null, from the file's first bytes. */
    public static String detectFormat(File file) {
        byte[] head = new byte[8];
        int n;
        try (InputStream in = new FileInputStream(file)) {
            n = in.read(head);
        } catch (IOException e) {
            return null;
        }
        if (n >= 4 && (head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return "png";
        }
        if (n >= 3 && (head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xd8 && (head[2] & 0xff) == 0xff) {
            return "jpg";
        }
        if (n >= 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F') {
            return "gif";
        }
        return null;
    }

    /**
     * The file under its format's extension (in the same folder), or null when it is no image or
     * can't be converted.
     */
    public static File processFile(File file, Integer targetFormat) {
        String format = detectFormat(file);
        if (format == null) {
            return null;
        }
        if (targetFormat != null && !"gif".equals(format)) {
            String target = targetFormat == FORMAT_PNG ? "png" : "jpg";
            if (!target.equals(format)) {
                File out = new File(file.getParentFile(), file.getName() + "." + target);
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap == null) {
                    return null;
                }
                try (FileOutputStream fos = new FileOutputStream(out)) {
                    if (!bitmap.compress(targetFormat == FORMAT_PNG ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, fos)) {
                        FileUtils.delFile(out);
                        return null;
                    }
                } catch (IOException e) {
                    FileUtils.delFile(out);
                    return null;
                } finally {
                    bitmap.recycle();
                }
                FileUtils.delFile(file);
                return out;
            }
        }
        File out = new File(file.getParentFile(), file.getName() + "." + format);
        if (!file.renameTo(out)) {
            return null;
        }
        return out;
    }
}
