/*
 * Callback pair for object detection: onResults delivers one frame's results with its inference
 * time and input image size, and onError reports failures. Note that imageHeight comes before
 * imageWidth in onResults.
 */
package com.calverex.smart.ai.object.detection.api.callback;

import androidx.annotation.NonNull;

import com.calverex.smart.ai.object.detection.api.ObjectDetectionErrorCode;
import com.calverex.smart.ai.object.detection.api.bean.ObjectDetectionResult;

import java.util.List;

/**
 * 目标检测的结果与错误回调。
 */
public interface ObjectDetectorListener {

    /**
     * 单帧推理完成后回调。
     *
     * @param results         模型输出的检测结果列表
     * @param inferenceTime   推理耗时
     * @param imageHeight     当前输入图像高度
     * @param imageWidth      当前输入图像宽度
     */
    void onResults(
            List<ObjectDetectionResult> results,
            long inferenceTime,
            int imageHeight,
            int imageWidth
    );

    /**
     * errorCode is checked by lint, at compile time only, against the ObjectDetectionErrorCode
     * constants, and message is annotated as never null.
     */
    void onError(@NonNull String message, @ObjectDetectionErrorCode.Code int errorCode);
}
