/*
 * Declares the playback contract for cloud message media: video and audio play, pause, resume and
 * stop, downloads, sharing, snapshots, MJPEG conversion, playback speed and voice, message
 * deletion and cloud-service queries. It also supplies the message codes and the success and fail
 * codes an implementation reports. Three default methods let an implementation skip the enhanced
 * or cloud-video variants: two of them forward to the plain methods, and the third returns null.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.model;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.ipccamerasdk.msgvideo.IThingCloudVideo;
import com.calverex.smart.camera.ipccamerasdk.msgvideo.MediaProcessOption;

import java.util.List;

public interface IMessageCenterVideoPlayModel {


    /**
     * Base for every message code below. Each code is this base plus a fixed offset: 1 to 11, 16,
     * or 902 to 915. No two offsets are the same, so each code has its own value, for example PLAY
     * is base plus 2 and SNAPSHOT_FAIL is base plus 914.
     */
    int MSG_CLOUD_MEDIA_DEVICE = 10099;

    int MSG_CLOUD_VIDEO_INFO = MSG_CLOUD_MEDIA_DEVICE + 1;
    int MSG_CLOUD_VIDEO_PLAY = MSG_CLOUD_MEDIA_DEVICE + 2;
    int MSG_CLOUD_VIDEO_PAUSE = MSG_CLOUD_MEDIA_DEVICE + 3;
    int MSG_CLOUD_VIDEO_RESUME = MSG_CLOUD_MEDIA_DEVICE + 4;
    int MSG_CLOUD_VIDEO_STOP = MSG_CLOUD_MEDIA_DEVICE + 5;
    int MSG_CLOUD_VIDEO_MUTE = MSG_CLOUD_MEDIA_DEVICE + 6;
    int MSG_CLOUD_VIDEO_DOWNLOAD = MSG_CLOUD_MEDIA_DEVICE + 7;
    int MSG_CLOUD_VIDEO_DOWNLOAD_PROGRESS = MSG_CLOUD_MEDIA_DEVICE + 8;
    int MSG_CLOUD_VIDEO_DOWNLOAD_FINISH = MSG_CLOUD_MEDIA_DEVICE + 9;
    int MSG_CLOUD_VIDEO_DOWNLOAD_STOP = MSG_CLOUD_MEDIA_DEVICE + 10;
    int MSG_CLOUD_VIDEO_UNMUTE = MSG_CLOUD_MEDIA_DEVICE + 11;
    //录音
    int MSG_CLOUD_AUDIO_PLAY = MSG_CLOUD_MEDIA_DEVICE + 902;
    int MSG_CLOUD_AUDIO_PAUSE = MSG_CLOUD_MEDIA_DEVICE + 903;
    int MSG_CLOUD_AUDIO_RESUME = MSG_CLOUD_MEDIA_DEVICE + 904;
    int MSG_CLOUD_AUDIO_STOP = MSG_CLOUD_MEDIA_DEVICE + 905;
    int MSG_DELETE_MESSAGE = MSG_CLOUD_MEDIA_DEVICE + 906;
    int MSG_GET_CLOUD_STORAGE_BANNER = MSG_CLOUD_MEDIA_DEVICE + 907;
    int MSG_QUERY_CLOUD_SERVICE_STATUS = MSG_CLOUD_MEDIA_DEVICE + 908;

    int MSG_CLOUD_VIDEO_SHARE = MSG_CLOUD_MEDIA_DEVICE + 909;
    int MSG_CLOUD_VIDEO_SHARE_PROGRESS = MSG_CLOUD_MEDIA_DEVICE + 910;
    int MSG_CLOUD_VIDEO_SHARE_FINISH = MSG_CLOUD_MEDIA_DEVICE + 911;
    int MSG_CLOUD_VIDEO_SHARE_STOP = MSG_CLOUD_MEDIA_DEVICE + 912;
    //截图
    int MSG_CLOUD_VIDEO_SNAPSHOT_SUCCESS = MSG_CLOUD_MEDIA_DEVICE + 913;
    int MSG_CLOUD_VIDEO_SNAPSHOT_FAIL = MSG_CLOUD_MEDIA_DEVICE + 914;

    int MSG_CLOUD_STORY_VIDEO_PLAY = MSG_CLOUD_MEDIA_DEVICE + 915;

    /**
     * Its offset of 16 sits between the video block (1 to 11) and the 902 block. A new code should
     * take an offset that none of these already uses.
     */
    int MSG_CLOUD_VIDEO_FINISH = MSG_CLOUD_MEDIA_DEVICE + 16;

    /**
     * Result codes that travel with a message, separate from the message codes above.
     */
    int OPERATE_SUCCESS = 0;
    int OPERATE_FAIL = 1;


    void playVideo(String url, int msgId, String action);

    void startCloudVideoDownload(String fileUrl, String key, MediaProcessOption processOption);

    /**
     * 根据fileInfo播放
     *
     * @param fileInfo fileInfo
     */
    void playVideoMessageWithFileInfo(String fileInfo, int type);

    /**
     * 根据fileInfo播放
     *
     * @param fileInfo fileInfo
     */
    void playCloudDataWithFileInfo(String fileInfo, int type);


    void pauseVideo(int msgId);

    void resumeVideo(int msgId);

    void stopVideo(int msgId);

    void downloadVideo(String url, String key);

    void startConvertMJPEGVideo(String srcPath, String dstPath, String mjepgPrefix, OperationDelegateCallBack callBack);

    void cancelConvertMJPEGVideo();

    void downloadVideoMessageWithFileInfo(String fileInfo);

    void snapshot(int msgId, String path);

    /**
     * An implementation that does not override this takes the same path as a plain snapshot with
     * the same msgId and path.
     */
    default void snapshotWithEnhanced(int msgId, String path) {
        snapshot(msgId, path);
    }

    void playVideoVoice();

    void stopVideoVoice();

    void cancelDownload();

    void shareVideo(String url, String path);

    void generateMonitor(IRegistorIOTCListener listener);

    void playMultiVideoSpeed(int speed);

    boolean isVoicePlaying();

    int getPlaySpeed();

    boolean isDownloading();

    boolean isPlaying();

    void onDestroy();

    void onResume();

    void deleteMessage(List<String> ids);

    /**
     * The return type is a nested type of the concrete model class, so this interface is tied to
     * that class.
     */
    NewMessageCenterVideoPlayModel.CloudPlayState getPlayState();

    void getCloudBannerInfo(String ddId);

    void queryCloudServiceStatus(String devId);

    void cancelShareVideo();

    /**
     * The default returns null, so callers must expect no cloud video object from implementations
     * that don't override it.
     */
    default IThingCloudVideo obtainCloudVideo() {
        return null;
    }

    /**
     * Without an override, this is just startCloudVideoDownload with the same arguments.
     */
    default void startCloudVideoDownloadWithEnhanced(String fileUrl, String key, MediaProcessOption processOption) {
        startCloudVideoDownload(fileUrl, key, processOption);
    }
}
