/*
 * Stand-in for the P2P camera SDK's camera (no camera, P2P network or native player can be had
 * here). What a camera does is read from its "p2p" entry in the device data file's "reports"
 * (DeviceStandIn): "width"/"height" of its stream, "clarities" it streams, "connectMs" a
 * connection takes, "talk" (false: it has no speaker for talk-back). A camera without that entry,
 * or offline in the home data, doesn't answer a connection. Answers come on the main thread; once
 * a preview starts the camera sends one blank frame of its size to the stream listeners. While it
 * previews, a snapshot writes that frame as a JPEG and a local recording writes it as raw YUV
 * 4:2:0 into a file that stopRecord (or the preview's end) closes.
 */
package com.calverex.smart.camera.middleware.p2p;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.stub.DeviceStandIn;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CameraP2PStandIn implements IThingSmartCameraP2P<Object> {

    /** Error codes as the SDK gives them. */
    public static final int ERR_NO_RESPONSE = -3;
    public static final int ERR_NOT_CONNECTED = -10001;
    public static final int ERR_NOT_SUPPORTED = -20002;
    /** A snapshot or recording file that can't be written. */
    public static final int ERR_FILE = -1;

    private final String devId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AbsP2pCameraListener> listeners = new CopyOnWriteArrayList<>();
    private boolean connected;
    private boolean connecting;
    private boolean previewing;
    private boolean talking;
    private int mute = 1;
    private int clarity;
    private int voiceType;
    private int gestureType = -1;
    private String stickerInfo;
    private int sessionId;

    public CameraP2PStandIn(String devId) {
        this.devId = devId;
    }

    private JSONObject p2p() {
        JSONObject report = DeviceStandIn.get().report(devId);
        return report == null ? null : report.getJSONObject("p2p");
    }

    private boolean online() {
        DeviceBean device = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        return device != null && device.getIsOnline();
    }

    private void answer(OperationDelegateCallBack callBack, boolean ok, int errCode, String data, long delayMs) {
        if (callBack == null) {
            return;
        }
        int session = sessionId;
        handler.postDelayed(() -> {
            if (ok) {
                callBack.onSuccess(session, 0, data);
            } else {
                callBack.onFailure(session, 0, errCode);
            }
        }, delayMs);
    }

    @Override
    public void connect(String devId, OperationDelegateCallBack callBack) {
        JSONObject p2p = p2p();
        if (p2p == null || !online()) {
            answer(callBack, false, ERR_NO_RESPONSE, null, 0);
            return;
        }
        connecting = true;
        long delay = p2p.getLongValue("connectMs");
        handler.postDelayed(() -> {
            connecting = false;
            connected = true;
            sessionId++;
            for (AbsP2pCameraListener l : listeners) {
                l.onSessionStatusChanged(this, sessionId, 0);
            }
            if (callBack != null) {
                callBack.onSuccess(sessionId, 0, null);
            }
            statusChanged();
        }, delay);
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    /** Whether the session is up, as the SDK's callers read it (they skip connecting then). */
    @Override
    public boolean isConnecting() {
        return connected;
    }

    @Override
    public void generateCameraView(Object view) {
    }

    private boolean supportsClarity(JSONObject p2p, int value) {
        JSONArray clarities = p2p.getJSONArray("clarities");
        return clarities == null || clarities.contains(value);
    }

    @Override
    public void startPreview(int clarity, OperationDelegateCallBack callBack) {
        JSONObject p2p = p2p();
        if (!connected || p2p == null) {
            answer(callBack, false, ERR_NOT_CONNECTED, null, 0);
            return;
        }
        if (!supportsClarity(p2p, clarity)) {
            answer(callBack, false, ERR_NOT_SUPPORTED, null, 0);
            return;
        }
        this.clarity = clarity;
        previewing = true;
        answer(callBack, true, 0, String.valueOf(clarity), 0);
        statusChanged();
        int width = p2p.getIntValue("width");
        int height = p2p.getIntValue("height");
        int session = sessionId;
        handler.post(() -> {
            if (!previewing) {
                return;
            }
            ByteBuffer y = ByteBuffer.allocate(width * height);
            ByteBuffer u = ByteBuffer.allocate(width * height / 4);
            ByteBuffer v = ByteBuffer.allocate(width * height / 4);
            long now = System.currentTimeMillis();
            for (AbsP2pCameraListener l : new ArrayList<>(listeners)) {
                l.onReceiveVideoFrameData(session, y, u, v, new ThingVideoFrameInfo(width, height, now), this);
            }
        });
    }

    @Override
    public void stopPreview(OperationDelegateCallBack callBack) {
        previewing = false;
        recording = null;
        answer(callBack, true, 0, null, 0);
    }

    @Override
    public void setVideoClarity(int clarity, OperationDelegateCallBack callBack) {
        JSONObject p2p = p2p();
        if (!connected || p2p == null || !supportsClarity(p2p, clarity)) {
            answer(callBack, false, connected ? ERR_NOT_SUPPORTED : ERR_NOT_CONNECTED, null, 0);
            return;
        }
        this.clarity = clarity;
        answer(callBack, true, 0, String.valueOf(clarity), 0);
    }

    @Override
    public void startAudioTalk(OperationDelegateCallBack callBack) {
        JSONObject p2p = p2p();
        if (!connected || p2p == null) {
            answer(callBack, false, ERR_NOT_CONNECTED, null, 0);
            return;
        }
        if (p2p.containsKey("talk") && !p2p.getBooleanValue("talk")) {
            answer(callBack, false, ERR_NOT_SUPPORTED, null, 0);
            return;
        }
        talking = true;
        answer(callBack, true, 0, null, 0);
    }

    @Override
    public void stopAudioTalk(OperationDelegateCallBack callBack) {
        talking = false;
        answer(callBack, true, 0, null, 0);
    }

    @Override
    public boolean isTalking() {
        return talking;
    }

    @Override
    public void setMute(int mute, OperationDelegateCallBack callBack) {
        if (!connected) {
            answer(callBack, false, ERR_NOT_CONNECTED, null, 0);
            return;
        }
        this.mute = mute;
        answer(callBack, true, 0, String.valueOf(mute), 0);
    }

    @Override
    public int getMute() {
        return mute;
    }

    @Override
    public void setVoiceChangeType(int type, OperationDelegateCallBack callBack) {
        voiceType = type;
        answer(callBack, true, 0, String.valueOf(type), 0);
    }

    /** The voice effect that the phone's talk-back now goes through. */
    public int getVoiceChangeType() {
        return voiceType;
    }

    /** The clarity the stream now has. */
    public int getClarity() {
        return clarity;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    @Override
    public int getVideoWidth() {
        JSONObject p2p = p2p();
        return previewing && p2p != null ? p2p.getIntValue("width") : 0;
    }

    @Override
    public int getVideoHeight() {
        JSONObject p2p = p2p();
        return previewing && p2p != null ? p2p.getIntValue("height") : 0;
    }

    @Override
    public int setGestureType(int gestureCode) {
        gestureType = gestureCode;
        return 0;
    }

    @Override
    public int setStickerInfo(String stickerInfo) {
        this.stickerInfo = stickerInfo;
        return stickerInfo == null ? -1 : 0;
    }

    @Override
    public void registerP2PCameraListener(AbsP2pCameraListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeOnP2PCameraListener(AbsP2pCameraListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void disconnect(OperationDelegateCallBack callBack) {
        connected = false;
        previewing = false;
        recording = null;
        talking = false;
        answer(callBack, true, 0, null, 0);
    }

    @Override
    public void destroyP2P() {
        connected = false;
        previewing = false;
        recording = null;
        talking = false;
        listeners.clear();
    }

    // the AI frame feature that a device was last given (its JSON text), by device id
    private static final java.util.Map<String, String> AI_FRAME_FEATURES = new java.util.concurrent.ConcurrentHashMap<>();
    private CameraStatus.UpdateCallback statusCallback;
    private Object cameraTag;

    /** The AI frame feature that the device was last given, or null. */
    public static String aiFrameFeature(String devId) {
        return AI_FRAME_FEATURES.get(devId);
    }

    /** Done (0) when the picture file exists and the feature is JSON; ERR_NOT_SUPPORTED otherwise. */
    @Override
    public int handleImageWithAIModel(String imagePath, String featureJson) {
        if (imagePath == null || !new java.io.File(imagePath).isFile()) {
            return ERR_NOT_SUPPORTED;
        }
        try {
            com.alibaba.fastjson.JSON.parseObject(featureJson);
        } catch (RuntimeException e) {
            return ERR_NOT_SUPPORTED;
        }
        return 0;
    }

    @Override
    public void setAIFrameFeature(String featureJson) {
        AI_FRAME_FEATURES.put(devId, featureJson);
    }

    @Override
    public CameraStatus getCameraStatus() {
        return new CameraStatus(connected, previewing);
    }

    /** The callback hears this camera's status when it connects and when a preview starts. */
    @Override
    public void setCameraStatusUpdateCallback(CameraStatus.UpdateCallback callback) {
        statusCallback = callback;
    }

    private void statusChanged() {
        if (statusCallback != null) {
            statusCallback.onUpdate(getCameraStatus());
        }
    }

    @Override
    public void setCameraTag(Object tag) {
        cameraTag = tag;
    }

    // the two-way video call of a screen device. The device takes the phone's video unless
    // its "p2p" entry says "videoTalk": false; the phone camera's capture gives one blank frame of
    // the asked size to the stream listeners. The person-segmentation model is whatever buffer the
    // app hands over; its timing report is made from what was handed over.
    private boolean videoTalking;
    private boolean videoTalkPaused;
    private boolean capturing;
    private boolean frontCamera = true;
    private int segmentModelBytes;
    private boolean segmentEnabled;
    private String aiTraceId;
    private boolean videoEnhance;
    private boolean videoTalkEnhance;

    @Override
    public void destroyCameraBusiness() {
        videoTalking = false;
        videoTalkPaused = false;
        capturing = false;
        segmentEnabled = false;
    }

    @Override
    public void getVideoClarity(OperationDelegateCallBack callBack) {
        if (!connected) {
            answer(callBack, false, ERR_NOT_CONNECTED, null, 0);
            return;
        }
        answer(callBack, true, 0, String.valueOf(clarity), 0);
    }

    @Override
    public void startVideoTalk(OperationDelegateCallBack callBack) {
        JSONObject p2p = p2p();
        if (!connected || p2p == null) {
            answer(callBack, false, ERR_NOT_CONNECTED, null, 0);
            return;
        }
        if (p2p.containsKey("videoTalk") && !p2p.getBooleanValue("videoTalk")) {
            answer(callBack, false, ERR_NOT_SUPPORTED, null, 0);
            return;
        }
        videoTalking = true;
        videoTalkPaused = false;
        answer(callBack, true, 0, null, 0);
    }

    @Override
    public void stopVideoTalk(OperationDelegateCallBack callBack) {
        videoTalking = false;
        videoTalkPaused = false;
        answer(callBack, true, 0, null, 0);
    }

    @Override
    public void pauseVideoTalk(OperationDelegateCallBack callBack) {
        if (!videoTalking) {
            answer(callBack, false, ERR_NOT_CONNECTED, null, 0);
            return;
        }
        videoTalkPaused = true;
        answer(callBack, true, 0, null, 0);
    }

    @Override
    public void resumeVideoTalk(OperationDelegateCallBack callBack) {
        if (!videoTalking) {
            answer(callBack, false, ERR_NOT_CONNECTED, null, 0);
            return;
        }
        videoTalkPaused = false;
        answer(callBack, true, 0, null, 0);
    }

    /** Whether the device gets the phone's video now (a video talk that is not paused). */
    public boolean isVideoTalking() {
        return videoTalking && !videoTalkPaused;
    }

    @Override
    public boolean startVideoCapture(int width, int height, int fps) {
        if (width <= 0 || height <= 0 || fps <= 0) {
            return false;
        }
        capturing = true;
        int session = sessionId;
        handler.post(() -> {
            if (!capturing) {
                return;
            }
            ByteBuffer y = ByteBuffer.allocate(width * height);
            ByteBuffer u = ByteBuffer.allocate(width * height / 4);
            ByteBuffer v = ByteBuffer.allocate(width * height / 4);
            for (AbsP2pCameraListener l : new ArrayList<>(listeners)) {
                l.onLocalVideoFrameRecved(session, y, u, v, width, height, true);
            }
        });
        return true;
    }

    @Override
    public void stopVideoCapture() {
        capturing = false;
    }

    /** Turns to the other phone camera; false when none captures. */
    @Override
    public boolean switchCamera() {
        if (!capturing) {
            return false;
        }
        frontCamera = !frontCamera;
        return true;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    @Override
    public int setPersonSegmentModel(ByteBuffer modelBuffer, int modelByteCount) {
        if (modelBuffer == null || modelByteCount <= 0 || modelBuffer.capacity() < modelByteCount) {
            return ERR_NOT_SUPPORTED;
        }
        segmentModelBytes = modelByteCount;
        return 0;
    }

    /** Segmentation can only be on with a model. */
    @Override
    public void setPersonSegmentEnabled(boolean enabled) {
        segmentEnabled = enabled && segmentModelBytes > 0;
    }

    @Override
    public boolean isPersonSegmentEnabled() {
        return segmentEnabled;
    }

    @Override
    public void setOnAppAITraceId(String traceId) {
        aiTraceId = traceId;
    }

    @Override
    public void getPersonSegmentTiming(OperationDelegateCallBack callBack) {
        if (segmentModelBytes <= 0) {
            answer(callBack, false, ERR_NOT_SUPPORTED, null, 0);
            return;
        }
        JSONObject timing = new JSONObject();
        timing.put("traceId", aiTraceId);
        timing.put("modelBytes", segmentModelBytes);
        timing.put("enabled", segmentEnabled);
        answer(callBack, true, 0, timing.toJSONString(), 0);
    }

    @Override
    public int setVideoEnhanceEnabled(boolean enable) {
        videoEnhance = enable;
        return 0;
    }

    @Override
    public int setVideoTalkEnhanceEnabled(boolean enable) {
        videoTalkEnhance = enable;
        return 0;
    }

    @Override
    public boolean getVideoEnhanceEnabled() {
        return videoEnhance;
    }

    @Override
    public boolean getVideoTalkEnhanceEnabled() {
        return videoTalkEnhance;
    }

    @Override
    public int setAudioEffect(int type) {
        voiceType = type;
        return 0;
    }

    // the playback days are the "p2p" entry's "recordDays" ("yyyy-MM-dd") of the month asked
    private String monthKey;

    @Override
    public void queryRecordDaysByMonth(int year, int month, OperationDelegateCallBack callBack) {
        JSONObject p2p = p2p();
        if (!connected || p2p == null) {
            answer(callBack, false, ERR_NOT_CONNECTED, null, 0);
            return;
        }
        monthKey = String.format(java.util.Locale.US, "%04d%02d", year, month);
        String prefix = String.format(java.util.Locale.US, "%04d-%02d-", year, month);
        JSONArray days = new JSONArray();
        JSONArray records = p2p.getJSONArray("recordDays");
        if (records != null) {
            for (Object record : records) {
                String day = String.valueOf(record);
                if (day.startsWith(prefix)) {
                    days.add(day.substring(prefix.length()));
                }
            }
        }
        JSONObject data = new JSONObject();
        data.put("DataDays", days);
        answer(callBack, true, 0, data.toJSONString(), 0);
    }

    @Override
    public String getMonthKey() {
        return monthKey;
    }

    private java.io.File recording;

    private java.io.File mediaFile(String folder, String suffix) {
        java.io.File dir = new java.io.File(folder);
        dir.mkdirs();
        return new java.io.File(dir, devId + "_" + System.currentTimeMillis() + suffix);
    }

    @Override
    public void snapshot(String folder, OperationDelegateCallBack callBack) {
        JSONObject p2p = p2p();
        if (!previewing || p2p == null) {
            answer(callBack, false, ERR_NOT_CONNECTED, null, 0);
            return;
        }
        java.io.File file = mediaFile(folder, ".jpg");
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(p2p.getIntValue("width"),
                p2p.getIntValue("height"), android.graphics.Bitmap.Config.ARGB_8888);
        boolean written;
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            written = frame.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        } catch (java.io.IOException e) {
            written = false;
        }
        answer(callBack, written, ERR_FILE, file.getAbsolutePath(), 0);
    }

    @Override
    public void startRecord(String folder, OperationDelegateCallBack callBack) {
        JSONObject p2p = p2p();
        if (!previewing || p2p == null || recording != null) {
            answer(callBack, false, previewing ? ERR_NOT_SUPPORTED : ERR_NOT_CONNECTED, null, 0);
            return;
        }
        java.io.File file = mediaFile(folder, ".yuv");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            out.write(new byte[p2p.getIntValue("width") * p2p.getIntValue("height") * 3 / 2]);
        } catch (java.io.IOException e) {
            answer(callBack, false, ERR_FILE, null, 0);
            return;
        }
        recording = file;
        answer(callBack, true, 0, null, 0);
    }

    @Override
    public void stopRecord(OperationDelegateCallBack callBack) {
        java.io.File file = recording;
        recording = null;
        answer(callBack, file != null, ERR_NOT_SUPPORTED, file == null ? null : file.getAbsolutePath(), 0);
    }

    @Override
    public boolean isRecording() {
        return recording != null;
    }
}
