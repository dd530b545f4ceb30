/*
 * Stand-in for the P2P camera SDK's camera (see CameraP2PStandIn).
 */
package com.calverex.smart.camera.middleware.p2p;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;

public interface IThingSmartCameraP2P<T> {

    void connect(String devId, OperationDelegateCallBack callBack);

    boolean isConnected();

    boolean isConnecting();

    void generateCameraView(T view);

    void startPreview(int clarity, OperationDelegateCallBack callBack);

    void stopPreview(OperationDelegateCallBack callBack);

    void setVideoClarity(int clarity, OperationDelegateCallBack callBack);

    void startAudioTalk(OperationDelegateCallBack callBack);

    void stopAudioTalk(OperationDelegateCallBack callBack);

    boolean isTalking();

    void setMute(int mute, OperationDelegateCallBack callBack);

    int getMute();

    void setVoiceChangeType(int type, OperationDelegateCallBack callBack);

    int getVideoWidth();

    int getVideoHeight();

    int setGestureType(int gestureCode);

    int setStickerInfo(String stickerInfo);

    void registerP2PCameraListener(AbsP2pCameraListener listener);

    void removeOnP2PCameraListener(AbsP2pCameraListener listener);

    void disconnect(OperationDelegateCallBack callBack);

    void destroyP2P();

    // the smart image quality's AI frame feature

    /** Enhances the picture file at the path with the feature; 0 when done. */
    int handleImageWithAIModel(String imagePath, String featureJson);

    void setAIFrameFeature(String featureJson);

    CameraStatus getCameraStatus();

    void setCameraStatusUpdateCallback(CameraStatus.UpdateCallback callback);

    void setCameraTag(Object tag);

    // the screen device's two-way video call and the phone side's AI features

    void destroyCameraBusiness();

    void getVideoClarity(OperationDelegateCallBack callBack);

    void startVideoTalk(OperationDelegateCallBack callBack);

    void stopVideoTalk(OperationDelegateCallBack callBack);

    void pauseVideoTalk(OperationDelegateCallBack callBack);

    void resumeVideoTalk(OperationDelegateCallBack callBack);

    boolean startVideoCapture(int width, int height, int fps);

    void stopVideoCapture();

    boolean switchCamera();

    int setPersonSegmentModel(java.nio.ByteBuffer modelBuffer, int modelByteCount);

    void setPersonSegmentEnabled(boolean enabled);

    boolean isPersonSegmentEnabled();

    void setOnAppAITraceId(String traceId);

    void getPersonSegmentTiming(OperationDelegateCallBack callBack);

    int setVideoEnhanceEnabled(boolean enable);

    int setVideoTalkEnhanceEnabled(boolean enable);

    boolean getVideoEnhanceEnabled();

    boolean getVideoTalkEnhanceEnabled();

    int setAudioEffect(int type);

    // the month's playback days; the month key is that of the last month asked
    void queryRecordDaysByMonth(int year, int month, OperationDelegateCallBack callBack);

    String getMonthKey();

    // a picture of the preview in the folder (the file's path answers), and a local recording
    // into the folder that stopRecord ends (its path answers)
    void snapshot(String folder, OperationDelegateCallBack callBack);

    void startRecord(String folder, OperationDelegateCallBack callBack);

    void stopRecord(OperationDelegateCallBack callBack);

    boolean isRecording();
}
