/*
 * Decrypts data laid out as a header followed by a body, reading it from a file, an input stream
 * or a byte array. Each entry point reads a 4-byte little-endian version, which fixes the header
 * size (30 bytes for the IPC version, 64 for any other). It then parses the header into a
 * HeaderInfo holding the IV, security level, partial-encryption length and GCM padding flag. The
 * file and stream paths pass that HeaderInfo to decryptToFile, which streams or buffers the body
 * into the destination. The byte-array path goes through decrypt, and both paths end in doDecrypt
 * or buildCipher for the actual cipher work.
 */
package com.calverex.smart.plugin.tuniimageencryptuploadmanager.utils;

import com.calverex.smart.android.common.utils.L;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * KM 加密图片解密工具
 *
 * 支持的格式（Header 前 4 字节为小端 version）：
 *   v1 (1): 64 字节 Header，[4 version][16 iv]，全 CBC
 *   v3 (3): 64 字节 Header，[4 version][16 iv][4 ...][1 level @24][4 encLen @25] ... [1 pad @39]
 *   IPC (0xABCDEF00): 全 CBC，头部 30 字节
 *   其他版本: 64 字节 Header，[4 version][16 iv][4 ...][1 level @24]
 *
 * 安全等级常量：
 *   1 = NONE，解密=透传
 *   2 = ChaCha20 加密
 *   3 = CBC 加密（无效等级时的默认值）
 *   4 = AES-GCM 加密
 *
 * 支持接口：
 *   1. decryptFile(key, src, dest) - 文件解密
 *   2. decryptStream(key, inputStream, dest) - 流解密
 *   3. decryptData(key, cipherData) - 内存解密
 */
public final class KmDecryptUtils {

    private static final String TAG = "KmDecryptUtils";

    private static final int VERSION_V1  = 1;
    private static final int VERSION_V2  = 2;
    private static final int VERSION_V3  = 3;
    /**
     * Matched only by exact value in headerSize and parseHeader; it selects the 30-byte header and
     * forces CBC, with no level byte read.
     */
    private static final int VERSION_IPC = 0xABCDEF00;

    /** 安全等级：无加密 */
    private static final int LEVEL_NONE     = 1;
    /** 安全等级：CBC 加密 */
    private static final int LEVEL_CBC      = 3;
    /** 安全等级：ChaCha20 加密 */
    private static final int LEVEL_CHACHA20 = 2;
    /** 安全等级：AES-GCM 加密 */
    private static final int LEVEL_GCM      = 4;

    private static final String CBC_TRANSFORM = "AES/CBC/PKCS5Padding";
    private static final String GCM_TRANSFORM = "AES/GCM/NoPadding";
    /**
     * Every version takes these 16 bytes from header offset 4 as the IV; ChaCha20 uses only the
     * first 12 of them, while GCM uses all 16 as its nonce.
     */
    private static final int    IV_LEN        = 16;
    /**
     * A 128-bit tag means the last 16 bytes of a GCM body are the authentication tag, checked when
     * the cipher finishes.
     */
    private static final int    GCM_TAG_BITS  = 128;
    private static final int    BUF_SIZE      = 8192;

    private KmDecryptUtils() {}

    // ==================== 文件解密 ====================

    /**
     * 解密加密文件，返回解密后的 File
     *
     * @param key        密钥
     * @param encryptedFile 加密文件
     * @param destFile   解密后输出文件
     * @return destFile，失败返回 null
     */
    public static File decryptFile(byte[] key, File encryptedFile, File destFile) {
        if (key == null || encryptedFile == null || !encryptedFile.exists()) {
            L.e(TAG, "decryptFile: invalid params");
            return null;
        }
        // readHeader consumes exactly the header bytes, so fis is left at the first body byte for
        // decryptToFile.
        try (FileInputStream fis = new FileInputStream(encryptedFile)) {
            HeaderInfo info = readHeader(fis);
            // For example, a 1064-byte v3 file gives bodyLen 1000; decryptToFile compares this
            // with encryptPayloadLen to decide whether only a prefix is encrypted.
            long bodyLen = encryptedFile.length() - info.headerSize;
            L.i(TAG, "[decryptFile] " + info.toLog() + " bodyLen=" + bodyLen
                    + " file=" + encryptedFile.getName());

            ensureDir(destFile);
            decryptToFile(fis, destFile, key, info, bodyLen);

            L.i(TAG, "[decryptFile] done, destSize=" + destFile.length());
            return destFile;
        } catch (Exception e) {
            L.e(TAG, "[decryptFile] failed: " + e.getMessage());
            // A half-written destination is removed, so a caller that gets null does not find
            // partial plaintext.
            FileUtils.delFile(destFile);
            return null;
        }
    }

    // ==================== 流解密 ====================

    /**
     * 解密输入流，返回解密后的 File
     *
     * @param key         密钥
     * @param inputStream 加密数据流（含 Header）
     * @param destFile    解密后输出文件
     * @return destFile，失败返回 null
     */
    public static File decryptStream(byte[] key, InputStream inputStream, File destFile) {
        // This method owns the stream from here on: the finally block closes it on success,
        // failure or early exception.
        if (key == null || inputStream == null) {
            L.e(TAG, "decryptStream: invalid params");
            return null;
        }
        try {
            HeaderInfo info = readHeader(inputStream);
            L.i(TAG, "[decryptStream] " + info.toLog());

            ensureDir(destFile);
            // The stream length is unknown, so Long.MAX_VALUE is passed and a header encLen
            // still selects the partial branch in decryptToFile.
            decryptToFile(inputStream, destFile, key, info, Long.MAX_VALUE);

            L.i(TAG, "[decryptStream] done, destSize=" + destFile.length());
            return destFile;
        } catch (Exception e) {
            L.e(TAG, "[decryptStream] failed: " + e.getMessage());
            FileUtils.delFile(destFile);
            return null;
        } finally {
            try { inputStream.close(); } catch (Exception ignore) {}
        }
    }

    // ==================== 内存解密 ====================

    /**
     * 解密字节数组，返回解密后的明文
     *
     * @param key        密钥
     * @param cipherData 加密数据（含 Header + 密文）
     * @return 明文字节数组，失败返回 null
     */
    public static byte[] decryptData(byte[] key, byte[] cipherData) {
        // At least 4 bytes are needed before the version can be read at offset 0.
        if (key == null || cipherData == null || cipherData.length < 4) {
            L.e(TAG, "decryptData: invalid params");
            return null;
        }
        try {
            int version = le(cipherData, 0);
            int headerSize = headerSize(version);
            // A body of zero bytes is rejected, so a 64-byte v1 array or a 30-byte IPC array
            // returns null here.
            if (cipherData.length <= headerSize) {
                L.e(TAG, "[decryptData] body too short: " + cipherData.length);
                return null;
            }

            HeaderInfo info = parseHeader(cipherData, version);
            L.i(TAG, "[decryptData] " + info.toLog() + " payloadLen=" + (cipherData.length - headerSize));

            // The body is copied out so decrypt can slice it from offset 0 without tracking the
            // header offset.
            byte[] payload = new byte[cipherData.length - headerSize];
            System.arraycopy(cipherData, headerSize, payload, 0, payload.length);

            byte[] result = decrypt(payload, key, info);
            L.i(TAG, "[decryptData] done, resultLen=" + (result != null ? result.length : 0));
            return result;
        } catch (Exception e) {
            L.e(TAG, "[decryptData] failed: " + e.getMessage());
            return null;
        }
    }

    // ==================== 通用内部逻辑 ====================

    /**
     * 读取 Header，根据版本检测 headerSize，解析 version/securityLevel/iv
     */
    private static HeaderInfo readHeader(InputStream is) throws Exception {
        // The version must be read first because it decides how many further bytes belong to the
        // header, e.g. IPC needs 26 more and the others need 60.
        byte[] idBuf = readN(is, 4);
        int version = le(idBuf, 0);
        int hs = headerSize(version);

        byte[] header = new byte[hs];
        System.arraycopy(idBuf, 0, header, 0, 4);
        if (hs > 4) {
            System.arraycopy(readN(is, hs - 4), 0, header, 4, hs - 4);
        }

        return parseHeader(header, version);
    }

    /**
     * 从 header 字节解析 HeaderInfo
     */
    private static HeaderInfo parseHeader(byte[] header, int version) {
        HeaderInfo info = new HeaderInfo();
        info.version = version;
        info.headerSize = headerSize(version);
        // The IV sits at bytes 4 to 19 for every version, including IPC.
        info.iv = slice(header, 4, IV_LEN);

        switch (version) {
            case VERSION_IPC:
                info.securityLevel = LEVEL_CBC;
                break;
            case VERSION_V1:
                info.securityLevel = LEVEL_CBC;
                break;
            case VERSION_V3:
                // Version 3 keeps the level at byte 24, a little-endian partial length at bytes 25
                // to 28 and the padding flag at byte 39.
                info.securityLevel = header[24] & 0xFF;
                info.encryptPayloadLen = le(header, 25);
                info.gcmWithPadding = header[39] & 0xFF;
                break;
            default:
                info.securityLevel = header[24] & 0xFF;
                break;
        }

        // Any level outside 1 to 4 falls back to CBC, e.g. a level byte of 0 or 9 becomes 3, so
        // later switches see only known levels.
        if (info.securityLevel < LEVEL_NONE || info.securityLevel > LEVEL_GCM) {
            info.securityLevel = LEVEL_CBC;
        }
        // A length read with its top bit set comes out negative; clamping it to 0 means the whole
        // body is decrypted.
        if (info.encryptPayloadLen < 0) {
            info.encryptPayloadLen = 0;
        }
        return info;
    }

    /**
     * 内存解密核心
     */
    private static byte[] decrypt(byte[] payload, byte[] key, HeaderInfo info) throws Exception {
        // When encryptPayloadLen lies strictly between 0 and the payload length, only that prefix
        // is decrypted and the rest is appended unchanged. For example, payload 1000 with encLen
        // 256 decrypts 256 bytes and appends 744 plain bytes. A length of 0, or one at least the
        // payload length, decrypts everything.
        byte[] encPart = payload;
        byte[] rest = null;

        if (info.encryptPayloadLen > 0 && info.encryptPayloadLen < payload.length) {
            encPart = slice(payload, 0, info.encryptPayloadLen);
            rest = slice(payload, info.encryptPayloadLen, payload.length - info.encryptPayloadLen);
        }

        byte[] result = doDecrypt(encPart, key, info);
        if (result == null) return null;
        if (rest == null) return result;

        byte[] full = new byte[result.length + rest.length];
        System.arraycopy(result, 0, full, 0, result.length);
        System.arraycopy(rest, 0, full, result.length, rest.length);
        return full;
    }

    /**
     * 流式解密到文件
     */
    private static void decryptToFile(InputStream is, File dest,
                                      byte[] key, HeaderInfo info, long bodyLen) throws Exception {
        // Opening the FileOutputStream truncates any existing destination file.
        try (FileOutputStream fos = new FileOutputStream(dest)) {

            // Level NONE writes the remaining body bytes out unchanged, without creating a cipher.
            if (info.securityLevel == LEVEL_NONE) {
                copy(is, fos);
                return;
            }

            // The partial branch reads exactly encLen bytes, decrypts them in memory and then
            // copies the rest raw. On the stream path bodyLen is Long.MAX_VALUE, so any positive
            // encLen qualifies, and readN throws EOF if the stream is shorter. On the file path,
            // encLen equal to bodyLen (e.g. 1000 and 1000) fails the strict test and decrypts the
            // whole body.
            if (info.encryptPayloadLen > 0 && bodyLen > 0 && info.encryptPayloadLen < bodyLen) {
                byte[] encPart = readN(is, info.encryptPayloadLen);
                byte[] dec = doDecrypt(encPart, key, info);
                if (dec != null) fos.write(dec);
                copy(is, fos);
            } else if (info.securityLevel == LEVEL_GCM && info.gcmWithPadding != 0) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[BUF_SIZE];
                int read;
                while ((read = is.read(buf)) != -1) {
                    bos.write(buf, 0, read);
                }
                fos.write(doDecrypt(bos.toByteArray(), key, info));
            } else {
                // For streaming, closing the CipherOutputStream finishes the cipher, which flushes
                // the last CBC block with its padding removed or checks the GCM tag.
                Cipher cipher = buildCipher(info.securityLevel, key, info.iv);
                try (CipherOutputStream cos = new CipherOutputStream(fos, cipher)) {
                    byte[] buf = new byte[BUF_SIZE];
                    int read;
                    while ((read = is.read(buf)) != -1) {
                        cos.write(buf, 0, read);
                    }
                }
            }
        }
    }

    /**
     * 执行解密
     */
    private static byte[] doDecrypt(byte[] data, byte[] key, HeaderInfo info) throws Exception {
        // Decrypts a whole buffer in one call; level NONE returns the same array without copying.
        switch (info.securityLevel) {
            case LEVEL_NONE:
                return data;
            case LEVEL_CBC: {
                Cipher cipher = Cipher.getInstance(CBC_TRANSFORM);
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                        new IvParameterSpec(info.iv));
                return cipher.doFinal(data);
            }
            case LEVEL_CHACHA20: {
                // ChaCha20 takes the first 12 IV bytes as its nonce; bytes 12 to 15 of the IV
                // field are not used.
                byte[] nonce12 = slice(info.iv, 0, 12);
                Cipher cipher = Cipher.getInstance("ChaCha20");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "ChaCha20"),
                        new IvParameterSpec(nonce12));
                return cipher.doFinal(data);
            }
            case LEVEL_GCM: {
                Cipher cipher = Cipher.getInstance(GCM_TRANSFORM);
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                        new GCMParameterSpec(GCM_TAG_BITS, info.iv));
                byte[] decrypted = cipher.doFinal(data);
                // The trailing padding is removed only after doFinal has checked the GCM tag on
                // the full plaintext.
                if (info.gcmWithPadding != 0) {
                    decrypted = stripPadding(decrypted);
                }
                return decrypted;
            }
            default:
                throw new IllegalArgumentException(
                        "unsupported securityLevel=" + info.securityLevel);
        }
    }

    /**
     * 根据安全等级构建 Cipher
     */
    private static Cipher buildCipher(int level, byte[] key, byte[] iv) throws Exception {
        // Builds a cipher initialised for decryption but not yet run, for decryptToFile to stream
        // through; it has no NONE case, because that level returns earlier.
        switch (level) {
            case LEVEL_CBC: {
                Cipher cipher = Cipher.getInstance(CBC_TRANSFORM);
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                        new IvParameterSpec(iv));
                return cipher;
            }
            case LEVEL_CHACHA20: {
                byte[] nonce12 = slice(iv, 0, 12);
                Cipher cipher = Cipher.getInstance("ChaCha20");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "ChaCha20"),
                        new IvParameterSpec(nonce12));
                return cipher;
            }
            case LEVEL_GCM: {
                Cipher cipher = Cipher.getInstance(GCM_TRANSFORM);
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                        new GCMParameterSpec(GCM_TAG_BITS, iv));
                return cipher;
            }
            default:
                throw new IllegalArgumentException("unsupported level=" + level);
        }
    }

    // ==================== 辅助 ====================

    private static byte[] readN(InputStream is, int n) throws Exception {
        // Loops because a single read may return fewer bytes than asked; on end of stream it
        // reports how many bytes it had, e.g. "need 60, got 12".
        byte[] buf = new byte[n];
        int off = 0;
        while (off < n) {
            int r = is.read(buf, off, n - off);
            if (r == -1) throw new IllegalArgumentException("EOF: need " + n + ", got " + off);
            off += r;
        }
        return buf;
    }

    /**
     * Reads 4 bytes as little-endian, so bytes 03 00 00 00 give 3.
     */
    private static int le(byte[] buf, int offset) {
        return ByteBuffer.wrap(buf, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    /**
     * System.arraycopy throws IndexOutOfBoundsException if off plus len runs past src.
     */
    private static byte[] slice(byte[] src, int off, int len) {
        byte[] r = new byte[len];
        System.arraycopy(src, off, r, 0, len);
        return r;
    }

    private static void copy(InputStream is, FileOutputStream fos) throws Exception {
        byte[] buf = new byte[BUF_SIZE];
        int r;
        while ((r = is.read(buf)) != -1) {
            fos.write(buf, 0, r);
        }
    }

    /**
     * Removes PKCS#7-style padding: if the last byte n is between 1 and 16 and the last n bytes
     * all equal n, they are dropped, e.g. a plaintext ending 03 03 03 loses 3 bytes. Any mismatch
     * returns the data unchanged rather than failing.
     */
    private static byte[] stripPadding(byte[] data) {
        if (data == null || data.length == 0) return data;
        int last = data[data.length - 1] & 0xFF;
        if (last < 1 || last > 16 || last > data.length) return data;
        for (int i = data.length - last; i < data.length; i++) {
            if ((data[i] & 0xFF) != last) return data;
        }
        return slice(data, 0, data.length - last);
    }

    /**
     * Creates missing parent directories so the FileOutputStream in decryptToFile can open the
     * file.
     */
    private static void ensureDir(File f) {
        File parent = f.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    /**
     * Formats at most n bytes as lowercase hex and adds ".." when more remain, e.g. a 16-byte IV
     * with n=4 gives 8 hex digits plus "..".
     */
    private static String hex(byte[] d, int n) {
        if (d == null) return "null";
        StringBuilder sb = new StringBuilder();
        int len = Math.min(d.length, n);
        for (int i = 0; i < len; i++) sb.append(String.format("%02x", d[i] & 0xFF));
        if (len < d.length) sb.append("..");
        return sb.toString();
    }

    // ==================== 版本 -> Header 大小 ====================

    private static int headerSize(int version) {
        // Any version other than IPC, including unknown ones, is given a 64-byte header.
        return version == VERSION_IPC ? 30 : 64;
    }

    // ==================== Header 信息 ====================

    private static class HeaderInfo {
        int version;
        int headerSize;
        /**
         * After parseHeader this is always between 1 and 4, because out-of-range values become
         * CBC.
         */
        int securityLevel;
        int encryptPayloadLen; // 0 = 全量，>0 = 只加密前N字节
        int gcmWithPadding;    // v3 only: 非 0 时 GCM 解密后去除填充
        byte[] iv;

        /**
         * Builds a one-line summary for the logs, showing either "encLen=N" or "full", a pad
         * marker, and only the first 4 IV bytes.
         */
        String toLog() {
            String levelTag;
            switch (securityLevel) {
                case LEVEL_NONE:     levelTag = "NONE"; break;
                case LEVEL_CBC:      levelTag = "CBC"; break;
                case LEVEL_CHACHA20: levelTag = "ChaCha20"; break;
                case LEVEL_GCM:      levelTag = "GCM"; break;
                default:             levelTag = "?" + securityLevel; break;
            }
            return "v" + version
                    + " " + levelTag
                    + (encryptPayloadLen > 0 ? " encLen=" + encryptPayloadLen : " full")
                    + (gcmWithPadding != 0 ? " pad=1" : "")
                    + " iv=" + hex(iv, 4);
        }
    }
}
