/*
 * Plays an audio message through the SDK's cloud player and reports every outcome to the
 * presenter's handler. The progress listener is registered when the model is built and again on
 * each resume. playAudio starts playback, turns the sound on once it starts, and reports 11001.
 * Other calls report their own codes through result, with arg1 0 for success and 1 for failure.
 * The base onDestroy sets cloudVideo to null, so every method and callback checks it first.
 */
package com.calverex.smart.ipc.messagecenter.model;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.utils.MessageUtil;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays an audio message (its URL and AES key) through the cloud message player, sound on.
 */
public class CameraAudioModel extends BaseMediaPlayerModel implements ICameraAudioModel {

    /**
     * The SDK calls this once for each decoded frame, so the handler receives a progress message
     * for every frame, not on a timer.
     */
    private final AbsP2pCameraListener progressListener = new AbsP2pCameraListener() {
        @Override
        public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height,
                                          int nFrameRate, int nIsKeyFrame, long timestamp, long nProgress, long nDuration,
                                          Object camera) {
            Map<String, Long> data = new HashMap<>(2);
            data.put("progress", nProgress);
            data.put("duration", nDuration);
            // The message uses code 10100, and its object is a map holding the "progress" and
            // "duration" values as the SDK reports them.
            mHandler.sendMessage(MessageUtil.getMessage(10100, 0, data));
        }
    };

    public CameraAudioModel(Context ctx, String deviceId, SafeHandler handler) {
        super(ctx, deviceId, handler);
        if (cloudVideo != null) {
            cloudVideo.registerP2PCameraListener(progressListener);
        }
    }

    /**
     * Builds a callback that reports the code given here: arg1 0 on success, or arg1 1 with the
     * SDK's error code on failure.
     */
    private OperationCallBack result(int what) {
        return new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                mHandler.sendMessage(MessageUtil.getMessage(what, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                mHandler.sendMessage(MessageUtil.getMessage(what, 1, errCode));
            }
        };
    }

    @Override
    public void playAudio2(String audioUrl, String encryptKey) {
        // Starts from the beginning, at 0 seconds.
        playAudio(audioUrl, encryptKey, 0);
    }

    @Override
    public void playAudio(String audioUrl, String encryptKey, int startSeconds) {
        if (cloudVideo == null) {
            // With no player, failure is reported at once, so the caller gets an answer instead of
            // waiting.
            mHandler.sendMessage(MessageUtil.getMessage(11001, 1));
            return;
        }
        cloudVideo.playVideo(audioUrl, startSeconds, encryptKey, new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                // A second null check is needed because onDestroy may have cleared the player
                // after playback was asked for but before it started.
                if (cloudVideo != null) {
                    // Mute value 0 turns the sound on; the result comes back under 10110, the same
                    // code setMute(0) uses.
                    cloudVideo.setCloudVideoMute(0, result(10110));
                }
                mHandler.sendMessage(MessageUtil.getMessage(11001, 0));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                mHandler.sendMessage(MessageUtil.getMessage(11001, 1, errCode));
            }
        }, result(11004));
    }

    @Override
    public void pauseAudio() {
        if (cloudVideo != null) {
            cloudVideo.pauseVideo(result(11002));
        }
    }

    @Override
    public void resumeAudio() {
        if (cloudVideo != null) {
            cloudVideo.resumeVideo(result(11003));
        }
    }

    @Override
    public void stopAudio() {
        if (cloudVideo != null) {
            cloudVideo.stopVideo(result(11004));
        }
    }

    /** After the end the sound is closed. */
    @Override
    public void onStopAudio() {
        if (cloudVideo != null) {
            cloudVideo.audioClose();
        }
    }

    @Override
    public void setMute(int mute) {
        if (cloudVideo != null) {
            // Mute 0 reports as 10110; any other value reports as 10105.
            cloudVideo.setCloudVideoMute(mute, result(mute == 0 ? 10110 : 10105));
        }
    }

    @Override
    public void onResume() {
        if (cloudVideo != null) {
            // The listener is registered again on resume. onPause does nothing, so the listener
            // stays registered until onDestroy clears it.
            cloudVideo.registerP2PCameraListener(progressListener);
        }
    }

    @Override
    public void onPause() {
    }
}
