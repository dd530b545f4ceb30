/*
 * Callbacks through which the audio message presenter drives its view: the playing and paused
 * states, play progress, closing the screen, the result of deleting the message, and the cloud
 * banner and service status.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.view;

import com.calverex.smart.android.camera.sdk.bean.CloudStatusBean;
import com.calverex.smart.ipc.panel.api.playback.banner.CameraCloudBannerBean;

import java.util.Map;

/**
 * What NewMessageCenterAudioPresenter tells its audio message view.
 */
public interface INewMessageCenterAudioView {

    void showAudioPlaying();

    void showAudioPause();

    void updatePlayProgress(Map<String, Long> progressMap);

    void finishActivity();

    void deleteMessageSuccess(String messageId);

    void deleteMessageFail();

    void cloudBanner(CameraCloudBannerBean cameraCloudBannerBean);

    void cloudServiceStatus(CloudStatusBean cloudStatusBean);
}
