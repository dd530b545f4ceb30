/*
 * Serves the mini-app's camera calls, each of which answers through a success or fail channel
 * callback. Nearly every device call first checks the id with requireDevice, which already reports
 * the failure, so callers only return on null. P2P sessions live in mediaDevices keyed by devId:
 * requireMediaDevice creates them lazily, each MediaDevice listens for frames so snapshotToSandbox
 * can encode the latest one, and release detaches and destroys a session. Per-device values are
 * saved in a SharedPreferences file named after the devId, and DPs go through a fresh
 * MqttIPCCameraDeviceManager on each call.
 */
package com.calverex.smart.ipc.camera.ttt;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIExtraEnv;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo;
import com.calverex.smart.android.camera.sdk.callback.CameraUploadLogListener;
import com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.camera.floatwindow.utils.FloatWindowManager;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.ipc.camera.ttt.api.ITTTCameraManager;
import com.calverex.smart.ipc.camera.ttt.cameramanager.AIFrameFeatureCacheModel;
import com.calverex.smart.ipc.camera.ttt.cameramanager.AIFrameFeatureConfigModel;
import com.calverex.smart.ipc.camera.ttt.cameramanager.SmartImageQualityScene;
import com.calverex.smart.ipc.camera.ttt.cameramanager.SmartImageQualityTTTStore;
import com.calverex.smart.ipc.camera.ttt.cameramanager.TTTAbilityConstants;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The IPC mini-app plugin's camera side over the camera SDK: one P2P media device per camera of the
 * user's homes (made on connect or createMediaDevice, kept until destroyed or the container ends),
 * DPs over the camera's MQTT channel, and per-device settings in the device's preferences file (the
 * one the plugin reads "callmode" from). What needs a cloud service of the camera SDK that this app
 * has no part of (cloud video, message video and encrypted picture downloads, bird identification,
 * AI picture upload, biz skills, log upload) fails with DEVICEKIT_SERVICE_NULL.
 */
public class TTTCameraManager implements ITTTCameraManager {

    private static final String TAG = "TTTCameraManager";
    /**
     * Stored as an int. getCurrentSupportedTalkMode reads it with a default of -1, which means the
     * user chose nothing.
     */
    private static final String KEY_CALL_MODE = "callmode";
    /**
     * The int effect type that the camera last accepted. getLastAudioEffect reads it with a
     * default of 0.
     */
    private static final String KEY_VOICE_EFFECT = "voice_effect";
    /**
     * The smart frame and the crossline frame are each stored as a JSON string of the caller's
     * params without devId.
     */
    private static final String KEY_SMART_FRAME = "ttt_smart_frame";
    private static final String KEY_CROSSLINE_FRAME = "ttt_crossline_frame";
    /**
     * The DP code checked to tell whether a camera can sleep, and published as true to wake it.
     */
    private static final String DP_WIRELESS_AWAKE = "wireless_awake";
    /**
     * A subfolder of the temp dir, or of the app cache dir when there is no temp dir (see
     * snapshotDir).
     */
    private static final String SNAPSHOT_DIR = "ipc_snapshot";

    private final TUNIContext context;
    /**
     * Used only by deliverUploadLogCmd, so its listener is always called later on the main thread
     * and never inside the call.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * At most one media device per devId. Entries leave the map only through release.
     */
    private final Map<String, MediaDevice> mediaDevices = new ConcurrentHashMap<>();
    /**
     * Holds the ids for which enableDebugLog succeeded, until disableDebugLog removes them.
     */
    private final Set<String> debugLogDevices = new HashSet<>();

    /** A camera's P2P session with what the plugin set on it and its last video frame. */
    private static final class MediaDevice extends AbsP2pCameraListener {
        final IThingSmartCameraP2P<Object> camera;
        /**
         * Volatile, because it is set on the calling thread and cleared in the SDK's connect
         * callback, while isConnecting reads it from other calls.
         */
        volatile boolean connecting;
        /**
         * Set only by enableAudioNS, enableAudioAGC and enableAudioAEC, and kept for the life of
         * the media device.
         */
        boolean noiseSuppression;
        boolean gainControl;
        boolean echoCancellation;
        /**
         * The Y plane of the last frame, exactly width times height bytes.
         */
        private byte[] lastLuma;
        private int lastWidth;
        private int lastHeight;

        MediaDevice(IThingSmartCameraP2P<Object> camera) {
            this.camera = camera;
            // Registering in the constructor means every media device captures frames from the
            // moment it is made. release removes this listener.
            camera.registerP2PCameraListener(this);
        }

        @Override
        public synchronized void onReceiveVideoFrameData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v,
                                                         ThingVideoFrameInfo info, Object camera) {
            // Synchronized with lastFrame, so a bitmap is never built from the size of one frame
            // and the bytes of another.
            lastWidth = info.getWidth();
            lastHeight = info.getHeight();
            // A new array is made for every frame. For example, a 640x360 frame gives 230400
            // bytes.
            lastLuma = new byte[lastWidth * lastHeight];
            // duplicate() leaves the SDK buffer's position untouched. At most the remaining bytes
            // are copied, and if the plane is shorter than width times height, the rest of the
            // array stays 0 and shows as black.
            y.duplicate().get(lastLuma, 0, Math.min(lastLuma.length, y.remaining()));
        }

        /** The last frame as a picture (its brightness), or null before the first frame. */
        synchronized Bitmap lastFrame() {
            if (lastLuma == null || lastWidth <= 0 || lastHeight <= 0) {
                return null;
            }
            int[] pixels = new int[lastWidth * lastHeight];
            for (int i = 0; i < pixels.length; i++) {
                // The & 0xff turns the signed byte into 0..255; for example, byte -1 becomes 255.
                int l = lastLuma[i] & 0xff;
                // Builds an opaque gray pixel with the same value in red, green and blue; for
                // example, l = 128 gives 0xff808080.
                pixels[i] = 0xff000000 | (l << 16) | (l << 8) | l;
            }
            return Bitmap.createBitmap(pixels, lastWidth, lastHeight, Bitmap.Config.ARGB_8888);
        }
    }

    public TTTCameraManager(TUNIContext context) {
        this.context = context;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void ok(ITUNIChannelCallback<?> callback, Object data) {
        // A null payload sends a success with no data. Anything else is sent as the result.
        if (data == null) {
            TUNIResultUtil.success((ITUNIChannelCallback) callback);
        } else {
            TUNIResultUtil.success((ITUNIChannelCallback) callback, data);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void error(ITUNIChannelCallback<?> callback, TUNIPluginError error, String extra) {
        TUNIResultUtil.error((ITUNIChannelCallback) callback, error, extra);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void error(ITUNIChannelCallback<?> callback, TUNIPluginError error, String innerCode, String innerMsg) {
        TUNIResultUtil.error((ITUNIChannelCallback) callback, error, innerCode, innerMsg);
    }

    private static void unavailable(ITUNIChannelCallback<?> fail, String what) {
        // Every service this app lacks fails with the same code, and the message names the
        // feature.
        error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, what + " is not available in this app");
    }

    private Context appContext() {
        return context.getContext().getApplicationContext();
    }

    private SharedPreferences devicePrefs(String devId) {
        // A separate private preferences file for each device, named by its devId.
        return appContext().getSharedPreferences(devId, Context.MODE_PRIVATE);
    }

    /** The device of the user's homes, or null after failing with DEVICEKIT_DEVICE_MODEL_NULL. */
    private DeviceBean requireDevice(String devId, ITUNIChannelCallback<?> fail) {
        // A null or empty devId counts as an unknown device, without asking the SDK.
        DeviceBean device = TextUtils.isEmpty(devId) ? null : ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        if (device == null) {
            // The failure is already sent here, so callers must just return on null and send
            // nothing more.
            error(fail, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL, "no device " + devId);
        }
        return device;
    }

    /** The camera's media device, made when missing; null after failing when it is no camera. */
    private MediaDevice requireMediaDevice(String devId, ITUNIChannelCallback<?> fail) {
        if (requireDevice(devId, fail) == null) {
            return null;
        }
        // An existing entry is reused, so repeated connect or createMediaDevice calls share one
        // session and one frame listener.
        MediaDevice media = mediaDevices.get(devId);
        if (media != null) {
            return media;
        }
        IThingSmartCameraP2P<Object> camera = ThingIPCSdk.getCameraInstance().createCameraP2P(devId);
        // The SDK gives no P2P session for a device that is not a camera.
        if (camera == null) {
            error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID, devId + " is no camera");
            return null;
        }
        media = new MediaDevice(camera);
        mediaDevices.put(devId, media);
        return media;
    }

    /**
     * Adapts an SDK callback: success runs the given action, and failure sends the SDK's errCode
     * as the inner code with "<what> failed".
     */
    private static OperationDelegateCallBack answer(Runnable onSuccess, ITUNIChannelCallback<?> fail, String what) {
        return new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                onSuccess.run();
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                error(fail, TUNIPluginError.INTERNAL_ERROR, String.valueOf(errCode), what + " failed");
            }
        };
    }

    @Override
    public void connect(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        MediaDevice media = requireMediaDevice(devId, fail);
        if (media == null) {
            return;
        }
        // A camera that is already connected answers success at once and is not connected again.
        if (media.camera.isConnected()) {
            ok(success, null);
            return;
        }
        // The flag is set before the asynchronous connect, so isConnecting reports true for the
        // whole attempt. Both outcomes clear it.
        media.connecting = true;
        media.camera.connect(devId, new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                media.connecting = false;
                ok(success, null);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                media.connecting = false;
                error(fail, TUNIPluginError.INTERNAL_ERROR, String.valueOf(errCode), "connect failed");
            }
        });
    }

    @Override
    public void disconnect(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        if (requireDevice(devId, fail) == null) {
            return;
        }
        // Disconnect never creates a media device: with none, there is nothing to disconnect and
        // the call succeeds. After a disconnect, the entry stays in the map until it is released.
        MediaDevice media = mediaDevices.get(devId);
        if (media == null) {
            ok(success, null);
            return;
        }
        media.camera.disconnect(answer(() -> ok(success, null), fail, "disconnect"));
    }

    @Override
    public void isConnected(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        if (requireDevice(devId, fail) == null) {
            return;
        }
        MediaDevice media = mediaDevices.get(devId);
        // Reports false when no media device exists, without creating one.
        ok(success, media != null && media.camera.isConnected());
    }

    @Override
    public void isConnecting(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        if (requireDevice(devId, fail) == null) {
            return;
        }
        MediaDevice media = mediaDevices.get(devId);
        ok(success, media != null && media.connecting);
    }

    @Override
    public void createMediaDevice(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        // On null, requireMediaDevice has already sent the failure.
        if (requireMediaDevice(devId, fail) != null) {
            ok(success, null);
        }
    }

    @Override
    public void destroyMediaDevice(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        // Sends success whatever the id. For an id with no media device, release does nothing.
        release(devId);
        ok(success, null);
    }

    private void release(String devId) {
        MediaDevice media = mediaDevices.remove(devId);
        if (media != null) {
            // The listener is removed before the session is destroyed, so no frame reaches a media
            // device that has already been dropped.
            media.camera.removeOnP2PCameraListener(media);
            media.camera.destroyP2P();
        }
    }

    /** A low-power doorbell is woken over its wake DP; a camera without one is awake while online. */
    @Override
    public void wakeUpDoorBell(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        DeviceBean device = requireDevice(devId, fail);
        if (device == null) {
            return;
        }
        MqttIPCCameraDeviceManager mqtt = new MqttIPCCameraDeviceManager(devId, null);
        // Without the wake DP, there is nothing to publish: an online camera already counts as
        // awake, and an offline one fails.
        if (!mqtt.querySupportByDPCode(DP_WIRELESS_AWAKE)) {
            // Boolean.TRUE.equals treats a null online state as offline.
            if (Boolean.TRUE.equals(device.getIsOnline())) {
                ok(success, null);
            } else {
                error(fail, TUNIPluginError.DEVICEKIT_PUBLISH_MQTT_ERROR, devId + " is offline");
            }
            return;
        }
        mqtt.publishDP(DP_WIRELESS_AWAKE, true, new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
                ok(success, null);
            }

            @Override
            public void onPublishDpsFail(String errorCode, String errorMsg) {
                error(fail, TUNIPluginError.DEVICEKIT_PUBLISH_MQTT_ERROR, errorCode, errorMsg);
            }
        });
    }

    @Override
    public void enableAudioNS(String devId, boolean enable, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        MediaDevice media = requireMediaDevice(devId, fail);
        if (media != null) {
            // Only the flag is stored, and success follows at once.
            media.noiseSuppression = enable;
            ok(success, null);
        }
    }

    @Override
    public void enableAudioAGC(String devId, boolean enable, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        MediaDevice media = requireMediaDevice(devId, fail);
        if (media != null) {
            media.gainControl = enable;
            ok(success, null);
        }
    }

    @Override
    public void enableAudioAEC(String devId, boolean enable, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        MediaDevice media = requireMediaDevice(devId, fail);
        if (media != null) {
            media.echoCancellation = enable;
            ok(success, null);
        }
    }

    @Override
    public void enableVoiceEffect(String devId, Integer effectType, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        MediaDevice media = requireMediaDevice(devId, fail);
        if (media == null) {
            return;
        }
        // This check runs after requireMediaDevice, so a call without effectType can still create
        // the media device before it fails.
        if (effectType == null) {
            error(fail, TUNIPluginError.LACK_OF_PARAM, "effectType");
            return;
        }
        int result = media.camera.setAudioEffect(effectType);
        // Any nonzero result from the camera is a failure, and that result is passed on as the
        // inner code.
        if (result != 0) {
            error(fail, TUNIPluginError.INTERNAL_ERROR, String.valueOf(result), "setAudioEffect failed");
            return;
        }
        // The effect is saved only after the camera accepted it, so getLastAudioEffect returns the
        // last effect that took.
        devicePrefs(devId).edit().putInt(KEY_VOICE_EFFECT, effectType).apply();
        ok(success, null);
    }

    @Override
    public void getLastAudioEffect(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        if (requireDevice(devId, fail) != null) {
            ok(success, devicePrefs(devId).getInt(KEY_VOICE_EFFECT, 0));
        }
    }

    /** The product's camera config, as JSON (empty for a device that is no camera). */
    private static JSONObject cameraConfig(String devId) {
        ICameraConfigInfo config = ThingIPCSdk.getCameraInstance().getCameraConfig(devId);
        // With no config, or a raw string that parses to null, an empty object is returned, so
        // callers never see null.
        JSONObject raw = config == null ? null : JSON.parseObject(config.getRawDataJsonStr());
        return raw == null ? new JSONObject() : raw;
    }

    @Override
    public void isSupportedTalk(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        if (requireDevice(devId, fail) != null) {
            // Talk counts as supported whenever the config has a talkMode key, whatever its value.
            ok(success, cameraConfig(devId).containsKey("talkMode"));
        }
    }

    /** The mode the user chose (updateCameraAudioMode), else the product's; null without talk. */
    @Override
    public void getCurrentSupportedTalkMode(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        if (requireDevice(devId, fail) == null) {
            return;
        }
        // Example: if the user chose 2, the result is 2. If nothing was saved (-1), the product's
        // talkMode is returned, or null when the config lacks it. A saved 0 counts as a choice.
        int chosen = devicePrefs(devId).getInt(KEY_CALL_MODE, -1);
        ok(success, chosen >= 0 ? Integer.valueOf(chosen) : cameraConfig(devId).getInteger("talkMode"));
    }

    @Override
    public void updateCameraAudioMode(Map<String, Object> params, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        String devId = (String) params.get("devId");
        if (requireDevice(devId, fail) == null) {
            return;
        }
        Object mode = params.get("mode");
        // Any Number is accepted and truncated by intValue; for example, 1.7 is stored as 1.
        if (!(mode instanceof Number)) {
            error(fail, TUNIPluginError.LACK_OF_PARAM, "mode");
            return;
        }
        devicePrefs(devId).edit().putInt(KEY_CALL_MODE, ((Number) mode).intValue()).apply();
        ok(success, null);
    }

    @Override
    public void getVideoBitrateKbps(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        unavailable(fail, "the stream's bit rate");
    }

    /** Each DP goes to the camera; success once all are taken, fail at the first it refuses. */
    @Override
    public void publishDps(String devId, Map<String, Object> dps, Object mode, Object options,
                           ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        if (requireDevice(devId, fail) == null) {
            return;
        }
        if (dps == null || dps.isEmpty()) {
            error(fail, TUNIPluginError.LACK_OF_PARAM, "dps");
            return;
        }
        MqttIPCCameraDeviceManager mqtt = new MqttIPCCameraDeviceManager(devId, null);
        // left counts the DPs not yet confirmed, and failed makes sure fail is sent only once.
        // Example: with 3 DPs, success follows the third confirmation. If any DP fails, left never
        // reaches 0, so only fail is sent.
        AtomicInteger left = new AtomicInteger(dps.size());
        AtomicBoolean failed = new AtomicBoolean();
        for (Map.Entry<String, Object> dp : dps.entrySet()) {
            mqtt.publishDP(dp.getKey(), dp.getValue(), new IPublishDpsCallback() {
                @Override
                public void onPublishDpsSuccess() {
                    if (left.decrementAndGet() == 0 && !failed.get()) {
                        ok(success, true);
                    }
                }

                @Override
                public void onPublishDpsFail(String errorCode, String errorMsg) {
                    if (failed.compareAndSet(false, true)) {
                        error(fail, TUNIPluginError.DEVICEKIT_PUBLISH_MQTT_ERROR, errorCode, errorMsg);
                    }
                }
            });
        }
    }

    private File snapshotDir() {
        // Uses the extra env's temp dir when it is given, and otherwise the app cache dir.
        String temp = context.getExtraEnv() != null ? context.getExtraEnv().getTempDir() : null;
        return new File(temp != null ? new File(temp) : appContext().getCacheDir(), SNAPSHOT_DIR);
    }

    /**
     * Whether the file lies in the mini-app's temp, cache or user data folder (without a temp
     * folder: in the folder that holds the snapshot folder).
     */
    private boolean inSandbox(File file) {
        TUNIExtraEnv env = context.getExtraEnv();
        // With a temp dir, the env's temp, cache and user data dirs are the roots, and null ones
        // are skipped below. Otherwise the only root is the parent of the snapshot folder, which
        // is the cache dir.
        String[] roots = env != null && env.getTempDir() != null
                ? new String[]{env.getTempDir(), env.getCacheDir(), env.getUserDataDir()}
                : new String[]{snapshotDir().getParent()};
        try {
            // Canonical paths resolve ".." and symbolic links, so a path like temp/../x does not
            // count as inside temp.
            String path = file.getCanonicalPath();
            for (String root : roots) {
                // Appending the separator means neither the root itself nor a sibling such as
                // /data/tmp2 matches a root of /data/tmp.
                if (root != null && path.startsWith(new File(root).getCanonicalPath() + File.separator)) {
                    return true;
                }
            }
        } catch (IOException e) {
            // a path that cannot be resolved counts as outside
        }
        return false;
    }

    /** The last frame of the camera's preview as a JPEG at filePath (else in the sandbox's snapshot folder). */
    @Override
    public void snapshotToSandbox(String devId, String filePath, boolean needSei, ITUNIChannelCallback<?> success,
                                  ITUNIChannelCallback<?> fail) {
        if (requireDevice(devId, fail) == null) {
            return;
        }
        MediaDevice media = mediaDevices.get(devId);
        // There is a frame only when the media device exists and its status says it is previewing.
        // lastFrame adds null before the first frame arrives.
        Bitmap frame = media != null && media.camera.getCameraStatus().isPreview() ? media.lastFrame() : null;
        if (frame == null) {
            error(fail, TUNIPluginError.INTERNAL_ERROR, devId + " shows no preview");
            return;
        }
        File file = TextUtils.isEmpty(filePath)
                ? new File(snapshotDir(), devId + "_" + System.currentTimeMillis() + ".jpg") : new File(filePath);
        // A path outside the sandbox is rejected before any folder is made.
        if (!inSandbox(file)) {
            error(fail, TUNIPluginError.INTERNAL_ERROR, filePath + " is outside the sandbox");
            return;
        }
        File dir = file.getParentFile();
        if (dir != null) {
            // The result of mkdirs is not checked: a folder that cannot be made shows up as the
            // IOException below.
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90.
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            L.e(TAG, "snapshot " + devId + ": " + e.getMessage());
            error(fail, TUNIPluginError.INTERNAL_ERROR, e.getMessage());
            return;
        }
        // With needSei, the answer is a JSON string {"filePath": path}; otherwise it is the plain
        // absolute path. In both cases success is invoked directly, not through ok.
        if (needSei) {
            JSONObject result = new JSONObject();
            result.put("filePath", file.getAbsolutePath());
            success.invoke(result.toJSONString());
        } else {
            success.invoke(file.getAbsolutePath());
        }
    }

    @Override
    public void removeSnapshotFromSandbox(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        // Only default-named snapshots of this device in the snapshot folder are removed, not
        // files saved at a caller's own path. A missing folder gives null, so the loop is skipped
        // and the call still succeeds.
        File[] files = snapshotDir().listFiles((dir, name) -> name.startsWith(devId + "_"));
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        ok(success, null);
    }

    @Override
    public void deleteImages(String devId, List<String> imagePaths, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        if (imagePaths == null) {
            error(fail, TUNIPluginError.LACK_OF_PARAM, "imagePath");
            return;
        }
        // Empty entries are skipped. The first path outside the sandbox stops the loop with fail,
        // and files deleted before it stay deleted. Delete results are not checked.
        for (String path : imagePaths) {
            if (!TextUtils.isEmpty(path)) {
                if (!inSandbox(new File(path))) {
                    error(fail, TUNIPluginError.INTERNAL_ERROR, path + " is outside the sandbox");
                    return;
                }
                new File(path).delete();
            }
        }
        ok(success, null);
    }

    @Override
    public void downloadEncryptionImage(String devId, String url, String encryptKey, String fileName,
                                        ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        unavailable(fail, "the camera's encrypted picture download");
    }

    @Override
    public void downloadResourceToPhoneAlbum(String devId, String fileType, String url, String secretKey,
                                             ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        unavailable(fail, "the camera's media download");
    }

    @Override
    public void shareResourceBySystem(String devId, String fileType, String url, String filePath, String secretKey,
                                      ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        unavailable(fail, "the camera's media download");
    }

    @Override
    public void downloadCloudPlayBack(JSONObject params, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        unavailable(fail, "cloud video");
    }

    /** Nothing downloads, so there is nothing to cancel. */
    @Override
    public void cancelDownloadCloudPlayBack(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        ok(success, null);
    }

    @Override
    public void startDownloadVideoMessage(JSONObject params, String devId, ITUNIChannelCallback<?> success,
                                          ITUNIChannelCallback<?> fail) {
        unavailable(fail, "message video");
    }

    @Override
    public void startDownloadVideoMessageV2(JSONObject params, String devId, ITUNIChannelCallback<?> success,
                                            ITUNIChannelCallback<?> fail) {
        unavailable(fail, "message video");
    }

    @Override
    public void cancelDownloadVideoMessageAttachment(ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        // Nothing downloads, so cancelling always succeeds.
        ok(success, null);
    }

    @Override
    public void startIdentifyingBirds(String identifier, String devId, ITUNIChannelCallback<?> success,
                                      ITUNIChannelCallback<?> fail) {
        unavailable(fail, "bird identification");
    }

    @Override
    public void cancelIdentifyingBirds(String identifier, String devId, ITUNIChannelCallback<?> success,
                                       ITUNIChannelCallback<?> fail) {
        // No identification runs, so cancelling always succeeds.
        ok(success, null);
    }

    @Override
    public void showIdentifyingBirdView(String devId, String identifier, String theme, String scannerColor,
                                        ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        unavailable(fail, "bird identification");
    }

    @Override
    public void dismissIdentifyingBirdView(ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        // The view never opens, so dismissing always succeeds.
        ok(success, null);
    }

    @Override
    public void uploadAIFeatureImage(String devId, String taskId, String businessType, String contentType, String filePath,
                                     ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        unavailable(fail, "AI picture upload");
    }

    /** The feature goes into the device's smart image quality store, which hands it to the camera. */
    @Override
    public void setAIFrameFeatureTTT(String devId, boolean enabled, String scene, AIFrameFeatureConfigModel config,
                                     ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        if (requireDevice(devId, fail) == null) {
            return;
        }
        // The scene key is mapped through SmartImageQualityScene.fromKey, and the cache records
        // the device id along with the flag and the config.
        SmartImageQualityTTTStore store = new SmartImageQualityTTTStore(devId, SmartImageQualityScene.fromKey(scene));
        AIFrameFeatureCacheModel cache = new AIFrameFeatureCacheModel();
        cache.setEnabled(enabled);
        cache.setAiFrameFeature(config);
        cache.setDevid_id(devId);
        store.setAIFrameFeatureCache(cache);
        JSONObject data = new JSONObject();
        // The answer echoes the config that was stored.
        data.put("aiFrameFeature", config);
        ok(success, data);
    }

    @Override
    public void getAIFrameFeatureTTT(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        if (requireDevice(devId, fail) == null) {
            return;
        }
        // Read with scene NONE. With no cache, the answer is an empty object.
        AIFrameFeatureCacheModel cache = new SmartImageQualityTTTStore(devId, SmartImageQualityScene.NONE).getAIFrameFeatureCache();
        JSONObject data = new JSONObject();
        if (cache != null) {
            data.put("aiFrameFeature", cache);
            data.put("enabled", cache.isEnabled());
        }
        ok(success, data);
    }

    @Override
    public void getSmartImageQualityState(String devId, String scene, ITUNIChannelCallback<?> success,
                                          ITUNIChannelCallback<?> fail) {
        if (requireDevice(devId, fail) == null) {
            return;
        }
        new SmartImageQualityTTTStore(devId, SmartImageQualityScene.fromKey(scene)).getSmartImageQualityState(
                new SmartImageQualityTTTStore.SmartImageQualityStateListener() {
                    @Override
                    public void onSuccess(SmartImageQualityTTTStore.SmartImageQualityState state) {
                        ok(success, state);
                    }

                    @Override
                    public void onFailure(com.calverex.smart.android.network.http.BusinessResponse bizResponse,
                                          Boolean result, String apiName) {
                        // Only the api name reaches the mini-app. The business response and result
                        // are dropped.
                        error(fail, TUNIPluginError.ATOP_REQUEST_ERROR, apiName);
                    }
                });
    }

    /** The trial is over: no trial time is left. */
    @Override
    public void setTrailFinish(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        if (requireDevice(devId, fail) == null) {
            return;
        }
        // Sets the remaining trial seconds to 0, then answers {"isSuccess": true}.
        new SmartImageQualityTTTStore(devId, SmartImageQualityScene.NONE).setTrialRemainingSec(0);
        JSONObject data = new JSONObject();
        data.put("isSuccess", true);
        ok(success, data);
    }

    private void saveFrame(String key, Map<String, Object> params, ITUNIChannelCallback<?> success,
                           ITUNIChannelCallback<?> fail) {
        String devId = (String) params.get("devId");
        if (requireDevice(devId, fail) == null) {
            return;
        }
        // Every param except devId is kept, as one JSON string under the given key.
        JSONObject frame = new JSONObject(params);
        frame.remove("devId");
        devicePrefs(devId).edit().putString(key, frame.toJSONString()).apply();
        ok(success, null);
    }

    private void readFrame(String key, Map<String, Object> params, ITUNIChannelCallback<?> success,
                           ITUNIChannelCallback<?> fail) {
        String devId = (String) params.get("devId");
        if (requireDevice(devId, fail) == null) {
            return;
        }
        // The "{}" default makes a frame that was never saved come back as an empty object.
        JSONObject frame = JSON.parseObject(devicePrefs(devId).getString(key, "{}"));
        ok(success, frame);
    }

    @Override
    public void updateCameraSmartFrame(Map<String, Object> params, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        saveFrame(KEY_SMART_FRAME, params, success, fail);
    }

    @Override
    public void getCameraSmartFrame(Map<String, Object> params, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        readFrame(KEY_SMART_FRAME, params, success, fail);
    }

    @Override
    public void updateCameraCrosslineFrame(Map<String, Object> params, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        saveFrame(KEY_CROSSLINE_FRAME, params, success, fail);
    }

    @Override
    public void getCameraCrosslineFrame(Map<String, Object> params, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        readFrame(KEY_CROSSLINE_FRAME, params, success, fail);
    }

    @Override
    public void isDeviceSupportUploadLog(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        if (requireDevice(devId, fail) != null) {
            // For a known device, the answer is always false.
            ok(success, false);
        }
    }

    @Override
    public void deliverUploadLogCmd(String devId, int timeout, CameraUploadLogListener listener) {
        // Posting makes the result arrive later on the main thread, always as false with null
        // data.
        mainHandler.post(() -> listener.onCameraUploadLogResult(devId, false, null));
    }

    @Override
    public void enableDebugLog(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        if (requireDevice(devId, fail) != null) {
            debugLogDevices.add(devId);
            ok(success, null);
        }
    }

    @Override
    public void disableDebugLog(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        // No device check is made, and removing an id that is not in the set changes nothing.
        debugLogDevices.remove(devId);
        ok(success, null);
    }

    @Override
    public void uploadAppLog(ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        unavailable(fail, "log upload");
    }

    /** Full screen belongs to the same-layer IPC player, which this app doesn't have. */
    @Override
    public void isSupportFullScreen(ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        ok(success, false);
    }

    /** The float window needs the permission to draw over other apps. */
    @Override
    public void isSupportFloatWindow(ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        // True only while the app holds the permission to draw over other apps.
        ok(success, Settings.canDrawOverlays(appContext()));
    }

    @Override
    public void openFloatWindow(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        if (requireDevice(devId, fail) == null) {
            return;
        }
        Activity activity = context.getActivity();
        if (activity == null) {
            error(fail, TUNIPluginError.ACTIVITY_IS_INVALID, null);
            return;
        }
        // A false result from the float window manager is reported as the missing permission.
        if (FloatWindowManager.INSTANCE.openFloatWindow(activity, devId)) {
            ok(success, null);
        } else {
            error(fail, TUNIPluginError.INTERNAL_ERROR, "no permission to draw over other apps");
        }
    }

    /** The detection settings are the camera panel's; mini-apps don't open them here. */
    @Override
    public void supportDetectionSetting(ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        ok(success, false);
    }

    @Override
    public void allowShowDevicePermissionAlert(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        ok(success, null);
    }

    /** The abilities that this app's camera side has, whatever the key. */
    @Override
    public void getTTTAbilityKeyList(String key, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        JSONObject data = new JSONObject();
        // A fixed list, whatever key is passed.
        data.put("abilityList", Arrays.asList(TTTAbilityConstants.SUPPORT_SMART_QUALITY,
                TTTAbilityConstants.SUPPORT_PUSH_PROCESS_END));
        ok(success, data);
    }

    /** A phone that Android counts as low on memory, or with less than 3 GB. */
    @Override
    public void isLowPhone(ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        ActivityManager manager = (ActivityManager) appContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        // The limit is 3L * 1024 * 1024 * 1024 = 3221225472 bytes. The long literal keeps the
        // product from overflowing int, whose maximum is 2147483647.
        ok(success, manager.isLowRamDevice() || info.totalMem < 3L * 1024 * 1024 * 1024);
    }

    /** A camera that sleeps (it has the wake DP) can be kept awake less. */
    @Override
    public boolean isSupportLowPowerOpt(String devId) {
        // An empty devId gives false without asking the MQTT manager.
        return !TextUtils.isEmpty(devId) && new MqttIPCCameraDeviceManager(devId, null).querySupportByDPCode(DP_WIRELESS_AWAKE);
    }

    @Override
    public void queryBizSkills(String devId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        unavailable(fail, "biz skills");
    }

    @Override
    public void startBizAction(String devId, String action, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        unavailable(fail, "biz actions");
    }

    @Override
    public void cancelBizAction(String devId, Integer cmdId, ITUNIChannelCallback<?> success, ITUNIChannelCallback<?> fail) {
        unavailable(fail, "biz actions");
    }

    /** The mini-app's cameras are let go. */
    @Override
    public void onMiniAppClosed() {
        // ConcurrentHashMap's key set allows release to remove entries during this loop without a
        // ConcurrentModificationException.
        for (String devId : mediaDevices.keySet()) {
            release(devId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onContainerResume() {
    }

    @Override
    public void onContainerPause() {
    }

    @Override
    public void onContainerDestroy() {
        // Closing the container frees the same sessions as closing the mini-app.
        onMiniAppClosed();
    }
}
