/*
 * Converts between byte arrays and hex strings, keeps one data-transfer listener and one
 * pack-transfer listener per device id, and encrypts a local key for a device. One shared instance
 * comes from getInstance. Its listener maps are keyed by devId, so caching again for the same
 * device replaces the earlier listener. The encryption reads the device from the core device cache
 * and reuses bytesToHexString for its output.
 */
package com.calverex.smart.rnplugin.trctblemanager;

import com.calverex.smart.android.ble.api.OnBleDataTransferListener;
import com.calverex.smart.android.ble.api.OnBleToDeviceListener;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.facebook.react.bridge.Callback;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * TRCTBLEManager's helpers: hex strings to bytes and back, the listeners each device's
 * subscriptions registered, and a local key encrypted for a device.
 */
public class RCTBleHelper {

    private static RCTBleHelper instance;

    private final Map<String, OnBleDataTransferListener> dataTransferListeners = new HashMap<>();
    private final Map<String, OnBleToDeviceListener> packTransferListeners = new HashMap<>();

    /**
     * Synchronized so that two first callers cannot build two instances.
     */
    public static synchronized RCTBleHelper getInstance() {
        if (instance == null) {
            instance = new RCTBleHelper();
        }
        return instance;
    }

    /** Lower-case hex, two digits a byte; "" for null. */
    public String bytesToHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                // The format writes each byte as unsigned, so {0x0A, (byte) 0xF0} becomes "0af0".
                builder.append(String.format("%02x", b));
            }
        }
        return builder.toString();
    }

    /** Hex (either case) to bytes; an odd last digit is dropped. */
    public byte[] hexStringToBytes(String hex) {
        // The length halves, rounding down; a null hex throws, and a non-hex pair makes parseInt
        // throw NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // parseInt yields 0 to 255 for two hex digits and the cast wraps, so "f0" gives 240
            // and then -16.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public void cacheDevDataTransferListener(String devId, OnBleDataTransferListener listener) {
        dataTransferListeners.put(devId, listener);
    }

    public OnBleDataTransferListener getDevDataTransferListener(String devId) {
        // Returns null when nothing is cached for devId.
        return dataTransferListeners.get(devId);
    }

    public void removeCacheDevDataTransferListener(String devId) {
        dataTransferListeners.remove(devId);
    }

    public void cacheDevPackTransferListener(String devId, OnBleToDeviceListener listener) {
        packTransferListeners.put(devId, listener);
    }

    public OnBleToDeviceListener getDevPackTransferListener(String devId) {
        return packTransferListeners.get(devId);
    }

    public void removeCacheDevPackTransferListener(String devId) {
        packTransferListeners.remove(devId);
    }

    /**
     * The local key encrypted for the device: AES-128 (ECB, PKCS5) under the MD5 of the device's
     * uuid, as hex. The callback gets "" for a device that isn't known.
     */
    public void getEncryptLocalKeyWithDevId(String devId, String localKey, Callback resultCallback) {
        DeviceBean device = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        // A missing uuid or a null localKey gives the same empty result as an unknown device.
        if (device == null || device.getUuid() == null || localKey == null) {
            resultCallback.invoke("");
            return;
        }
        try {
            // MD5 yields 16 bytes, exactly the length of an AES-128 key.
            byte[] key = MessageDigest.getInstance("MD5").digest(device.getUuid().getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            // PKCS5 pads to whole 16-byte blocks. A 10-byte key gives 16 bytes, which is 32 hex
            // digits; a 16-byte key gives 32 bytes, which is 64 hex digits.
            resultCallback.invoke(bytesToHexString(cipher.doFinal(localKey.getBytes(StandardCharsets.UTF_8))));
        } catch (GeneralSecurityException e) {
            // Each path invokes the callback exactly once, which is the most a React Native
            // Callback allows.
            L.e("RCTBleHelper", "getEncryptLocalKeyWithDevId: " + e.getMessage());
            resultCallback.invoke("");
        }
    }
}
