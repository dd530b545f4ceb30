/*
 * Holds a video edit session's state and does its slow work: cache directories, home and stock
 * ids, the original and per-effect video paths, the chosen model and overlay audio, audio switches
 * and volumes. Fetching the audio list and the model, downloading files and editing all report
 * through VideoEditOperationCallback; editing also reports progress and has a cancel call.
 */
package com.calverex.smart.ipc.panel.api.videoedit;

import android.content.Context;

public interface IVideoEditModel {

    void createCacheDir(Context context);

    String getOverlayAudioCache();

    String getVideoCache();

    String getModelCache();

    void setHomeId(String homeId);

    String getHomeId();

    void setStockId(long stockId);

    long getStockId();

    void fetchOverlayAudioList(VideoEditOperationCallback callback);

    void fetchModel(VideoEditOperationCallback callback);

    void setOriginVideoData(String originVideoPath);

    VideoEffectType getCurrentVideoEffectType();

    void setCurrentVideoEffectType(VideoEffectType type);

    String getCurrentPlayingVideoPath();

    void setCurrentPlayingVideoPath(String path);

    /**
     * One video path per VideoEffectType: putVideoFilePathByType stores it and this reads it back
     * by the same type.
     */
    String getVideoFilePathByType(VideoEffectType type);

    void putVideoFilePathByType(VideoEffectType type, String path);

    String getCurrentModelPath();

    void setCurrentModelPath(String path);

    String getCurrentModelName();

    void setCurrentModelName(String name);

    String getCurrentModelDownloadUrl();

    void setCurrentModelDownloadUrl(String url);

    void downloadFile(Context context, String url, String dstPath, VideoEditOperationCallback callback);

    /**
     * Edits srcPath into dstPath with effect destType; callback hears the outcome and
     * progressCallback the progress, and cancelEditVideo is its cancel call.
     */
    void editVideo(Context context, boolean isTemp, String srcPath, String dstPath, VideoEffectType destType,
                   VideoEditOperationCallback callback, VideoEditProgressCallback progressCallback);

    void cancelEditVideo();

    String getOverlayAudioFilePath();

    void setOverlayAudioFilePath(String filePath);

    boolean isEnableOriginAudio();

    void enableOriginAudio(boolean isEnable);

    boolean isEnableOverlayAudio();

    void enableOverlayAudio(boolean isEnable);

    float getOriginAudioVolume();

    void setOriginAudioVolume(float volume);

    float getOverlayAudioVolume();

    void setOverlayAudioVolume(float volume);

    boolean hasOriginAudio();
}
