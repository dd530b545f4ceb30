package com.calverex.smart.ai.object.detection.api.bean;

import android.graphics.RectF;

/**
 * One object that the detector found in a frame: its label, the model's confidence and its box in
 * the frame's pixels.
 */
public class ObjectDetectionResult {

    private final String label;
    private final float score;
    private final RectF boundingBox;

    public ObjectDetectionResult(String label, float score, RectF boundingBox) {
        this.label = label;
        this.score = score;
        this.boundingBox = boundingBox;
    }

    public String getLabel() {
        return label;
    }

    public float getScore() {
        return score;
    }

    public RectF getBoundingBox() {
        return boundingBox;
    }
}
