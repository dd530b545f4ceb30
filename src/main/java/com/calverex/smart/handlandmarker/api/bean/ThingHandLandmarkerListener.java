package com.calverex.smart.handlandmarker.api.bean;

/**
 * Hears the hand landmarker's live-stream answers: a result, an error, or a frame with no hand.
 */
public interface ThingHandLandmarkerListener {

    void onResults(HandResult handResult);

    void onError(String error, int errorCode);

    void onEmpty(long timestamp);
}
