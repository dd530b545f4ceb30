/*
 * Stand-in for the camera SDK's cloud message player (IThingCloudVideo; the native player can't
 * be had here). It plays nothing: it reports the states that its input gives. A clip given as
 * cloud file info ({"fileInfo": [{fileUrl, key, startTime, endTime}, ...]}) lasts the sum of its
 * fragments' seconds; a clip given as a URL lasts the "durationSec" that the data file named by
 * -Djopark.cloudVideos (default stubs/data/cloud_videos.json) keeps for it. A clip opens only with
 * an AES key of 16, 24 or 32 characters (and, for a listed URL, only with its listed key). While
 * playing, the progress listener hears one frame a second (progress and duration in seconds, on
 * the main looper); at the end the finish callback is told. Downloads and snapshots write the
 * clip's description into the files asked for.
 */
package com.calverex.smart.stub;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.bean.CloudDownloadConfig;
import com.calverex.smart.android.camera.sdk.bean.CloudDownloadParams;
import com.calverex.smart.android.camera.sdk.bean.IPCSnapshotConfig;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.ProgressCallBack;
import com.calverex.smart.camera.ipccamerasdk.msgvideo.IThingCloudVideo;
import com.calverex.smart.camera.ipccamerasdk.msgvideo.MediaProcessOption;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Keeps one clip at a time as a JSON description built by openUrl or openFileInfo, which hand back
 * either that object or an Integer error code that start, download and the I-frame call pass on to
 * onFailure. Playback is a tick on the main looper that re-posts itself after 1000/speed ms, moves
 * the position one second each time and stops at the clip's duration. Start, pause, resume and
 * stop remove the pending tick first, so only one stays queued. A download is one posted task,
 * which cancelCloudDataDownload skips by clearing its flag. Snapshots need an open clip.
 */
public class CloudVideoStandIn implements IThingCloudVideo {

    public static final String PROPERTY = "jopark.cloudVideos";
    public static final String DEFAULT_PATH = "stubs/data/cloud_videos.json";

    /** SDK error codes: no such clip, the key does not open it, nothing is playing. */
    public static final int ERR_NO_MEDIA = -10001;
    public static final int ERR_DECRYPT = -10002;
    public static final int ERR_STATE = -10003;

    private static JSONObject data;

    private final String devId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AbsP2pCameraListener listener;
    private JSONObject clip;
    private long positionMs;
    private long durationMs;
    private boolean playing;
    private int speed = 1;
    private boolean downloading;
    private String aiFrameFeature;
    private OperationCallBack finishCallBack;
    private final Runnable tick = this::tick;

    public CloudVideoStandIn(String devId) {
        this.devId = devId;
    }

    private static synchronized JSONObject data() {
        if (data == null) {
            String path = System.getProperty(PROPERTY, DEFAULT_PATH);
            try {
                data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("cloud video data file " + path + " can't be read", e);
            }
        }
        return data;
    }

    private static boolean aesKey(String key) {
        return key != null && (key.length() == 16 || key.length() == 24 || key.length() == 32);
    }

    /** The clip of a URL with its key, or an error code. */
    private Object openUrl(String url, String key) {
        String plain = url == null ? null : url.split("\\?")[0];
        JSONObject media = plain == null ? null : data().getJSONObject("media").getJSONObject(plain);
        if (media == null) {
            return ERR_NO_MEDIA;
        }
        if (!aesKey(key) || (media.containsKey("key") && !media.getString("key").equals(key))) {
            return ERR_DECRYPT;
        }
        JSONObject c = new JSONObject();
        c.put("devId", devId);
        c.put("url", plain);
        c.put("durationMs", media.getLongValue("durationSec") * 1000);
        return c;
    }

    /** The clip of cloud file info, or an error code. */
    private Object openFileInfo(String fileInfo) {
        JSONArray files;
        try {
            JSONObject info = JSON.parseObject(fileInfo);
            files = info == null ? null : info.getJSONArray("fileInfo");
        } catch (RuntimeException e) {
            return ERR_NO_MEDIA;
        }
        if (files == null || files.isEmpty()) {
            return ERR_NO_MEDIA;
        }
        long seconds = 0;
        for (int i = 0; i < files.size(); i++) {
            JSONObject f = files.getJSONObject(i);
            if (f.getString("fileUrl") == null || f.getString("fileUrl").isEmpty()) {
                return ERR_NO_MEDIA;
            }
            if (!aesKey(f.getString("key"))) {
                return ERR_DECRYPT;
            }
            seconds += Math.max(0, f.getLongValue("endTime") - f.getLongValue("startTime"));
        }
        JSONObject c = new JSONObject();
        c.put("devId", devId);
        c.put("url", files.getJSONObject(0).getString("fileUrl"));
        c.put("fragments", files.size());
        c.put("durationMs", seconds * 1000);
        return c;
    }

    private void start(Object opened, int startTime, OperationCallBack callBack, OperationCallBack finish) {
        handler.removeCallbacks(tick);
        if (!(opened instanceof JSONObject)) {
            playing = false;
            clip = null;
            callBack.onFailure(0, 0, (Integer) opened, this);
            return;
        }
        clip = (JSONObject) opened;
        durationMs = clip.getLongValue("durationMs");
        positionMs = Math.min(Math.max(0, startTime) * 1000L, durationMs);
        finishCallBack = finish;
        playing = true;
        callBack.onSuccess(0, 0, clip.toJSONString(), this);
        handler.postDelayed(tick, 1000L / speed);
    }

    private void tick() {
        if (!playing) {
            return;
        }
        positionMs = Math.min(positionMs + 1000, durationMs);
        if (listener != null) {
            ByteBuffer empty = ByteBuffer.allocate(0);
            listener.onReceiveFrameYUVData(0, empty, empty, empty, 0, 0, 0, 0, positionMs, positionMs / 1000, durationMs / 1000, this);
        }
        if (positionMs >= durationMs) {
            playing = false;
            if (finishCallBack != null) {
                finishCallBack.onSuccess(0, 0, clip.toJSONString(), this);
            }
            return;
        }
        handler.postDelayed(tick, 1000L / speed);
    }

    private void setPlaying(boolean play, boolean needsClip, OperationCallBack callBack) {
        if (clip == null || (needsClip && positionMs >= durationMs)) {
            callBack.onFailure(0, 0, ERR_STATE, this);
            return;
        }
        handler.removeCallbacks(tick);
        playing = play;
        if (play) {
            handler.postDelayed(tick, 1000L / speed);
        }
        callBack.onSuccess(0, 0, "", this);
    }

    @Override
    public void generateCloudCameraView(IRegistorIOTCListener view) {
        // nothing is drawn: the stand-in plays no picture
    }

    @Override
    public void registerP2PCameraListener(AbsP2pCameraListener listener) {
        this.listener = listener;
    }

    @Override
    public void playVideo(String url, int startTime, String encryptKey, OperationCallBack callBack, OperationCallBack finishCallBack) {
        start(openUrl(url, encryptKey), startTime, callBack, finishCallBack);
    }

    @Override
    public void playVideoV2(String fileInfo, int startTime, OperationCallBack callBack, OperationCallBack finishCallBack) {
        start(openFileInfo(fileInfo), startTime, callBack, finishCallBack);
    }

    @Override
    public void playCloudDataWithFileInfo(String fileInfo, int startTime, OperationCallBack callBack, OperationCallBack finishCallBack) {
        start(openFileInfo(fileInfo), startTime, callBack, finishCallBack);
    }

    @Override
    public void pauseVideo(OperationCallBack callBack) {
        setPlaying(false, false, callBack);
    }

    @Override
    public void pauseCloudVideo(OperationCallBack callBack) {
        setPlaying(false, false, callBack);
    }

    @Override
    public void resumeVideo(OperationCallBack callBack) {
        setPlaying(true, true, callBack);
    }

    @Override
    public void resumeCloudVideo(OperationCallBack callBack) {
        setPlaying(true, true, callBack);
    }

    @Override
    public void stopVideo(OperationCallBack callBack) {
        setPlaying(false, false, callBack);
        clip = null;
    }

    @Override
    public void stopCloudVideo(OperationCallBack callBack) {
        stopVideo(callBack);
    }

    @Override
    public void audioClose() {
        // no sound is played
    }

    @Override
    public void setCloudVideoMute(int mute, OperationCallBack callBack) {
        callBack.onSuccess(0, 0, String.valueOf(mute), this);
    }

    @Override
    public void setPlayCloudDataSpeed(int speed, OperationCallBack callBack) {
        if (clip == null || speed <= 0) {
            callBack.onFailure(0, 0, ERR_STATE, this);
            return;
        }
        this.speed = speed;
        callBack.onSuccess(0, 0, String.valueOf(speed), this);
    }

    private void download(Object opened, String folderPath, String fileName, String thumbnailName,
                          OperationCallBack callBack, ProgressCallBack progressCallBack, OperationCallBack finishCallBack) {
        if (!(opened instanceof JSONObject)) {
            callBack.onFailure(0, 0, (Integer) opened, this);
            return;
        }
        downloading = true;
        callBack.onSuccess(0, 0, "", this);
        handler.post(() -> {
            if (!downloading) {
                return;
            }
            progressCallBack.onProgress(0, 0, 100, this);
            downloading = false;
            try {
                write(new File(folderPath, fileName), (JSONObject) opened);
                if (thumbnailName != null) {
                    write(new File(folderPath, thumbnailName), (JSONObject) opened);
                }
                finishCallBack.onSuccess(0, 0, new File(folderPath, fileName).getAbsolutePath(), this);
            } catch (IOException e) {
                finishCallBack.onFailure(0, 0, ERR_STATE, this);
            }
        });
    }

    private static void write(File file, JSONObject clip) throws IOException {
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        Files.write(file.toPath(), clip.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void startVideoMessageDownload(String url, String encryptKey, String folderPath, String fileName, String thumbnailName,
                                          OperationCallBack callBack, ProgressCallBack progressCallBack, OperationCallBack finishCallBack) {
        download(openUrl(url, encryptKey), folderPath, fileName, thumbnailName, callBack, progressCallBack, finishCallBack);
    }

    @Override
    public void startVideoMessageDownloadV2(String fileInfo, String folderPath, String fileName, String thumbnailName, MediaProcessOption option,
                                            OperationCallBack callBack, ProgressCallBack progressCallBack, OperationCallBack finishCallBack) {
        download(openFileInfo(fileInfo), folderPath, fileName, thumbnailName, callBack, progressCallBack, finishCallBack);
    }

    @Override
    public void startCloudDataDownloadWithFileInfo(String fileInfo, String folderPath, String fileName, String thumbnailName, MediaProcessOption option,
                                                   OperationCallBack callBack, ProgressCallBack progressCallBack, OperationCallBack finishCallBack) {
        download(openFileInfo(fileInfo), folderPath, fileName, thumbnailName, callBack, progressCallBack, finishCallBack);
    }

    @Override
    public void startVideoMessageDownloadWithConfig(CloudDownloadConfig config, OperationCallBack callBack,
                                                    ProgressCallBack progressCallBack, OperationCallBack finishCallBack) {
        CloudDownloadParams p = config.getParams();
        Object opened = clip != null ? clip : (Object) ERR_NO_MEDIA;
        download(opened, p.getFolderPath(), p.getMp4FileName(), p.getThumbnailName(), callBack, progressCallBack, finishCallBack);
    }

    @Override
    public void cancelCloudDataDownload(OperationCallBack callBack) {
        if (!downloading) {
            callBack.onFailure(0, 0, ERR_STATE, this);
            return;
        }
        downloading = false;
        callBack.onSuccess(0, 0, "", this);
    }

    @Override
    public int snapshot(String absoluteFilePath, OperationDelegateCallBack callBack) {
        if (clip == null) {
            callBack.onFailure(0, 0, ERR_STATE);
            return ERR_STATE;
        }
        try {
            JSONObject frame = new JSONObject(clip);
            frame.put("positionMs", positionMs);
            write(new File(absoluteFilePath), frame);
        } catch (IOException e) {
            callBack.onFailure(0, 0, ERR_STATE);
            return ERR_STATE;
        }
        callBack.onSuccess(0, 0, absoluteFilePath);
        return 0;
    }

    @Override
    public int snapshotWithConfig(IPCSnapshotConfig config, OperationDelegateCallBack callBack) {
        return snapshot(config.getSnapshotParams().getAbsoluteFilePath(), callBack);
    }

    @Override
    public void setWaterMarkInfo(String waterMarkInfo) {
        // no picture to mark
    }

    @Override
    public void startConvertIFrameToImageForVideoMessage(String url, String encryptKey, String folderPath, OperationDelegateCallBack callBack) {
        Object opened = openUrl(url, encryptKey);
        if (!(opened instanceof JSONObject)) {
            callBack.onFailure(0, 0, (Integer) opened);
            return;
        }
        callBack.onSuccess(0, 0, folderPath);
    }

    @Override
    public void cancelConvertIFrameToImageForVideoMessage() {
    }

    @Override
    public void setAIFrameFeature(String json) {
        aiFrameFeature = json;
    }

    @Override
    public int handleImageWithAIModel(String ickJson, String handle) {
        if (aiFrameFeature == null || handle == null || !new File(handle).exists()) {
            return -1;
        }
        try {
            JSON.parse(ickJson);
            return 0;
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
