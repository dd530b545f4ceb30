/*
 * Stand-in for the P2P camera SDK's player listener (the native player is not on this machine):
 * the frames, audio and session changes that a camera or cloud player hands to its model.
 */
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

import com.calverex.smart.camera.camerasdk.bean.ThingAudioFrameInfo;
import com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo;

import java.nio.ByteBuffer;

public interface OnP2PCameraListener {

    void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height,
                               int fps, int avIndex, long pts, long timestamp, long videoType, Object camera);

    void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v,
                               ThingVideoFrameInfo videoFrameInfo, Object camera);

    void receiveFrameDataForMediaCodec(int sessionId, byte[] frameInfo, int videoResolution, int frameType,
                                       byte[] buffer, boolean isContainKeyFrame, int length);

    void onReceiveAudioBufferData(int sessionId, int isPCMAudio, int buffer, long seconds, long depv, long microseconds);

    void onReceiveAudioBufferData(ThingAudioFrameInfo thingAudioFrameInfo);

    void onReceiveSpeakerEchoData(ByteBuffer pcm, int sampleRate);

    void onSessionStatusChanged(Object camera, int sessionId, int retValue);
}
