package com.calverex.smart.ai.object.detection.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.calverex.smart.ai.object.detection.api.callback.ObjectDetectorListener;
import com.calverex.smart.api.service.MicroService;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * 目标检测服务.
 */
public abstract class AiObjectDetectionService extends MicroService {

    /**
     * 初始化目标检测器.
     *
     * @param context              应用上下文
     * @param modelName            模型名称
     * @param threshold            置信阈值
     * @param maxResults           最大返回结果数
     * @param numThreads           推理线程数
     * @param labels               标签列表
     * @param imageRotationDegrees 图像旋转角度
     * @param listener             结果回调
     */
    public abstract void init(
            Context context,
            String modelName,
            float threshold,
            int maxResults,
            int numThreads,
            List<String> labels,
            int imageRotationDegrees,
            ObjectDetectorListener listener
    );

    /**
     * 使用位图执行单次检测.
     *
     * @param rebuildBitmap 待检测的位图
     */
    public abstract void detect(Bitmap rebuildBitmap);

    /**
     * 使用图像缓冲区执行检测.
     */
    public abstract void detect(ByteBuffer nv21ByteBuffer, int width, int height);
}
