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
}
