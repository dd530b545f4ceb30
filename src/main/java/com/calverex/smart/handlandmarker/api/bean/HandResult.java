/*
 * Immutable outcome of one detection, holding either landmarks with timing and input size, or an
 * error code and message.
 */
package com.calverex.smart.handlandmarker.api.bean;

public class HandResult {
    private final ThingHandLandmarkerResult result;
    private final long inferenceTime;
    private final long detectStartUptimeMs;
    /**
     * The constructor takes height before width; swapping the arguments silently transposes the
     * reported input size.
     */
    private final int inputImageHeight;
    private final int inputImageWidth;
    private final int errorCode;
    private final String errorMessage;

    /**
     * Sets result and error fields independently; nothing here ties a non-null result to a
     * particular error code.
     */
    public HandResult(ThingHandLandmarkerResult result, long inferenceTime, long detectStartUptimeMs, int inputImageHeight, int inputImageWidth, int errorCode, String errorMessage) {
        this.result = result;
        this.inferenceTime = inferenceTime;
        this.detectStartUptimeMs = detectStartUptimeMs;
        this.inputImageHeight = inputImageHeight;
        this.inputImageWidth = inputImageWidth;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * Error-only form: result is null and every numeric field is 0, so callers must check
     * getResult for null before reading landmarks, and a width or height of 0 here means no input
     * was measured.
     */
    public HandResult(int errorCode, String errorMessage) {
        this.result = null;
        this.inferenceTime = 0;
        this.detectStartUptimeMs = 0;
        this.inputImageHeight = 0;
        this.inputImageWidth = 0;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public ThingHandLandmarkerResult getResult() {
        return result;
    }

    public long getInferenceTime() {
        return inferenceTime;
    }

    public long getDetectStartUptimeMs() {
        return detectStartUptimeMs;
    }

    public int getInputImageHeight() {
        return inputImageHeight;
    }

    public int getInputImageWidth() {
        return inputImageWidth;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
