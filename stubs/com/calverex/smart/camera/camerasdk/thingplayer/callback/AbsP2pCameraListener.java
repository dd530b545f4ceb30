/*
 * Stand-in for the P2P camera SDK's stream listener (see CameraP2PStandIn): frames and session
 * changes of a camera's stream.
 */
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

import com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo;

import java.nio.ByteBuffer;

public abstract class AbsP2pCameraListener {

    public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
    }

    public void onReceiveVideoFrameData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v,
                                        ThingVideoFrameInfo videoFrameInfo, Object camera) {
    }

    /** A frame of the phone's own camera during a video talk. */
    public void onLocalVideoFrameRecved(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v,
                                        int width, int height, boolean firstFrame) {
    }

    public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v,
                                      int width, int height, int nFrameRate, int nIsKeyFrame,
                                      long timestamp, long nProgress, long nDuration, Object camera) {
    }
}
