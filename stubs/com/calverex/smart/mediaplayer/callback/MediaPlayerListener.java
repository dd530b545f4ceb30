/*
 * Stands in for the native media player's listener: decoded YUV frames and running reports.
 */
package com.calverex.smart.mediaplayer.callback;

import com.calverex.smart.mediaplayer.bean.ThingRunningInfo;
import com.calverex.smart.mediaplayer.bean.ThingVideoFrameInfo;

import java.nio.ByteBuffer;

public interface MediaPlayerListener {

    void onReceiveVideoFrame(ByteBuffer byteBufferY, ByteBuffer byteBufferU, ByteBuffer byteBufferV,
                             ThingVideoFrameInfo videoFrameInfo);

    void onReceiveRunningInfo(ThingRunningInfo runningInfo);
}
