/*
 * Holds model parameters: three confidence thresholds, each defaulting to 0.5, a hand limit
 * defaulting to 2, and the model bytes in a ByteBuffer; isValid checks only the bytes.
 */
package com.calverex.smart.handlandmarker.api.bean;

import java.nio.ByteBuffer;

public class HandLandmarkerModelInfo {

    private static final float DEFAULT_HAND_DETECTION_CONFIDENCE = 0.5f;
    private static final float DEFAULT_HAND_TRACKING_CONFIDENCE = 0.5f;
    private static final float DEFAULT_HAND_PRESENCE_CONFIDENCE = 0.5f;

    public float handDetectionThreshold = DEFAULT_HAND_DETECTION_CONFIDENCE;

    public float handTrackingThreshold = DEFAULT_HAND_TRACKING_CONFIDENCE;

    public float handPresenceThreshold = DEFAULT_HAND_PRESENCE_CONFIDENCE;

    public int maxNumHands = 2;

    public ByteBuffer modelBuffer;

    /**
     * True only when a buffer is set with positive capacity; it looks at capacity, not remaining
     * bytes, so a buffer already read to its end still passes, and thresholds and maxNumHands are
     * not checked.
     */
    public boolean isValid() {
        return modelBuffer != null && modelBuffer.capacity() > 0;
    }

    @Override
    public String toString() {
        // Prints only the buffer size, for example ByteBuffer[1024], never its contents.
        return "HandLandmarkerModelInfo{" +
                "handDetectionThreshold=" + handDetectionThreshold +
                ", handTrackingThreshold=" + handTrackingThreshold +
                ", handPresenceThreshold=" + handPresenceThreshold +
                ", maxNumHands=" + maxNumHands +
                ", modelBuffer=" + (modelBuffer != null ? "ByteBuffer[" + modelBuffer.capacity() + "]" : "null") +
                '}';
    }
}
