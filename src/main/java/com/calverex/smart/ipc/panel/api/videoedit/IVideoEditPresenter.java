/*
 * The video edit screen's presenter: it starts, pauses and stops the video, and most of its cache,
 * id, audio and edit calls match IVideoEditModel's by name and signature. It adds a video
 * download, an overlay audio download, choosing and removing an effect, and closing the overlay
 * audio.
 */
package com.calverex.smart.ipc.panel.api.videoedit;

import android.content.Context;

public interface IVideoEditPresenter {

    void startVideo(String url);

    void pauseVideo();

    void stopVideo();

    void createCacheDir(Context context);

    String getOverlayAudioCache();

    String getVideoCache();

    void setHomeId(String homeId);

    void setStockId(long stockId);

    String getHomeId();

    long getStockId();

    void fetchOverlayAudioList();

    void setOriginVideoData(String originVideoPath);

    void downloadVideo(Context context, String path, String fileName);

    void editVideo(Context context, boolean isTemp, String srcPath, String dstPath, VideoEffectType destType,
                   VideoEditOperationCallback callback, VideoEditProgressCallback progressCallback);

    void cancelEditVideo();

    void downloadOverlayAudio(Context context, String srcPath, String dstPath, VideoEditOperationCallback callback);

    boolean isEnableOriginAudio();

    void enableOriginAudio(boolean isEnable);

    boolean isEnableOverlayAudio();

    void enableOverlayAudio(boolean isEnable);

    /**
     * Unlike the model's setter this also takes the file name, the same pair
     * IVideoEditView.onViewSetOverlayAudioPath receives.
     */
    void setOverlayAudioFilePath(String filePath, String fileName);

    void setOriginAudioVolume(float volume);

    float getOriginAudioVolume();

    void setOverlayAudioVolume(float volume);

    float getOverlayAudioVolume();

    boolean hasOriginAudio();

    void removeVideoEffect();

    void selectVideoEffect(Context context, VideoEffectType videoEffectType);

    void closeOverlayAudio();
}
