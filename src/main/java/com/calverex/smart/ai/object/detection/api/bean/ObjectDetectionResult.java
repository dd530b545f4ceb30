package com.calverex.smart.ai.object.detection.api.bean;

/**
 * One object that the detector found in a frame, as ObjectDetectorListener hands them on; no file
 * of the tree reads a member of it.
 */
public class ObjectDetectionResult {
}
