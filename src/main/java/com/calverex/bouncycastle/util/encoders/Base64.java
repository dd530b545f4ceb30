package com.calverex.bouncycastle.util.encoders;

/**
 * Base64 of the repackaged crypto library, over the JDK's codec.
 */
public final class Base64 {

    private Base64() {
    }

    public static byte[] decode(String data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
