/*
 * Stand-in for the cloud-video SDK's message player (the native player can't be had here): plays
 * message videos and audios (url with its key, or cloud file info), downloads, snapshots and
 * speed. The working stand-in is com.calverex.smart.stub.CloudVideoStandIn.
 */
package com.calverex.smart.camera.ipccamerasdk.msgvideo;

import com.calverex.smart.android.camera.sdk.bean.CloudDownloadConfig;
import com.calverex.smart.android.camera.sdk.bean.IPCSnapshotConfig;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.ProgressCallBack;

public interface IThingCloudVideo {

    void generateCloudCameraView(IRegistorIOTCListener view);

    void registerP2PCameraListener(AbsP2pCameraListener listener);

    void playVideo(String url, int startTime, String encryptKey, OperationCallBack callBack, OperationCallBack finishCallBack);

    void playVideoV2(String fileInfo, int startTime, OperationCallBack callBack, OperationCallBack finishCallBack);

    void playCloudDataWithFileInfo(String fileInfo, int startTime, OperationCallBack callBack, OperationCallBack finishCallBack);

    void pauseVideo(OperationCallBack callBack);

    void pauseCloudVideo(OperationCallBack callBack);

    void resumeVideo(OperationCallBack callBack);

    void resumeCloudVideo(OperationCallBack callBack);

    void stopVideo(OperationCallBack callBack);

    void stopCloudVideo(OperationCallBack callBack);

    void audioClose();

    void setCloudVideoMute(int mute, OperationCallBack callBack);

    void setPlayCloudDataSpeed(int speed, OperationCallBack callBack);

    void startVideoMessageDownload(String url, String encryptKey, String folderPath, String fileName, String thumbnailName,
                                   OperationCallBack callBack, ProgressCallBack progressCallBack, OperationCallBack finishCallBack);

    void startVideoMessageDownloadV2(String fileInfo, String folderPath, String fileName, String thumbnailName, MediaProcessOption option,
                                     OperationCallBack callBack, ProgressCallBack progressCallBack, OperationCallBack finishCallBack);

    void startCloudDataDownloadWithFileInfo(String fileInfo, String folderPath, String fileName, String thumbnailName, MediaProcessOption option,
                                            OperationCallBack callBack, ProgressCallBack progressCallBack, OperationCallBack finishCallBack);

    void startVideoMessageDownloadWithConfig(CloudDownloadConfig config, OperationCallBack callBack,
                                             ProgressCallBack progressCallBack, OperationCallBack finishCallBack);

    void cancelCloudDataDownload(OperationCallBack callBack);

    int snapshot(String absoluteFilePath, OperationDelegateCallBack callBack);

    int snapshotWithConfig(IPCSnapshotConfig config, OperationDelegateCallBack callBack);

    void setWaterMarkInfo(String waterMarkInfo);

    void startConvertIFrameToImageForVideoMessage(String url, String encryptKey, String folderPath, OperationDelegateCallBack callBack);

    void cancelConvertIFrameToImageForVideoMessage();

    void setAIFrameFeature(String json);

    int handleImageWithAIModel(String ickJson, String handle);
}
