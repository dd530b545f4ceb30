package com.calverex.smart.ipc.messagecenter.model;

import java.util.List;

/**
 * An audio message's player: results go to the presenter's handler as 11001 (play), 11002
 * (pause), 11003 (resume), 11004 (end) with arg1 0 or 1, and 10100 (progress map).
 */
public interface ICameraAudioModel {

    void playAudio2(String audioUrl, String encryptKey);

    void playAudio(String audioUrl, String encryptKey, int startSeconds);

    void pauseAudio();

    void resumeAudio();

    void stopAudio();

    void onStopAudio();

    void setMute(int mute);

    void onResume();

    void onPause();

    void onDestroy();

    void deleteMessage(List<String> ids);

    void getCloudBannerInfo(String devId);

    void queryCloudServiceStatus(String devId);
}
