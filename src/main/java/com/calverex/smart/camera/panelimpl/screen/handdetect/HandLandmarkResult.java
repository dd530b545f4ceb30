/*
 * Holds one frame's hand detection output, with per-hand data flattened into primitive arrays.
 * Coordinates use a stride of 63 floats per hand and 3 per landmark. Visibility and presence
 * values use 21 slots per hand. Arrays are stored and returned as given, without copying, so
 * holders of a result share them. Gestures are the only field set after construction, and the
 * gesture accessors derive their answers from that array.
 */
package com.calverex.smart.camera.panelimpl.screen.handdetect;

public final class HandLandmarkResult {

    /**
     * UNKNOWN tags results the detector could not match to a sent frame.
     */
    public enum Source {
        LOCAL,
        REMOTE,
        UNKNOWN
    }

    public static final int LANDMARKS_PER_HAND = 21;
    public static final int COORDS_PER_LANDMARK = 3;
    /**
     * 21 × 3 = 63 floats per hand in the coordinate arrays.
     */
    public static final int STRIDE_PER_HAND = LANDMARKS_PER_HAND * COORDS_PER_LANDMARK;

    private final Source source;
    private final int handCount;
    private final long timestampMs;
    private final long inferenceTimeMs;

    private final int imageWidth;
    private final int imageHeight;

    private final float[] landmarks;
    private final float[] worldLandmarks;

    private final String[] handedness;
    private final float[] handednessScores;

    private final float[] landmarkVisibilities;
    private final float[] landmarkPresences;

    /**
     * Stays null until setGestures is called. The detector leaves it null when classification is
     * off or no hand was found.
     */
    private GestureResult[] gestures;

    public HandLandmarkResult(Source source,
                              int handCount,
                              long timestampMs,
                              long inferenceTimeMs,
                              int imageWidth,
                              int imageHeight,
                              float[] landmarks,
                              float[] worldLandmarks,
                              String[] handedness,
                              float[] handednessScores,
                              float[] landmarkVisibilities,
                              float[] landmarkPresences) {
        this.source = source;
        this.handCount = handCount;
        this.timestampMs = timestampMs;
        this.inferenceTimeMs = inferenceTimeMs;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.landmarks = landmarks;
        this.worldLandmarks = worldLandmarks;
        this.handedness = handedness;
        this.handednessScores = handednessScores;
        this.landmarkVisibilities = landmarkVisibilities;
        this.landmarkPresences = landmarkPresences;
    }

    public Source getSource() {
        return source;
    }

    public int getHandCount() {
        return handCount;
    }

    public long getTimestampMs() {
        return timestampMs;
    }

    public long getInferenceTimeMs() {
        return inferenceTimeMs;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public float[] getLandmarks() {
        return landmarks;
    }

    public float[] getWorldLandmarks() {
        return worldLandmarks;
    }

    public String[] getHandedness() {
        return handedness;
    }

    public float[] getHandednessScores() {
        return handednessScores;
    }

    public float[] getLandmarkVisibilities() {
        return landmarkVisibilities;
    }

    public float[] getLandmarkPresences() {
        return landmarkPresences;
    }

    public GestureResult[] getGestures() {
        return gestures;
    }

    public void setGestures(GestureResult[] gestures) {
        this.gestures = gestures;
    }

    /**
     * Returns -1 when there are no gestures. getPreferredGestureCode instead returns NONE's code
     * in that case.
     */
    public int getPrimaryGestureCode() {
        if (gestures != null && gestures.length > 0) {
            return gestures[0].getGestureType().getCppCode();
        }
        return -1;
    }

    /**
     * Always takes the first entry, even when that entry is NONE.
     */
    public GestureType getPrimaryGesture() {
        if (gestures != null && gestures.length > 0) {
            return gestures[0].getGestureType();
        }
        return GestureType.NONE;
    }

    /**
     * Skips null and NONE entries, so it returns the first real gesture from any hand.
     */
    public GestureType getPreferredGesture() {
        if (gestures != null) {
            for (GestureResult g : gestures) {
                if (g != null && g.getGestureType() != GestureType.NONE) {
                    return g.getGestureType();
                }
            }
        }
        return GestureType.NONE;
    }

    public int getPreferredGestureCode() {
        return getPreferredGesture().getCppCode();
    }

    /**
     * Get a normalized landmark value.
     *
     * @param handIndex      hand index
     * @param landmarkIndex  0~20
     * @param coordIndex     0=x, 1=y, 2=z (normalized coords)
     */
    public float getLandmark(int handIndex, int landmarkIndex, int coordIndex) {
        // No range check on the individual indices. For example, hand 1, landmark 8, y maps to 63
        // + 24 + 1 = 88. A landmark or coordinate index out of range can read another hand's
        // value, and a total index past the array throws ArrayIndexOutOfBoundsException.
        return landmarks[handIndex * STRIDE_PER_HAND
                + landmarkIndex * COORDS_PER_LANDMARK + coordIndex];
    }

    /**
     * Get a world-coordinate landmark value.
     *
     * @param handIndex      hand index
     * @param landmarkIndex  0~20
     * @param coordIndex     0=x, 1=y, 2=z
     */
    public float getWorldLandmark(int handIndex, int landmarkIndex, int coordIndex) {
        return worldLandmarks[handIndex * STRIDE_PER_HAND
                + landmarkIndex * COORDS_PER_LANDMARK + coordIndex];
    }

    public float getLandmarkVisibility(int handIndex, int landmarkIndex) {
        // Index is handIndex*21 + landmarkIndex. NaN means no visibility was reported for that
        // landmark.
        return landmarkVisibilities[handIndex * LANDMARKS_PER_HAND + landmarkIndex];
    }

    public float getLandmarkPresence(int handIndex, int landmarkIndex) {
        // NaN means no presence was reported for that landmark.
        return landmarkPresences[handIndex * LANDMARKS_PER_HAND + landmarkIndex];
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("HandLandmarkResult{source=").append(source)
          .append(", handCount=").append(handCount)
          .append(", ts=").append(timestampMs)
          .append(", inference=").append(inferenceTimeMs).append("ms")
          .append(", image=").append(imageWidth).append("x").append(imageHeight);

        // Only gesture labels are appended, never the landmark arrays, which keeps the per-result
        // log line short.
        if (gestures != null && gestures.length > 0) {
            sb.append(", gestures=[");
            for (int i = 0; i < gestures.length; i++) {
                if (i > 0) sb.append(", ");
                sb.append(gestures[i].getGestureType().getLabel());
            }
            sb.append("]");
        }

        sb.append('}');
        return sb.toString();
    }
}
