package com.zenlanex.smart.gzlminiapp.smart_api.adapter;

/**
 * The alpha variants of a theme colour that a config colour also gives: "target-A10" … "target-A90".
 */
public enum AlphaType {
    A10(0.1f), A20(0.2f), A30(0.3f), A40(0.4f), A50(0.5f), A60(0.6f), A70(0.7f), A80(0.8f), A90(0.9f);

    private final float alpha;

    AlphaType(float alpha) {
        this.alpha = alpha;
    }

    public float getAlpha() {
        return alpha;
    }
}
