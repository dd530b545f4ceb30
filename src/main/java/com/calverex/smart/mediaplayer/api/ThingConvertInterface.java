package com.calverex.smart.mediaplayer.api;

import com.calverex.smart.mediaplayer.callback.ThingConverLister;

/**
 * Converts a local video file into GIF or JPEG output. The ThingConvertImpl implementation returns
 * -1 from both conversions once release() has run.
 */
public interface ThingConvertInterface {

    /**
     * In ThingConvertImpl a second call does nothing, and every later conversion returns -1
     * instead of reaching native code.
     */
    void release();

    /**
     * 视频转gif文件
     *
     * @param src_path      视频缓存文件路径 必须为本地绝对路径
     * @param target_path   GIF 生成文件路径与文件名称 必须为本地绝对路径，文件名称需带后缀.gif
     * @param video_width   输出帧宽度（输出图片宽度）
     * @param video_height  输出帧高度 (输出图片高度)
     * @param frame_rate    帧率，建议设置1(一秒输出一张图片)
     * @param start_time    截取视频的起始时间点(时间轴从0开始)
     * @param duration      从起始时间点，后面截取的时长
     * @param progressListener 任务执行结果回调
     * @return 返回任务结果，未初始化时返回-1
     */
    int convertMp4ToGif(String src_path, String target_path, int video_width, int video_height,
                        int frame_rate, double start_time, double duration, ThingConverLister progressListener);

    /**
     * 生成jpeg文件
     *
     * @param src_path      视频缓存文件路径 必须为本地绝对路径
     * @param target_path   JPEG 生成文件路径与文件名称 必须为本地绝对路径，文件名称需带后缀.jpeg
     * @param video_width   输出帧宽度（输出图片宽度）
     * @param video_height  输出帧高度 (输出图片高度)
     * @param srcx          截取的视频帧左上角x坐标
     * @param srcy          截取的视频帧左上角y坐标
     * @param frame_rate    帧率，建议设置1(一秒输出一张图片)
     * @param start_time    截取视频的起始时间点(时间轴从0开始)
     * @param duration      从起始时间点，后面截取的时长
     * @param progressListener 任务执行结果回调
     * @return 返回任务结果，未初始化时返回-1
     */
    int convertMp4ToJPEG(String src_path, String target_path, int video_width, int video_height,
                         int srcx, int srcy, int frame_rate, double start_time, double duration,
                         ThingConverLister progressListener);
}
