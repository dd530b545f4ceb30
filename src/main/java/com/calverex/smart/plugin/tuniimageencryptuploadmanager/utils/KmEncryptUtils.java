package com.calverex.smart.plugin.tuniimageencryptuploadmanager.utils;

import com.calverex.smart.android.common.utils.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * KM 加密图片加密工具
 *
 * 文件格式（64 字节 Header + 全量密文）：
 *   [4]  version = 2（小端）
 *   [16] IV
 *   [4]  encPayloadLen = 0
 *   [1]  securityLevel
 *   [39] reserved
 *
 * securityLevel：
 *   - 3 = AES-CBC/PKCS5Padding（默认）
 *   - 4 = AES-GCM
 *   其他值按 CBC 处理
 *
 * IV 是随机的 16 字节
 */
public final class KmEncryptUtils {

    private static final String TAG = "KmEncryptUtils";
    private static final String LEVEL_TRACE_TAG = "LEVEL_TRACE";

    /** 读写缓冲区大小 */
    private static final int BUFFER_SIZE = 8192;

    /** IV 长度（AES 块大小） */
    private static final int CBC_IV_LENGTH = 16;

    /** 安全等级：CBC 加密 */
    private static final int LEVEL_CBC = 3;

    /** 安全等级：GCM 加密 */
    private static final int LEVEL_GCM = 4;

    /** AES-GCM Tag 位数 */
    private static final int GCM_TAG_BITS = 128;

    /** AES 算法常量 */
    private static final String ALGORITHM = "AES";
    private static final String CBC_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String GCM_TRANSFORMATION = "AES/GCM/NoPadding";

    private KmEncryptUtils() {}

    /**
     * 使用 AES/CBC/PKCS5Padding 加密单个文件
     *
     * @param keyBytes AES 密钥
     * @param src      源文件
     * @param destPath 目标文件路径
     * @return 加密后的文件，失败返回 null
     */
    public static File encryptFile(byte[] keyBytes, File src, String destPath) {
        return encryptFile(keyBytes, src, destPath, LEVEL_CBC);
    }

    /**
     * 加密单个文件（指定安全等级）
     *
     * @param keyBytes      AES 密钥
     * @param src           源文件
     * @param destPath      目标文件路径
     * @param securityLevel 安全等级（4=GCM，其他=CBC）
     * @return 加密后的文件，失败返回 null
     */
    public static File encryptFile(byte[] keyBytes, File src, String destPath, int securityLevel) {
        if (keyBytes == null || src == null || !src.exists()) {
            return null;
        }

        File dest = new File(destPath);
        if (dest.getParentFile() != null && !dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
        }

        try (FileInputStream fis = new FileInputStream(src);
             FileOutputStream fos = new FileOutputStream(dest)) {

            byte[] iv = generateIv();
            SecretKeySpec key = new SecretKeySpec(keyBytes, ALGORITHM);
            int resolvedLevel = normalizeSecurityLevel(securityLevel);

            L.i(
                    LEVEL_TRACE_TAG,
                    "[KmEncryptUtils] encryptFile level route, rawLevel=" + securityLevel
                            + ", normalizedLevel=" + resolvedLevel
                            + ", file=" + src.getName()
            );

            // Cipher 在写 Header 前初始化
            Cipher cipher = buildCipher(resolvedLevel, key, iv);

            // 写 64 字节 Header
            //   [4] version 2
            //   [16] IV
            //   [4] encPayloadLen = 0（全量加密）
            //   [1] encryptionLevel（3=CBC, 4=GCM）
            //   [39] reserved
            fos.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(2).array());
            // The header is 4 + 16 + 4 + 1 + 39 = 64 bytes, matching the decrypter's size for all
            // non-IPC versions.
            fos.write(iv);
            // A zero encPayloadLen makes the decrypter treat the whole body as ciphertext.
            fos.write(new byte[4]);                                    // encPayloadLen
            // The level byte sits at offset 4 + 16 + 4 = 24, where the decrypter and
            // readHeaderSecurityLevel read it.
            fos.write((byte) resolvedLevel);                            // encryptionLevel
            fos.write(new byte[39]);                                   // reserved
            fos.flush();

            // 流式加密
            try (CipherOutputStream cos = new CipherOutputStream(fos, cipher)) {
                byte[] buf = new byte[BUFFER_SIZE];
                int len;
                while ((len = fis.read(buf)) != -1) {
                    cos.write(buf, 0, len);
                }
            }
            return dest;
        } catch (Exception e) {
            L.e(TAG, "encryptFile failed", e);
            // Opening fos already created dest, so on failure it is passed to FileUtils.delFile
            // and null is returned.
            FileUtils.delFile(dest);
        }
        return null;
    }

    /**
     * 生成随机 IV（AES 块大小）
     */
    private static byte[] generateIv() {
        byte[] iv = new byte[CBC_IV_LENGTH];
        // A fresh random IV is drawn for every file, and the same 16 bytes serve as the nonce for
        // both CBC and GCM.
        new SecureRandom().nextBytes(iv);
        return iv;
    }

    /**
     * 根据安全等级构建 Cipher（CBC=3, GCM=4）
     */
    private static Cipher buildCipher(int level, SecretKeySpec key, byte[] iv) throws Exception {
        if (level == LEVEL_GCM) {
            Cipher cipher = Cipher.getInstance(GCM_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(GCM_TAG_BITS, iv));
            return cipher;
        }
        // CBC（默认）
        Cipher cipher = Cipher.getInstance(CBC_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        return cipher;
    }

    /**
     * 从加密文件的 Header 读取 encryptionLevel 字段
     * Header 布局（64 字节）：
     *   [0:4]   version
     *   [4:20]  IV
     *   [20:24] encPayloadLen
     *   [24]    encryptionLevel（1=NONE, 2=ChaCha20, 3=CBC, 4=GCM）
     *   [25:64] reserved
     *
     * @param file 加密文件
     * @return encryptionLevel，读取失败返回 -1
     */
    public static int readHeaderSecurityLevel(File file) {
        if (file == null || !file.exists()) return -1;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            // 跳过 version(4) + IV(16) + encPayloadLen(4) = 24 字节
            long skipped = fis.skip(24);
            // A file shorter than 24 bytes can skip fewer bytes, which gives -1.
            if (skipped != 24) return -1;
            // Returns 0..255 unchecked against 1..4, or -1 if the file ends at byte 24.
            return fis.read(); // encryptionLevel 字节
        } catch (Exception e) {
            // 无法读取 Header ，返回 -1 表示未知
            L.e(LEVEL_TRACE_TAG, "[KmEncryptUtils] readHeaderSecurityLevel failed", e);
        } finally {
            if (fis != null) {
                try { fis.close(); } catch (Exception ignore) {}
            }
        }
        return -1;
    }

    private static int normalizeSecurityLevel(int securityLevel) {
        // Only 4 stays GCM; every other value, including 1 and 2, is written as CBC.
        return securityLevel == LEVEL_GCM ? LEVEL_GCM : LEVEL_CBC;
    }
}
