/*
 * Callbacks the video edit screen receives: the overlay audio list or its failure, the download
 * and convert dialogs with float progress and outcome, audio volume and switch changes, and which
 * effect video to play or drop.
 */
package com.calverex.smart.ipc.panel.api.videoedit;

import java.util.ArrayList;

public interface IVideoEditView {

    /**
     * A raw ArrayList, so its element type is not fixed here.
     */
    void onViewFetchOverlayAudioList(ArrayList list);

    void onViewFetchOverlayAudioListFail();

    void onViewShowDownloadDialog();

    void onViewHideDownloadDialog();

    void onViewDownloadSuccess();

    void onViewDownloadFail();

    void onViewDownloadProgress(float progress);

    void onViewCancelVideoEffect(String path, VideoEffectType type);

    void onViewSetOriginAudioVolume(float volume);

    void onViewEnableOverlayAudio(boolean enable);

    void onViewSetOverlayAudioVolume(float volume);

    void onViewSetOverlayAudioPath(String filePath, String fileName);

    void onViewRemoveVideoEffect(String path);

    void onViewStartPlayEffectVideo(String path);

    void onViewShowConvertDialog();

    void onViewHideConvertDialog();

    void onViewConvertFail();

    void onViewConvertProgress(float progress);
}
