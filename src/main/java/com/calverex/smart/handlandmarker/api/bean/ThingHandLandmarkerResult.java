/*
 * Immutable holder of one detection's output: a timestamp plus three nested lists, each with an
 * outer list per detected hand and an inner list of points or categories. The accessors return the
 * exact list references given to the constructor.
 */
package com.calverex.smart.handlandmarker.api.bean;

import java.util.List;

public class ThingHandLandmarkerResult {

    /**
     * 结果对应的时间戳（毫秒）
     */
    private final long timestampMs;
    /**
     * 检测到的手部地标列表（归一化坐标）
     * 外层 List 表示多只手，内层 List 表示每只手的关键点
     */
    private final List<List<ThingHandNormalizedLandmark>> handLandmarks;

    /**
     * Same per-hand, per-point layout as handLandmarks, using the same landmark type.
     */
    private final List<List<ThingHandNormalizedLandmark>> handWorldLandmarks;

    /**
     * Outer list per detected hand, inner list of categories for that hand.
     */
    private final List<List<ThingHandCategory>> handedness;

    public ThingHandLandmarkerResult(
            long timestampMs,
            List<List<ThingHandNormalizedLandmark>> handLandmarks,
            List<List<ThingHandNormalizedLandmark>> handWorldLandmarks,
            List<List<ThingHandCategory>> handedness) {
        this.timestampMs = timestampMs;
        this.handLandmarks = handLandmarks;
        this.handWorldLandmarks = handWorldLandmarks;
        this.handedness = handedness;
    }

    public long timestampMs() {
        return timestampMs;
    }

    public List<List<ThingHandNormalizedLandmark>> handLandmarks() {
        return handLandmarks;
    }

    public List<List<ThingHandNormalizedLandmark>> handWorldLandmarks() {
        return handWorldLandmarks;
    }

    public List<List<ThingHandCategory>> handedness() {
        return handedness;
    }
}
