package com.zenlanex.smart.gzlminiapp.core.track;

import java.nio.charset.StandardCharsets;

public final class GZLBasicTrackUtils {

    private GZLBasicTrackUtils() {
    }

    /** The UTF-8 size of a text in KB. */
    public static double calculateStringKB(String text) {
        if (text == null) {
            return 0;
        }
        return text.getBytes(StandardCharsets.UTF_8).length / 1024.0;
    }
}
