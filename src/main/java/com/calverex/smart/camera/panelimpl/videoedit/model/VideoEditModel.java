/*
 * Holds the video edit screen's state and runs its network, file and effect work. createCacheDir
 * sets the three cache directory paths, which stay null until it runs. videoPaths keeps one clip
 * path per effect type: setOriginVideoData stores the origin under VIDEO_EFFECT_TYPE_NONE and
 * resets the current type and playing path, and hasOriginAudio later reads that same entry. Both
 * list fetches go through fetchList, which posts the stored homeId. downloadFile copies on its own
 * thread and reports back on the main thread through handler; editVideo hands the effects object
 * the model path set earlier with setCurrentModelPath.
 */
package com.calverex.smart.camera.panelimpl.videoedit.model;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.ipc.panel.api.videoedit.IVideoEditModel;
import com.calverex.smart.ipc.panel.api.videoedit.VideoEditBean;
import com.calverex.smart.ipc.panel.api.videoedit.VideoEditOperationCallback;
import com.calverex.smart.ipc.panel.api.videoedit.VideoEditProgressCallback;
import com.calverex.smart.ipc.panel.api.videoedit.VideoEffectType;
import com.calverex.smart.stub.VideoEffectStandIn;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

/**
 * The video edit screen's state: the clip of each effect, the effect model, the overlay audio and
 * the volumes; the cloud's model and audio lists; downloads and effect runs.
 */
public class VideoEditModel implements IVideoEditModel {

    /**
     * Names of the two list requests, both sent by fetchList at version "1.0".
     */
    private static final String API_MODEL_LIST = "thing.m.ipc.wonderful.model.list";
    private static final String API_MUSIC_LIST = "thing.m.ipc.wonderful.music.list";

    /**
     * Bound to the main looper, so the callbacks downloadFile posts run on the main thread rather
     * than on the download thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final VideoEffectStandIn effects = new VideoEffectStandIn();
    /**
     * EnumMap keyed by effect type: a later put for the same type replaces the earlier path, and
     * get returns null for a type never stored.
     */
    private final Map<VideoEffectType, String> videoPaths = new EnumMap<>(VideoEffectType.class);
    /**
     * Cache directory paths, set only by createCacheDir and null before it.
     */
    private String overlayAudioCache;
    private String videoCache;
    private String modelCache;
    private String homeId;
    private long stockId;
    /**
     * Starts at NONE, the same type setOriginVideoData resets to.
     */
    private VideoEffectType currentVideoEffectType = VideoEffectType.VIDEO_EFFECT_TYPE_NONE;
    private String currentPlayingVideoPath;
    private String currentModelPath;
    private String currentModelName;
    private String currentModelDownloadUrl;
    private String overlayAudioFilePath;
    /**
     * Origin audio starts on and overlay audio off; both volumes start at 1 and are stored as
     * given, with no range check.
     */
    private boolean enableOriginAudio = true;
    private boolean enableOverlayAudio;
    private float originAudioVolume = 1f;
    private float overlayAudioVolume = 1f;

    @Override
    public void createCacheDir(Context context) {
        // Builds the cache tree under the app cache dir, e.g. <cache>/videoedit/audio,
        // <cache>/videoedit/video and <cache>/videoedit/model.
        File root = new File(context.getCacheDir(), "videoedit");
        overlayAudioCache = makeDir(root, "audio");
        videoCache = makeDir(root, "video");
        modelCache = makeDir(root, "model");
    }

    private static String makeDir(File root, String name) {
        File dir = new File(root, name);
        // The mkdirs result is not checked: the path is returned either way, and a directory that
        // already exists is kept as it is.
        dir.mkdirs();
        return dir.getPath();
    }

    @Override
    public String getOverlayAudioCache() {
        return overlayAudioCache;
    }

    @Override
    public String getVideoCache() {
        return videoCache;
    }

    @Override
    public String getModelCache() {
        return modelCache;
    }

    @Override
    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    @Override
    public String getHomeId() {
        return homeId;
    }

    @Override
    public void setStockId(long stockId) {
        this.stockId = stockId;
    }

    @Override
    public long getStockId() {
        return stockId;
    }

    @Override
    public void fetchOverlayAudioList(VideoEditOperationCallback callback) {
        fetchList(API_MUSIC_LIST, callback);
    }

    @Override
    public void fetchModel(VideoEditOperationCallback callback) {
        fetchList(API_MODEL_LIST, callback);
    }

    private void fetchList(String api, VideoEditOperationCallback callback) {
        // A new request is built on each call; homeId is posted as stored, so it is null if
        // setHomeId has not run yet.
        ApiParams params = new ApiParams(api, "1.0");
        params.putPostData("homeId", homeId);
        // The response is parsed as a list of VideoEditBean, and onSuccess passes that list to the
        // callback as it is.
        new Business().asyncArrayList(params, VideoEditBean.class, new Business.ResultListener<ArrayList<VideoEditBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<VideoEditBean> bizResult, String apiName) {
                // Forwards the server's error code and message; the third argument is always null
                // here.
                callback.onFailure(bizResponse.getErrorCode(), bizResponse.getErrorMsg(), null);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<VideoEditBean> bizResult, String apiName) {
                callback.onSuccess(bizResult);
            }
        });
    }

    @Override
    public void setOriginVideoData(String originVideoPath) {
        // The origin goes under NONE, the key hasOriginAudio reads; a second call replaces it and
        // switches playback back to the origin.
        videoPaths.put(VideoEffectType.VIDEO_EFFECT_TYPE_NONE, originVideoPath);
        currentVideoEffectType = VideoEffectType.VIDEO_EFFECT_TYPE_NONE;
        currentPlayingVideoPath = originVideoPath;
    }

    @Override
    public VideoEffectType getCurrentVideoEffectType() {
        return currentVideoEffectType;
    }

    @Override
    public void setCurrentVideoEffectType(VideoEffectType type) {
        currentVideoEffectType = type;
    }

    @Override
    public String getCurrentPlayingVideoPath() {
        return currentPlayingVideoPath;
    }

    @Override
    public void setCurrentPlayingVideoPath(String path) {
        currentPlayingVideoPath = path;
    }

    @Override
    public String getVideoFilePathByType(VideoEffectType type) {
        // Returns null for a type whose clip has not been stored with putVideoFilePathByType or
        // setOriginVideoData.
        return videoPaths.get(type);
    }

    @Override
    public void putVideoFilePathByType(VideoEffectType type, String path) {
        videoPaths.put(type, path);
    }

    @Override
    public String getCurrentModelPath() {
        return currentModelPath;
    }

    @Override
    public void setCurrentModelPath(String path) {
        currentModelPath = path;
    }

    @Override
    public String getCurrentModelName() {
        return currentModelName;
    }

    @Override
    public void setCurrentModelName(String name) {
        currentModelName = name;
    }

    @Override
    public String getCurrentModelDownloadUrl() {
        return currentModelDownloadUrl;
    }

    @Override
    public void setCurrentModelDownloadUrl(String url) {
        currentModelDownloadUrl = url;
    }

    @Override
    public void downloadFile(Context context, String url, String dstPath, VideoEditOperationCallback callback) {
        // Each call starts its own thread for the network read and file write, leaving the
        // caller's thread free.
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                // REPLACE_EXISTING overwrites a file already at dstPath; the parent directory must
                // exist, e.g. one made by createCacheDir, or the copy throws IOException and
                // onFailure is posted.
                Files.copy(in, new File(dstPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
                handler.post(() -> callback.onSuccess(dstPath));
            } catch (IOException e) {
                // Any IOException, whether opening the URL or writing the file, is reported with
                // code "-1" and the exception's message.
                handler.post(() -> callback.onFailure("-1", e.getMessage(), null));
            }
        }).start();
    }

    @Override
    public void editVideo(Context context, boolean isTemp, String srcPath, String dstPath, VideoEffectType destType,
                          VideoEditOperationCallback callback, VideoEditProgressCallback progressCallback) {
        // Reads currentModelPath at call time, so setCurrentModelPath must come first; the target
        // effect is passed as destType.getValue().
        effects.process(currentModelPath, srcPath, dstPath, destType.getValue(), new VideoEffectStandIn.Listener() {
            @Override
            public void onProgress(float progress) {
                // progressCallback may be null and is then skipped; callback is called without a
                // null check.
                if (progressCallback != null) {
                    progressCallback.onProgress(progress);
                }
            }

            @Override
            public void onDone(String path) {
                // Only results with isTemp false are scanned into the media store; temporary
                // outputs are left out.
                if (!isTemp) {
                    MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
                }
                callback.onSuccess(path);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onFailure(String.valueOf(code), msg, null);
            }
        });
    }

    @Override
    public void cancelEditVideo() {
        // Hands the cancel to the effects object that editVideo started.
        effects.cancel();
    }

    @Override
    public String getOverlayAudioFilePath() {
        return overlayAudioFilePath;
    }

    @Override
    public void setOverlayAudioFilePath(String filePath) {
        overlayAudioFilePath = filePath;
    }

    @Override
    public boolean isEnableOriginAudio() {
        return enableOriginAudio;
    }

    @Override
    public void enableOriginAudio(boolean isEnable) {
        enableOriginAudio = isEnable;
    }

    @Override
    public boolean isEnableOverlayAudio() {
        return enableOverlayAudio;
    }

    @Override
    public void enableOverlayAudio(boolean isEnable) {
        enableOverlayAudio = isEnable;
    }

    @Override
    public float getOriginAudioVolume() {
        return originAudioVolume;
    }

    @Override
    public void setOriginAudioVolume(float volume) {
        originAudioVolume = volume;
    }

    @Override
    public float getOverlayAudioVolume() {
        return overlayAudioVolume;
    }

    @Override
    public void setOverlayAudioVolume(float volume) {
        overlayAudioVolume = volume;
    }

    /** Whether the origin clip carries an audio track. */
    @Override
    public boolean hasOriginAudio() {
        MediaExtractor extractor = new MediaExtractor();
        try {
            // Reads the clip stored under NONE, the origin set by setOriginVideoData; an
            // IOException from opening it returns false.
            extractor.setDataSource(videoPaths.get(VideoEffectType.VIDEO_EFFECT_TYPE_NONE));
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                // Any track whose MIME type starts with "audio/" counts, e.g. "audio/mp4a-latm"; a
                // clip with only a "video/avc" track returns false.
                if (mime != null && mime.startsWith("audio/")) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            // Released in finally so the extractor is freed on every return path, including the
            // early true and the IOException case.
            extractor.release();
        }
    }
}
