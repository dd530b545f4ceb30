/*
 * Reads the gzip stream one 512-byte header block at a time and parses the name, prefix, size and
 * type fields from each header. Depending on the type, it creates a folder, copies the entry's
 * bytes into a file, or reads past them, then skips padding to the next block boundary. Every
 * resolved path must stay under the canonical target folder. An escaping entry, an I/O error or an
 * unparsable size ends with false, and entries written before that stay on disk.
 */
package com.calverex.smart.base.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

/**
 * Unpacks .tar.gz archives (plain files and folders of a ustar archive).
 */
public final class ThingTarUtils {

    private static final int BLOCK = 512;

    private ThingTarUtils() {
    }

    /**
     * @return true when every entry was written under the target folder
     */
    public static boolean unTargzFile(String archivePath, String targetDir) {
        File root = new File(targetDir);
        try (InputStream in = new GZIPInputStream(new BufferedInputStream(new FileInputStream(archivePath)))) {
            // The trailing separator keeps a sibling such as out2 from passing a prefix check
            // against out.
            String rootPath = root.getCanonicalPath() + File.separator;
            byte[] header = new byte[BLOCK];
            while (readFully(in, header)) {
                // An all-zero block marks the end of the archive, so reading stops there.
                if (isZero(header)) {
                    break;
                }
                String name = text(header, 0, 100);
                // The ustar prefix field holds the leading part of names longer than the 100-byte
                // name field.
                String prefix = text(header, 345, 155);
                if (!prefix.isEmpty()) {
                    name = prefix + "/" + name;
                }
                // The size is octal ASCII, so 00000001750 gives 1000 bytes; a blank field counts
                // as 0.
                long size = Long.parseLong(text(header, 124, 12).trim().isEmpty() ? "0" : text(header, 124, 12).trim(), 8);
                char type = (char) header[156];
                File out = new File(root, name);
                // Folders get a separator appended, so an entry such as ./ that resolves to the
                // root itself matches rootPath, while a file must resolve strictly below the root.
                if (!(out.getCanonicalPath() + (type == '5' ? File.separator : "")).startsWith(rootPath)) {
                    return false;
                }
                if (type == '5') {
                    out.mkdirs();
                } else if (type == '0' || type == 0) {
                    File parent = out.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    try (OutputStream os = new FileOutputStream(out)) {
                        copy(in, os, size);
                    }
                } else {
                    skip(in, size);
                }
                // For size 1000, 1000 % 512 is 488, giving a pad of 24 that reaches 1024; the
                // outer % makes the pad 0 for sizes 0 or 512.
                long pad = (BLOCK - size % BLOCK) % BLOCK;
                skip(in, pad);
            }
            return true;
        } catch (IOException | NumberFormatException e) {
            return false;
        }
    }

    /**
     * Loops because read may return fewer bytes than asked; returns false once the stream ends,
     * even if part of the block was read.
     */
    private static boolean readFully(InputStream in, byte[] buf) throws IOException {
        int off = 0;
        while (off < buf.length) {
            int n = in.read(buf, off, buf.length - off);
            if (n < 0) {
                return false;
            }
            off += n;
        }
        return true;
    }

    private static boolean isZero(byte[] block) {
        for (byte b : block) {
            if (b != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * A field ends at its first NUL or at its full length and is decoded as UTF-8.
     */
    private static String text(byte[] header, int off, int len) {
        int end = off;
        while (end < off + len && header[end] != 0) {
            end++;
        }
        return new String(header, off, end - off, StandardCharsets.UTF_8);
    }

    /**
     * An early end throws, which unTargzFile turns into false.
     */
    private static void copy(InputStream in, OutputStream out, long size) throws IOException {
        byte[] buf = new byte[8192];
        long left = size;
        while (left > 0) {
            int n = in.read(buf, 0, (int) Math.min(buf.length, left));
            if (n < 0) {
                throw new IOException("archive ends early");
            }
            out.write(buf, 0, n);
            left -= n;
        }
    }

    /**
     * Reads and discards up to 512 bytes at a time until count bytes are consumed, throwing if the
     * stream ends first.
     */
    private static void skip(InputStream in, long count) throws IOException {
        byte[] buf = new byte[BLOCK];
        long left = count;
        while (left > 0) {
            int n = in.read(buf, 0, (int) Math.min(buf.length, left));
            if (n < 0) {
                throw new IOException("archive ends early");
            }
            left -= n;
        }
    }
}
