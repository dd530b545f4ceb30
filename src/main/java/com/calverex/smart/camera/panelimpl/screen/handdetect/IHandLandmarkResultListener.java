package com.calverex.smart.camera.panelimpl.screen.handdetect;

/**
 * Listener for hand landmark detection results.
 */
public interface IHandLandmarkResultListener {

    /**
     * Called when Hand Landmarker delivers results
     * for a single input frame (possibly with no hands).
     *
     * @param result detection result containing all hand landmarks,
     *               handedness, and confidence scores.
     */
    void onHandLandmarkResult(HandLandmarkResult result);

    /**
     * Called when hand landmark detection encounters an error.
     *
     * @param errorCode error code
     * @param message   a human-readable error description
     */
    void onHandLandmarkError(int errorCode, String message);
}
