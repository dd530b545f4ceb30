/*
 * Immutable record of one detection: the gesture, the index of the hand it came from, a handedness
 * string and a confidence score.
 */
package com.calverex.smart.camera.panelimpl.screen.handdetect;

public final class GestureResult {
    private final GestureType gestureType;
    private final int handIndex;
    private final String handedness;
    private final float confidence;

    public GestureResult(GestureType gestureType, int handIndex, String handedness, float confidence) {
        this.gestureType = gestureType;
        this.handIndex = handIndex;
        this.handedness = handedness;
        this.confidence = confidence;
    }

    public GestureType getGestureType() {
        return gestureType;
    }

    public int getHandIndex() {
        return handIndex;
    }

    public String getHandedness() {
        return handedness;
    }

    public float getConfidence() {
        return confidence;
    }

    @Override
    public String toString() {
        // String.format uses the default locale, so the confidence may print with a comma as the
        // decimal separator.
        return "GestureResult{" +
                gestureType.getLabel() +
                ", hand=" + handIndex + ", " + handedness +
                ", conf=" + String.format("%.2f", confidence) +
                "}";
    }
}
