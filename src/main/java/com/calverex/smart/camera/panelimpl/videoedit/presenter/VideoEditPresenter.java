/*
 * Presenter for a video-edit screen that forwards most settings calls to the model, drives the
 * view through its onView callbacks, and sends analytics events through a camera event report
 * service it looks up on every report. Editing goes through editVideo, which makes sure an AI
 * model file exists locally before handing the job to the model. It either reuses a cached copy
 * named by version and name, or fetches and downloads the selected model. selectVideoEffect uses
 * editVideo to convert the unedited video into a temporary effect video and remembers its path per
 * effect type. downloadVideo uses it to export the currently playing file into a download folder.
 * The current effect type and current playing path held by the model are the shared state these
 * methods read and update, so they must be set before any event that reports them.
 */
package com.calverex.smart.camera.panelimpl.videoedit.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.camera.panelimpl.videoedit.model.VideoEditModel;
import com.calverex.smart.camera.panelimpl.videoedit.utils.DownloadVideoUtil;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.panel.api.AbsCameraEventReportService;
import com.calverex.smart.ipc.panel.api.base.basemvp.BasePresenter;
import com.calverex.smart.ipc.panel.api.base.basemvp.livedata.LiveDataObserver;
import com.calverex.smart.ipc.panel.api.videoedit.IVideoEditModel;
import com.calverex.smart.ipc.panel.api.videoedit.IVideoEditPresenter;
import com.calverex.smart.ipc.panel.api.videoedit.IVideoEditView;
import com.calverex.smart.ipc.panel.api.videoedit.VideoEditBean;
import com.calverex.smart.ipc.panel.api.videoedit.VideoEditOperationCallback;
import com.calverex.smart.ipc.panel.api.videoedit.VideoEditProgressCallback;
import com.calverex.smart.ipc.panel.api.videoedit.VideoEffectType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class VideoEditPresenter extends BasePresenter<IVideoEditModel, IVideoEditView> implements IVideoEditPresenter {

    private static final String TAG = "[VideoEdit]VideoEditPresenter";
    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onObserverChanged(String key, Object value, LiveDataObserver observer) {

    }

    /**
     * Builds a new VideoEditModel on every call rather than returning a stored one.
     */
    @Override
    public IVideoEditModel getModel() {
        return new VideoEditModel();
    }

    @Override
    public void startVideo(String url) {

    }

    @Override
    public void pauseVideo() {

    }

    @Override
    public void stopVideo() {

    }

    @Override
    public void createCacheDir(Context context) {
        mIModel.createCacheDir(context);
    }

    @Override
    public String getOverlayAudioCache() {
        return mIModel.getOverlayAudioCache();
    }

    /**
     * selectVideoEffect places converted effect videos directly under this cache path.
     */
    @Override
    public String getVideoCache() {
        return mIModel.getVideoCache();
    }

    @Override
    public void setHomeId(String homeId) {
        mIModel.setHomeId(homeId);
    }

    @Override
    public void setStockId(long stockId) {
        mIModel.setStockId(stockId);
    }

    @Override
    public String getHomeId() {
        return mIModel.getHomeId();
    }

    @Override
    public long getStockId() {
        return mIModel.getStockId();
    }

    /**
     * On success the view always receives a list, never null. A failure reaches the view without
     * the error code or message.
     */
    @Override
    public void fetchOverlayAudioList() {
        mIModel.fetchOverlayAudioList(new VideoEditOperationCallback() {
            @Override
            public void onSuccess(Object data) {
                // A null result becomes an empty list; the raw cast expects the model to deliver
                // an ArrayList.
                ArrayList list = data == null ? new ArrayList<>() : (ArrayList) data;
                mIView.onViewFetchOverlayAudioList(list);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, Object resultData) {
                mIView.onViewFetchOverlayAudioListFail();
            }
        });
    }

    @Override
    public void setOriginVideoData(String originVideoPath) {
        mIModel.setOriginVideoData(originVideoPath);
    }

    /**
     * The output file is written to path + fileName joined with no separator, so path needs a
     * trailing slash. For example, "/sdcard/DCIM/" and "a.mp4" give "/sdcard/DCIM/a.mp4", while
     * "/sdcard/DCIM" would give "/sdcard/DCIMa.mp4".
     */
    @Override
    public void downloadVideo(Context context, String path, String fileName) {
        File downFile = new File(path);
        // mkdirs also creates any missing parent folders; its boolean result is not checked.
        if (!downFile.exists()) downFile.mkdirs();
        // Read once at call time. The effect type is used only in the log line, and the playing
        // path is the source that gets exported.
        final VideoEffectType currentVideoEffectType = mIModel.getCurrentVideoEffectType();
        String currentFilePath = mIModel.getCurrentPlayingVideoPath();
        // The utility hands the presenter a CacheCallback, and the presenter performs the write
        // itself through editVideo. cacheCallback.onSuc is called after the edit ends, whether it
        // succeeded or failed.
        DownloadVideoUtil.INSTANCE.downloadCameraMedia(context, fileName, path, new Function1<DownloadVideoUtil.CacheCallback,
                Unit>() {
            @Override
            public Unit invoke(DownloadVideoUtil.CacheCallback cacheCallback) {
                mIView.onViewShowDownloadDialog();
                L.i(TAG, "downloadVideo, onVideoEffectType, type," + currentVideoEffectType + ", srcPath," + currentFilePath);
                // isTemp is false and destType is NONE here. When currentFilePath is an effect
                // video produced by selectVideoEffect, the effect is already part of the source
                // file.
                editVideo(context, false, currentFilePath, path + fileName, VideoEffectType.VIDEO_EFFECT_TYPE_NONE,
                        new VideoEditOperationCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // When no report service is registered, reporting is skipped but the view
                        // is still told about the success below.
                        AbsCameraEventReportService cameraEventReportService = (AbsCameraEventReportService)
                                com.calverex.smart.api.service.MicroServiceManager.getInstance()
                                .findServiceByInterface(AbsCameraEventReportService.class.getName());
                        if (cameraEventReportService != null) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("operation", "video_export");
                            map.put("model_name", mIModel.getCurrentModelName());
                            // Reads the model again at success time, not the value captured before
                            // the export started.
                            map.put("model_detect_type", mIModel.getCurrentVideoEffectType().getValue());
                            map.put("model_path", mIModel.getCurrentModelDownloadUrl());
                            // music_name is the overlay file's base name only while overlay audio
                            // is enabled. For example, /a/b/song.mp3 gives song.mp3. With overlay
                            // audio off it is reported as an empty string.
                            String musicName = mIModel.getOverlayAudioFilePath();
                            if (mIModel.isEnableOverlayAudio()) {
                                if (!TextUtils.isEmpty(mIModel.getOverlayAudioFilePath())) {
                                    musicName = new File(mIModel.getOverlayAudioFilePath()).getName();
                                }
                            } else {
                                musicName = "";
                            }
                            map.put("music_name", musicName);
                            // The mute flags are the inverses of the enable flags, so src_mute is
                            // true when origin audio is disabled.
                            map.put("src_volume", mIModel.getOriginAudioVolume());
                            map.put("src_mute", !mIModel.isEnableOriginAudio());
                            map.put("music_mute", !mIModel.isEnableOverlayAudio());
                            cameraEventReportService.sendWonderfulTimeEvent(map);
                        }
                        // The progress dialog is hidden before the success state is shown, and the
                        // same order is kept on failure.
                        mIView.onViewHideDownloadDialog();
                        mIView.onViewDownloadSuccess();
                        L.i(TAG, "downloadVideo, editVideo success, path=" + currentFilePath);
                        cacheCallback.onSuc();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg, Object resultData) {
                        mIView.onViewHideDownloadDialog();
                        mIView.onViewDownloadFail();
                        L.i(TAG, "downloadVideo, editVideo fail, errorCode=" + errorCode + ",errorMsg=" + errorMsg);
                        cacheCallback.onSuc();
                    }
                }, new VideoEditProgressCallback() {
                    @Override
                    public void onProgress(float dataProgress) {
                        mIView.onViewDownloadProgress(dataProgress);
                    }
                });
                // Function1 must return the Kotlin Unit type; returning null from Java satisfies
                // the signature.
                return null;
            }
        }, null);
    }

    /**
     * Ensures a model file exists before delegating to mIModel.editVideo with the same arguments.
     * Failures are reported with code 10 when no selected model is found, 11 when the model
     * download fails, and 12 when fetching the model list fails. A null callback means these
     * failures are only logged.
     */
    @Override
    public void editVideo(Context context, boolean isTemp, String srcPath, String dstPath, VideoEffectType destType,
                          VideoEditOperationCallback callback, VideoEditProgressCallback progressCallback) {
        // An empty model path and a path whose file no longer exists both lead to fetching the
        // model list.
        File modelFile = null;
        if (!TextUtils.isEmpty(mIModel.getCurrentModelPath())) {
            modelFile = new File(mIModel.getCurrentModelPath());
        }
        if (modelFile == null || !modelFile.exists()) {
            // No local model yet: fetch the model list, then use or download the selected model
            mIModel.fetchModel(new VideoEditOperationCallback() {
                @Override
                public void onFailure(String errorCode, String errorMsg, Object resultData) {
                    L.i(TAG, "editVideo, fetchModel fail, errorCode=" + errorCode + ",errorMsg=" + errorMsg);
                    if (callback != null) {
                        callback.onFailure("12", "fetchModel fail", null);
                    }
                }
                @Override
                public void onSuccess(Object data) {
                    // A null list becomes empty, which leaves the URL empty and ends in code 10.
                    ArrayList<VideoEditBean> list = data == null ? new ArrayList<>() : (ArrayList<VideoEditBean>) data;
                    String selectModelFileDownloadUrl = "";
                    String selectModelName = "";
                    String selectModelFileVersion = "";
                    // The first bean marked as selected wins; later ones are ignored.
                    for (VideoEditBean bean : list) {
                        if (bean.isSelect()) {
                            selectModelFileDownloadUrl = bean.getFileUrl();
                            selectModelName = bean.getFileName();
                            selectModelFileVersion = bean.getVersion();
                            break;
                        }
                    }
                    // Names the cached file version + "_" + name, for example version "1.2" and
                    // name "seg.bin" give "1.2_seg.bin". Because the result always contains the
                    // underscore, only an empty download URL takes the code 10 branch below.
                    String modelFileName = selectModelFileVersion + "_" + selectModelName;
                    if (!TextUtils.isEmpty(selectModelFileDownloadUrl) && !TextUtils.isEmpty(modelFileName)) {
                        // The model cache folder is joined with "/", so a given version and name
                        // always map to one local file.
                        String downloadPath = mIModel.getModelCache() + "/" + modelFileName;
                        // If a file already exists at that name it is reused without downloading
                        // again.
                        if (new File(downloadPath).exists()) {
                            L.i(TAG, "editVideo, fetchModel, has exist model file");
                            // Path, name and URL are stored before editing so that the export
                            // report and reportVideoEffectEvent later read this model's name and
                            // URL.
                            mIModel.setCurrentModelPath(downloadPath);
                            mIModel.setCurrentModelName(selectModelName);
                            mIModel.setCurrentModelDownloadUrl(selectModelFileDownloadUrl);
                            mIModel.editVideo(context, isTemp, srcPath, dstPath, destType, callback, progressCallback);
                        } else {
                            // Copies into effectively final locals, because the loop-assigned
                            // variables cannot be captured by the anonymous callback.
                            String finalSelectModelName = selectModelName;
                            String finalSelectModelFileDownloadUrl = selectModelFileDownloadUrl;
                            mIModel.downloadFile(context, selectModelFileDownloadUrl, downloadPath, new VideoEditOperationCallback() {
                                @Override
                                public void onSuccess(Object result) {
                                    // The model path is stored only after a successful download.
                                    // After a failed download the next editVideo call fetches the
                                    // list again.
                                    mIModel.setCurrentModelPath(downloadPath);
                                    mIModel.setCurrentModelName(finalSelectModelName);
                                    mIModel.setCurrentModelDownloadUrl(finalSelectModelFileDownloadUrl);
                                    mIModel.editVideo(context, isTemp, srcPath, dstPath, destType, callback, progressCallback);
                                }

                                @Override
                                public void onFailure(String errorCode, String errorMsg, Object resultData) {
                                    L.i(TAG, "editVideo, downloadFile fail, errorCode=" + errorCode + ",errorMsg=" + errorMsg);
                                    if (callback != null) {
                                        callback.onFailure("11", "download " +
                                                "Model fail", null);
                                    }
                                }
                            });
                        }
                    } else {
                        L.i(TAG, "editVideo, fetchModel, not find model file");
                        if (callback != null) {
                            callback.onFailure("10", "fetchModel, not find model file", null);
                        }
                    }
                }
            });
        } else {
            L.i(TAG, "model file exist");
            mIModel.editVideo(context, isTemp, srcPath, dstPath, destType, callback, progressCallback);
        }
    }

    /**
     * Stops any running edit and falls back to the unedited video. The view receives that path
     * together with NONE so it can restart playback.
     */
    @Override
    public void cancelEditVideo() {
        mIModel.cancelEditVideo();
        mIModel.setCurrentVideoEffectType(VideoEffectType.VIDEO_EFFECT_TYPE_NONE);
        String path = mIModel.getVideoFilePathByType(VideoEffectType.VIDEO_EFFECT_TYPE_NONE);
        mIModel.setCurrentPlayingVideoPath(path);
        mIView.onViewCancelVideoEffect(path, VideoEffectType.VIDEO_EFFECT_TYPE_NONE);
    }

    /**
     * Uses the same model download call that editVideo uses for model files, with srcPath in the
     * URL position.
     */
    @Override
    public void downloadOverlayAudio(Context context, String srcPath, String dstPath, VideoEditOperationCallback callback) {
        mIModel.downloadFile(context, srcPath, dstPath, callback);
    }

    @Override
    public boolean isEnableOriginAudio() {
        return mIModel.isEnableOriginAudio();
    }

    /**
     * When disabled, the view is set to volume 0 without writing 0 to the model. When enabled, the
     * view is set to the volume the model holds.
     */
    @Override
    public void enableOriginAudio(boolean isEnable) {
        mIModel.enableOriginAudio(isEnable);
        if (isEnable) mIView.onViewSetOriginAudioVolume(mIModel.getOriginAudioVolume());
        else mIView.onViewSetOriginAudioVolume(0);

        AbsCameraEventReportService cameraEventReportService = (AbsCameraEventReportService)
                com.calverex.smart.api.service.MicroServiceManager.getInstance()
                .findServiceByInterface(AbsCameraEventReportService.class.getName());
        if (cameraEventReportService != null) {
            HashMap<String, Object> map = new HashMap<>();
            // The event records only the direction of the toggle: src_open or src_close.
            map.put("operation", isEnable ? "src_open" : "src_close");
            cameraEventReportService.sendWonderfulTimeEvent(map);
        }
    }

    @Override
    public boolean isEnableOverlayAudio() {
        return mIModel.isEnableOverlayAudio();
    }

    /**
     * Same pattern as enableOriginAudio, but the view is also told the enabled state so it can
     * update the overlay controls.
     */
    @Override
    public void enableOverlayAudio(boolean isEnable) {
        mIModel.enableOverlayAudio(isEnable);
        mIView.onViewEnableOverlayAudio(isEnable);
        if (isEnable) mIView.onViewSetOverlayAudioVolume(mIModel.getOverlayAudioVolume());
        else mIView.onViewSetOverlayAudioVolume(0);

        AbsCameraEventReportService cameraEventReportService = (AbsCameraEventReportService)
                com.calverex.smart.api.service.MicroServiceManager.getInstance()
                .findServiceByInterface(AbsCameraEventReportService.class.getName());
        if (cameraEventReportService != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("operation", isEnable ? "music_open" : "music_close");
            cameraEventReportService.sendWonderfulTimeEvent(map);
        }
    }

    /**
     * A music_select event is sent only for a non-empty path, so clearing the path updates model
     * and view silently. closeOverlayAudio sends the deselect event.
     */
    @Override
    public void setOverlayAudioFilePath(String filePath, String fileName) {
        mIModel.setOverlayAudioFilePath(filePath);
        mIView.onViewSetOverlayAudioPath(filePath, fileName);

        if (!TextUtils.isEmpty(filePath)) {
            AbsCameraEventReportService cameraEventReportService = (AbsCameraEventReportService)
                    com.calverex.smart.api.service.MicroServiceManager.getInstance()
                    .findServiceByInterface(AbsCameraEventReportService.class.getName());
            if (cameraEventReportService != null) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("operation", "music_select");
                map.put("music_name", fileName);
                cameraEventReportService.sendWonderfulTimeEvent(map);
            }
        }
    }

    /**
     * Each change is stored, shown and reported with its float value, so repeated calls send
     * repeated events.
     */
    @Override
    public void setOriginAudioVolume(float volume) {
        mIModel.setOriginAudioVolume(volume);
        mIView.onViewSetOriginAudioVolume(volume);

        AbsCameraEventReportService cameraEventReportService = (AbsCameraEventReportService)
                com.calverex.smart.api.service.MicroServiceManager.getInstance()
                .findServiceByInterface(AbsCameraEventReportService.class.getName());
        if (cameraEventReportService != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("operation", "src_volume_edit");
            map.put("volume_value", volume);
            cameraEventReportService.sendWonderfulTimeEvent(map);
        }
    }

    @Override
    public float getOriginAudioVolume() {
        return mIModel.getOriginAudioVolume();
    }

    @Override
    public void setOverlayAudioVolume(float volume) {
        mIModel.setOverlayAudioVolume(volume);
        mIView.onViewSetOverlayAudioVolume(volume);
        AbsCameraEventReportService cameraEventReportService = (AbsCameraEventReportService)
                com.calverex.smart.api.service.MicroServiceManager.getInstance()
                .findServiceByInterface(AbsCameraEventReportService.class.getName());
        if (cameraEventReportService != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("operation", "music_volume_edit");
            map.put("volume_value", volume);
            cameraEventReportService.sendWonderfulTimeEvent(map);
        }
    }

    @Override
    public float getOverlayAudioVolume() {
        return mIModel.getOverlayAudioVolume();
    }

    @Override
    public boolean hasOriginAudio() {
        return mIModel.hasOriginAudio();
    }

    /**
     * Does nothing but log an error when nothing is playing yet. Otherwise it switches back to the
     * unedited video without sending an event, unlike selectVideoEffect with NONE.
     */
    @Override
    public void removeVideoEffect() {
        if (TextUtils.isEmpty(mIModel.getCurrentPlayingVideoPath())) {
            L.e(TAG, "removeVideoEffect, currentPlayingVideoPath is empty");
            return;
        }
        mIModel.setCurrentVideoEffectType(VideoEffectType.VIDEO_EFFECT_TYPE_NONE);
        String path = mIModel.getVideoFilePathByType(VideoEffectType.VIDEO_EFFECT_TYPE_NONE);
        mIModel.setCurrentPlayingVideoPath(path);
        mIView.onViewRemoveVideoEffect(path);
    }

    /**
     * There are three cases. NONE plays the unedited video at once. An effect whose converted file
     * still exists is replayed from that file. Any other effect is converted through editVideo
     * while a dialog shows progress.
     */
    @Override
    public void selectVideoEffect(Context context, VideoEffectType videoEffectType) {
        // The source is always the unedited video, so effects are never applied on top of one
        // another.
        String srcPath = mIModel.getVideoFilePathByType(VideoEffectType.VIDEO_EFFECT_TYPE_NONE);
        L.i(TAG, "selectVideoEffect,type=" + videoEffectType + ",srcPath=" + srcPath);
        // With no unedited video recorded, the call returns without informing the view.
        if (TextUtils.isEmpty(srcPath)) {
            return;
        }
        if (videoEffectType == VideoEffectType.VIDEO_EFFECT_TYPE_NONE) {
            mIModel.setCurrentVideoEffectType(VideoEffectType.VIDEO_EFFECT_TYPE_NONE);
            mIModel.setCurrentPlayingVideoPath(srcPath);
            mIView.onViewStartPlayEffectVideo(srcPath);
            reportVideoEffectEvent();
        } else {
            String dstPath = mIModel.getVideoFilePathByType(videoEffectType);
            // The stored path is reused only while its file still exists on disk; otherwise a new
            // conversion runs.
            if (!TextUtils.isEmpty(dstPath) && new File(dstPath).exists()) {
                mIModel.setCurrentVideoEffectType(videoEffectType);
                mIModel.setCurrentPlayingVideoPath(dstPath);
                L.i(TAG, "selectVideoEffect has exist video, path=" + dstPath);
                mIView.onViewStartPlayEffectVideo(dstPath);
                reportVideoEffectEvent();
            } else {
                mIView.onViewShowConvertDialog();
                // The output goes to the video cache as convert-<type name>-<source file name>.
                // For example, source "/d/clip.mp4" gives "<videoCache>/convert-<type
                // name>-clip.mp4".
                editVideo(context, true, srcPath,
                                getVideoCache() + "/convert-" + videoEffectType.name() + "-" + new File(srcPath).getName(),
                                videoEffectType, new VideoEditOperationCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        mIView.onViewHideConvertDialog();
                        // On success the model delivers the output path as a String. State is
                        // changed only here, so a failed conversion keeps the previous selection.
                        String convertedPath = (String) result;
                        mIModel.setCurrentVideoEffectType(videoEffectType);
                        mIModel.setCurrentPlayingVideoPath(convertedPath);
                        L.i(TAG, "selectVideoEffect,editVideo success, path=" + convertedPath);
                        // Recording the path lets the next selection of this type take the cached
                        // branch above.
                        mIModel.putVideoFilePathByType(videoEffectType, convertedPath);
                        mIView.onViewStartPlayEffectVideo(convertedPath);
                        reportVideoEffectEvent();
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg, Object resultData) {
                        mIView.onViewHideConvertDialog();
                        mIView.onViewConvertFail();
                        L.i(TAG, "selectVideoEffect, editVideo fail, errorCode=" + errorCode + ",errorMsg=" + errorMsg);
                    }
                }, new VideoEditProgressCallback() {
                    @Override
                    public void onProgress(float dataProgress) {
                        mIView.onViewConvertProgress(dataProgress);
                    }
                });
            }
        }
    }

    /**
     * Reads the current effect type from the model, so callers set it first. With NONE the model
     * name and URL are sent as empty strings.
     */
    private void reportVideoEffectEvent() {
        boolean isNotEffect = VideoEffectType.VIDEO_EFFECT_TYPE_NONE == mIModel.getCurrentVideoEffectType();
        AbsCameraEventReportService cameraEventReportService = (AbsCameraEventReportService)
                com.calverex.smart.api.service.MicroServiceManager.getInstance()
                .findServiceByInterface(AbsCameraEventReportService.class.getName());
        if (cameraEventReportService != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("operation", "AIImage_select");
            map.put("model_file_name", isNotEffect ? "" : mIModel.getCurrentModelName());
            map.put("model_file_url", isNotEffect ? "" : mIModel.getCurrentModelDownloadUrl());
            map.put("model_detect_type", mIModel.getCurrentVideoEffectType().getValue());
            cameraEventReportService.sendWonderfulTimeEvent(map);
        }
    }

    /**
     * Only reports the deselect event. It changes neither the model nor the view.
     */
    @Override
    public void closeOverlayAudio() {
        AbsCameraEventReportService cameraEventReportService = (AbsCameraEventReportService)
                com.calverex.smart.api.service.MicroServiceManager.getInstance()
                .findServiceByInterface(AbsCameraEventReportService.class.getName());
        if (cameraEventReportService != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("operation", "music_disSelect");
            cameraEventReportService.sendWonderfulTimeEvent(map);
        }
    }
}
