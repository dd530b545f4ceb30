/*
 * Callbacks through which the message video presenter drives its screen: playback start, progress,
 * state and end, voice on and off, snapshots, downloads and shares with their progress dialogs,
 * the cloud banner and service status, and the outcome of deleting the message. The presenter
 * decides when each callback is made.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.view;

import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean;
import com.calverex.smart.ipc.messagecenter.videoplayer.VideoPlayerController;
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean;

import java.util.Map;

/**
 * What NewMessageCenterVideoPlayerPresenter tells its message video screen.
 */
public interface IMessageCenterVideoPlayView {

    void startPlay();

    void updatePlayProgress(Map<String, Long> progressMap);

    void updatePlayStateView(VideoPlayerController.VideoPlayState playState);

    void stopPlay();

    void finishPlay();

    void playError();

    void playVoice(boolean isPlay);

    void showToast(int toastId);

    void finishActivity();

    void onSnapShootResult(boolean result, String path);

    void showDownloadDialog();

    void showDownloadProgress(int progress);

    void hideDownloadDialog();

    void cloudBanner(CameraCloudBannerBean cameraCloudBannerBean);

    void cloudServiceStatus(CloudStatusBean cloudStatusBean);

    /**
     * Receives the id of the deleted message.
     */
    void deleteMessageSuccess(String messageId);

    void deleteMessageFail();

    void showShareDialog();

    void hideShareDialog();

    void showShareProgress(int progress);
}
