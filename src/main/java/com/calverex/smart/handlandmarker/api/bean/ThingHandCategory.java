package com.calverex.smart.handlandmarker.api.bean;

/**
 * One classification of a hand (e.g. "Left"/"Right") and its score.
 */
public class ThingHandCategory {

    private final String categoryName;
    private final float score;

    public ThingHandCategory(String categoryName, float score) {
        this.categoryName = categoryName;
        this.score = score;
    }

    public String categoryName() {
        return categoryName;
    }

    public float score() {
        return score;
    }
}
