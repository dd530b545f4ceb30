/*
 * Runs LAN RTSP playback for the device shown in the current panel: it sends the device a
 * credential command over the LAN, asks it to start its stream, then points a native player at an
 * rtsp URL on port 8554 and draws the YUV frames into a texture view. The nested StreamCtrl holds
 * the phase and the disconnect, auth and soft-stop flags, and decides whether openStream can skip
 * reopening or which reopen strategy to use. The frame listener drops stale backlog frames by
 * comparing stream timestamps with wall-clock progress. A watchdog timer started by startPlay
 * reports a disconnect when frames stop arriving. init must run before initStream or openStream,
 * because both resolve the device through the context that init stores.
 */
package com.calverex.smart.rnplugin.trctrtspmediaplayermanager.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.hardware.enums.FrameTypeEnum;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.hardware.bean.HgwBean;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.camera.ffmpeg.FFmpegManager;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.ipc.yuv.monitor.YUVMonitorTextureView;
import com.calverex.smart.mediaplayer.ThingMediaPlayer;
import com.calverex.smart.mediaplayer.ThingMediaPlayerSDK;
import com.calverex.smart.mediaplayer.bean.ThingRunningInfo;
import com.calverex.smart.mediaplayer.bean.ThingVideoFrameInfo;
import com.calverex.smart.mediaplayer.callback.MediaPlayerListener;
import com.calverex.smart.panel.base.utils.PanelActivityParameterUtil;
import com.calverex.smart.rnplugin.trctrtspmediaplayermanager.view.IRTSPResultCallback;
import com.calverex.smart.rnplugin.trctrtspmediaplayermanager.view.RTSPMediaPlayerView;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds at most one native player at a time. Its fields are touched from callers, from the player
 * listener, from java.util.Timer background threads and from the view's message queue through
 * post.
 */
public class TRTSMediaPlayer {
    public static final String TAG = "TRTSMediaPlayer";
    /**
     * After a successful stream-start command, the open timer first fires 500 ms later and then
     * every 2000 ms. With the 5 retries below, setDataSource is tried at 500, 2500, 4500, 6500 and
     * 8500 ms before the open fails.
     */
    private static final long OPEN_TIMER_INITIAL_DELAY_MS = 500L;
    private static final long OPEN_TIMER_PERIOD_MS = 2000L;
    /**
     * After the reconnect gate's anchor frame, stream timestamps must advance this far before the
     * gate closes.
     */
    private static final long RECONNECT_STABILIZE_TS_MS = 1500L;
    /**
     * Wall-clock time may run ahead of stream-timestamp progress by this much before gated frames
     * are treated as backlog.
     */
    private static final long RECONNECT_WALL_LAG_TOLERANCE_MS = 2000L;
    /**
     * Under the reconnect gate, a frame may be up to this far below the pre-reconnect high-water
     * timestamp and still be kept.
     */
    private static final long PRE_RECONNECT_TS_TOLERANCE_MS = 500L;
    /**
     * A gap between consecutive frame timestamps larger than this, in either direction, marks a
     * frame as stale. Under the gate, a frame this far below the high-water mark is read as a
     * device timestamp reset.
     */
    private static final long FRAME_TIMESTAMP_JUMP_MS = 5000L;
    private static final long VIDEO_FRAME_LOG_INTERVAL_MS = 5000L;
    /**
     * A stream counts as active only if its last accepted frame is strictly younger than this.
     */
    private static final long STREAM_ACTIVE_INTERVAL_MS = 10000L;
    /**
     * The watchdog uses 8000 ms of silence once any frame has arrived, 6000 ms while waiting for
     * the first frame, and re-checks every 3000 ms.
     */
    private static final long STREAM_WATCHDOG_TIMEOUT_MS = 8000L;
    private static final long STREAM_WATCHDOG_FIRST_FRAME_MS = 6000L;
    private static final long STREAM_WATCHDOG_POLL_MS = 3000L;
    private static final int OPEN_STREAM_RETRY_MAX = 5;
    /**
     * A fixed credential, sent in the LAN credential command and embedded in the RTSP URL. The
     * logged URL masks it.
     */
    private final String DEVICE_PWD = "12345678";
    private ReactApplicationContext mContext;
    private DeviceDisconnectCallback disconnectCallback;
    private StartStreamCallback startStreamCallback;
    private SnapshotCallback snapshotCallback;
    private ThingMediaPlayer mediaPlayer;
    private YUVMonitorTextureView mMonitor;
    private String devId;
    private DeviceBean deviceBean;
    private IRTSPResultCallback openCallback, initCallback;
    private Timer openTimer, startTimer;
    private final StreamCtrl stream = new StreamCtrl();
    /**
     * Wall time of the last accepted frame. Zero means no frame since the last timing reset. It
     * stops updating after a native receive timeout, so the watchdog and the activity checks can
     * expire.
     */
    private long ReceiveVideoTime = 0;
    /**
     * Wall time at which startPlay began waiting for a first frame. The watchdog falls back to it
     * while ReceiveVideoTime is zero.
     */
    private long streamWaitStartTime = 0;
    private long lastVideoFrameLogTime = 0;
    /** initStream LAN 成功时间，openStream 用于判定是否跳过重复 open */
    private long lastInitStreamSuccessTime = 0;
    private float lastLoggedAngle = Float.NaN;
    /**
     * Stream timestamp of the last frame accepted by the jump filter. -1 means no baseline, so the
     * next frame is accepted and becomes the baseline.
     */
    private long lastRenderedFrameTimestamp = -1;
    /**
     * These four fields form the reconnect frame gate. openStream arms it through
     * beginReconnectFrameGate, and isStaleBacklogFrame consumes it. An anchor of -1 means the
     * first gated frame has not yet been seen.
     */
    private boolean reconnectFrameGateActive = false;
    private long reconnectWallTimeMs = 0;
    private long reconnectAnchorTs = -1;
    private long preReconnectHighWaterTs = -1;

    /**
     * Counts down from the open timer thread on each negative setDataSource result. It is reset to
     * the maximum on success, on final failure and at each openStream.
     */
    private volatile int retry = OPEN_STREAM_RETRY_MAX;

    private boolean isMirror = false;

    /**
     * Makes the native-timeout disconnect callback fire at most once until initStream or
     * openStream clears the flag.
     */
    private final AtomicBoolean isRunningInfoError = new AtomicBoolean(false);
    private final AtomicBoolean isDestroyed = new AtomicBoolean(false);

    /**
     * Configures FFmpegManager with the log and library-loader wrappers each time an instance is
     * constructed.
     */
    public TRTSMediaPlayer() {
        LibLoaderWrapper libLoader = new LibLoaderWrapper();
        LogWrapper logWrapper = new LogWrapper();
        FFmpegManager.Builder().setILog(logWrapper).setILibLoader(libLoader).build();
    }

    /**
     * Stores the React context used later to find the current activity and panel device id. It
     * also initializes the player SDK.
     */
    public void init(ReactApplicationContext context,
            DeviceDisconnectCallback callback) {
        L.i(TAG, "init");
        mContext = context;
        disconnectCallback = callback;
        ThingMediaPlayerSDK.initialize();
    }

    public void setStartStreamCallback(StartStreamCallback callback) {
        startStreamCallback = callback;
    }

    private final MediaPlayerListener listener = new MediaPlayerListener() {

        // Frames pass a series of gates in order: destroyed, phase must be STREAMING, non-null
        // info, and not a stale backlog frame. Only then is the frame counted as received and
        // rendered.
        @Override
        public void onReceiveVideoFrame(ByteBuffer byteBufferY,
                ByteBuffer byteBufferU, ByteBuffer byteBufferV,
                ThingVideoFrameInfo videoFrameInfo) {
            try {
                if (isDestroyed.get()) {
                    return;
                }
                if (!stream.canRender()) {
                    return;
                }
                if (videoFrameInfo == null) {
                    return;
                }
                long frameTs = videoFrameInfo.getTimeStamp();
                if (isStaleBacklogFrame(frameTs)) {
                    return;
                }
                // After a native receive timeout, frames are still drawn but ReceiveVideoTime is
                // frozen. The watchdog therefore still fires, and the stream stops counting as
                // active, until onDataSourceReady clears the flag.
                if (!stream.isNativeReceiveTimeout()) {
                    ReceiveVideoTime = System.currentTimeMillis();
                }
                // The start callback fires once per open, for the first frame that survives the
                // filters. It fires even when no monitor view is attached yet.
                if (!stream.startNotified) {
                    stream.startNotified = true;
                    L.i(TAG, "=====startStreamCallback run=====");
                    if (startStreamCallback != null) startStreamCallback.run();
                }

                if (mMonitor == null) return;
                final long now = System.currentTimeMillis();
                if (now - lastVideoFrameLogTime >= VIDEO_FRAME_LOG_INTERVAL_MS) {
                    lastVideoFrameLogTime = now;
                    L.d(TAG, "videoFrameInfo =====>" + videoFrameInfo);
                }
                // The rotation comes with each frame. It is applied through post on the view's
                // thread only when it differs from the view's current rotation, and each new angle
                // is logged once.
                final float angle = videoFrameInfo.angle_;
                if (mMonitor.getRotation() != angle) {
                    mMonitor.post(() -> {
                        if (mMonitor != null) {
                            if (angle != lastLoggedAngle) {
                                lastLoggedAngle = angle;
                                L.i(TAG,
                                        "isMirror:" + isMirror
                                                + ",current angle:" + angle);
                            }
                            mMonitor.setRotation(angle);
                        }
                    });
                }
                // 更新到渲染器
                mMonitor.updateFrameYUVData(byteBufferY, byteBufferU,
                        byteBufferV, videoFrameInfo.nWidth, videoFrameInfo.nHeight);
            } catch (Exception e) {
                e.printStackTrace();
                L.e(TAG, e.getMessage());
            }
        }

        @Override
        public void onReceiveRunningInfo(ThingRunningInfo runningInfo) {
            L.i(TAG, "onReceiveRunningInfo runningInfo:" + runningInfo.toString());
            if (runningInfo.ulError == 1
                    && runningInfo.ulRunInfoType == 6) {
                if (isRunningInfoError.get()) {
                    L.w(TAG, "isRunningInfoError is true");
                    return;
                }

                if (disconnectCallback != null) {
                    L.i(TAG, "callback run");
                    disconnectCallback.run();
                }

                isRunningInfoError.set(true);
                stream.onNativeReceiveTimeout();
            }

            if (runningInfo.ulRunInfoType == 7) {
                if (snapshotCallback != null) {
                    if (runningInfo.ulError == 0) {
                        L.i(TAG, "snapshot is ok");
                        snapshotCallback.onSuccess(0);
                    } else {
                        L.i(TAG, "snapshot is error");
                        snapshotCallback.onFail(-1, "snapshot error");
                    }

                    // Clearing the callback makes each snapshot report at most once.
                    snapshotCallback = null;
                }
            }
        }
    };

    /**
     * Frames are dropped before rendering until a view supplies the monitor. The visibility
     * callback here only logs.
     */
    public void setMediaPlayerView(RTSPMediaPlayerView mediaPlayerView) {
        if (mediaPlayerView == null) {
            L.e(TAG, "mediaPlayerView is null");
            return;
        }

        mediaPlayerView.addVisibilityCallback(new RTSPMediaPlayerView.VisibilityCallback() {
            @Override
            public void run(int visibility) {
                if (visibility == View.VISIBLE) {
                    L.i(TAG, "RTSPMediaPlayerView VISIBLE");
                } else if (visibility == View.GONE) {
                    L.i(TAG, "RTSPMediaPlayerView GONE");
                } else if (visibility == View.INVISIBLE) {
                    L.i(TAG, "RTSPMediaPlayerView INVISIBLE");
                }
            }
        });

        mMonitor = mediaPlayerView.getmMonitor();
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until it finds an Activity. It returns
     * null for a null view or when no Activity is in the chain.
     */
    private static Activity getActivityFromView(View view) {
        Context context = null;
        if (view != null) {
            context = view.getContext();
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return null;
    }

    /**
     * isDestroyed is set first so that timer tasks and frame callbacks already in flight return
     * early. The player is unregistered and closed on the calling thread, while destroyMediaPlayer
     * runs on the io scheduler. The field is nulled beforehand so a later initMediaPlayer creates
     * a new player.
     */
    public void onDestroy() {
        L.i(TAG, "onDestroy");
        isDestroyed.set(true);
        disconnectCallback = null;
        startStreamCallback = null;

        cancelOpenTimer();
        if (startTimer != null) {
            startTimer.cancel();
            startTimer = null;
        }

        final ThingMediaPlayer playerToRelease = mediaPlayer;
        mediaPlayer = null;

        if (playerToRelease != null) {
            playerToRelease.unRegesiterMediaPlayerListener(listener);
            playerToRelease.close();
        }

        ThreadEnv.io().execute(new Runnable() {
            @Override
            public void run() {
                if (playerToRelease != null) {
                    playerToRelease.destroyMediaPlayer();
                }
            }
        });

        mContext = null;
        mMonitor = null;
        deviceBean = null;
        openCallback = null;
        initCallback = null;
        snapshotCallback = null;
        stream.reset();
        resetStreamTiming();
    }

    private void cancelOpenTimer() {
        if (openTimer != null) {
            openTimer.cancel();
            openTimer = null;
        }
    }

    /**
     * Clears all frame-arrival and timestamp bookkeeping, including the reconnect gate, so the
     * watchdog and backlog filters start fresh.
     */
    private void resetStreamTiming() {
        ReceiveVideoTime = 0;
        streamWaitStartTime = 0;
        lastLoggedAngle = Float.NaN;
        lastRenderedFrameTimestamp = -1;
        resetReconnectFrameGate();
    }

    /**
     * The parameter shadows the field, and only the field is written. With stopBeforeStart, the
     * gate drops just the first frame as an anchor and then checks wall lag. When reusing a device
     * stream with a known last timestamp, it also drops frames more than 500 ms below that
     * high-water mark. Otherwise the gate stays off.
     */
    private void beginReconnectFrameGate(long preReconnectHighWaterTs,
                                         StreamCtrl.OpenPlan plan) {
        reconnectWallTimeMs = System.currentTimeMillis();
        reconnectAnchorTs = -1;
        this.preReconnectHighWaterTs = -1;
        if (plan.stopBeforeStart) {
            reconnectFrameGateActive = true;
            L.i(TAG, "reconnect frame gate on, anchor-only (stopBeforeStart)");
        } else if (plan.reuseDeviceStream && preReconnectHighWaterTs >= 0) {
            reconnectFrameGateActive = true;
            this.preReconnectHighWaterTs = preReconnectHighWaterTs;
            L.i(TAG, "reconnect frame gate on, highWater:" + preReconnectHighWaterTs);
        } else {
            reconnectFrameGateActive = false;
        }
    }

    /** 关闭重连补偿门控并清空相关状态 */
    private void resetReconnectFrameGate() {
        reconnectFrameGateActive = false;
        reconnectWallTimeMs = 0;
        reconnectAnchorTs = -1;
        preReconnectHighWaterTs = -1;
    }

    /**
     * 过滤断网前 native 队列里的积压帧：
     * 1) 重连补偿窗内：墙钟进度远快于流时间戳进度时丢帧，时间戳进度足够后关闭门控；
     * 2) 相邻帧时间戳跳变超过阈值时丢帧。
     */
    private boolean isStaleBacklogFrame(long frameTs) {
        if (reconnectFrameGateActive) {
            if (preReconnectHighWaterTs >= 0) {
                // Example with high-water 100000: a frame at 99700 passes this check, one at 99000
                // is skipped, and one at 90000 (below 95000) clears the high-water mark.
                if (frameTs < preReconnectHighWaterTs - FRAME_TIMESTAMP_JUMP_MS) {
                    // 设备时间戳重置（非积压），不能再按旧 highWater 丢帧
                    L.w(TAG, "timestamp reset after reconnect, clear highWater, ts:"
                            + frameTs + ", highWater:" + preReconnectHighWaterTs);
                    preReconnectHighWaterTs = -1;
                } else if (frameTs < preReconnectHighWaterTs - PRE_RECONNECT_TS_TOLERANCE_MS) {
                    L.w(TAG, "skip pre-reconnect frame, ts:" + frameTs
                            + ", highWater:" + preReconnectHighWaterTs);
                    return true;
                }
            }
            if (reconnectAnchorTs < 0) {
                reconnectAnchorTs = frameTs;
                L.w(TAG, "skip reconnect anchor frame, ts:" + frameTs);
                return true;
            }
            // The wall clock is measured from when the gate was armed, not from the anchor frame.
            // Example: anchor ts 1000, then a frame ts 1200 at wall 3500 ms gives 200 + 2000 <
            // 3500, so it is skipped. A frame ts 2600 at wall 3000 gives progress 1600, so it is
            // kept and closes the gate.
            long wallMs = System.currentTimeMillis() - reconnectWallTimeMs;
            long tsProgress = frameTs - reconnectAnchorTs;
            if (wallMs > RECONNECT_WALL_LAG_TOLERANCE_MS
                    && tsProgress + RECONNECT_WALL_LAG_TOLERANCE_MS < wallMs) {
                L.w(TAG, "skip reconnect backlog, wall:" + wallMs
                        + ", tsProgress:" + tsProgress);
                return true;
            }
            if (tsProgress >= RECONNECT_STABILIZE_TS_MS) {
                reconnectFrameGateActive = false;
                L.i(TAG, "reconnect frame gate closed, tsProgress:" + tsProgress);
            }
        }
        // This jump filter runs for every frame, including those the gate has just let through.
        if (lastRenderedFrameTimestamp < 0) {
            lastRenderedFrameTimestamp = frameTs;
            return false;
        }
        long delta = frameTs - lastRenderedFrameTimestamp;
        // native 合并积压包：时间戳远超实时进度
        if (delta > FRAME_TIMESTAMP_JUMP_MS) {
            L.w(TAG, "skip stale jump forward, delta:" + delta + ", snap ts:" + frameTs);
            // A forward jump moves the baseline, so a following frame near the new timestamp
            // passes.
            lastRenderedFrameTimestamp = frameTs;
            return true;
        }
        // 时间戳回绕或乱序：跳过，不更新基准
        if (delta < -FRAME_TIMESTAMP_JUMP_MS) {
            L.w(TAG, "skip stale jump backward, delta:" + delta);
            return true;
        }
        lastRenderedFrameTimestamp = frameTs;
        return false;
    }

    /**
     * The player is created even when the map is null. Each non-null value is passed as its
     * String.valueOf form.
     */
    public void setProperty(ReadableMap map) {
        initMediaPlayer();
        if (map == null) {
            L.e(TAG, "setProperty param is null");
            return;
        }

        for (Map.Entry<String, Object> entry : map.toHashMap().entrySet()) {
            if (mediaPlayer != null) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    mediaPlayer.setProperty(entry.getKey(), String.valueOf(entry.getValue()));
                } else {
                    L.e(TAG, "setProperty key or value null");
                }
            } else {
                L.e(TAG, "setProperty mediaPlayer is null");
            }
        }
    }

    /**
     * Resumes rendering only if the player was already opened (streaming or paused), then restarts
     * the watchdog. Example: no frame yet gives a first check at 6000 ms, then checks every 3000
     * ms, each comparing against the wait start. After a timeout, the watchdog marks the stream
     * disconnected, runs the callback once and cancels itself. The method always returns 0.
     */
    public int startPlay(boolean isGIMBAL) {
        initMediaPlayer();
        L.i(TAG, "startPlay supportGyro:" + isGIMBAL);

        stream.resumeRendering();

        mediaPlayer.setProperty("priv_mjpeg", String.valueOf(isGIMBAL));

        if (startTimer != null) {
            startTimer.cancel();
            startTimer = null;
        }

        // The wait start is refreshed only when no frame has been received since the last timing
        // reset.
        if (ReceiveVideoTime <= 0) {
            streamWaitStartTime = System.currentTimeMillis();
        }
        startTimer = new Timer();
        long initialDelay = ReceiveVideoTime > 0
                ? STREAM_WATCHDOG_TIMEOUT_MS
                : STREAM_WATCHDOG_FIRST_FRAME_MS;

        startTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isDestroyed.get()) {
                    return;
                }
                // The reference time and the limit are re-chosen on each check, so the first frame
                // switches the watchdog from the 6000 ms rule to the 8000 ms rule.
                long activityRef = ReceiveVideoTime > 0
                        ? ReceiveVideoTime
                        : streamWaitStartTime;
                if (activityRef <= 0) {
                    return;
                }
                long timeoutMs = ReceiveVideoTime > 0
                        ? STREAM_WATCHDOG_TIMEOUT_MS
                        : STREAM_WATCHDOG_FIRST_FRAME_MS;
                long interval = System.currentTimeMillis() - activityRef;
                if (interval > timeoutMs) {
                    L.e(TAG, "video frame timeout, interval:" + interval);
                    stream.markDisconnected();
                    if (disconnectCallback != null) {
                        L.i(TAG, "disconnectCallback run");
                        disconnectCallback.run();
                    }
                    if (startTimer != null) {
                        startTimer.cancel();
                        startTimer = null;
                    }
                } else if (ReceiveVideoTime > 0) {
                    L.i(TAG, "ReceiveVideoTime time is ok, interval:" + interval);
                }
            }
        }, initialDelay, STREAM_WATCHDOG_POLL_MS);

        L.i(TAG, "startPlay return 0");
        return 0;
    }

    public int startPlay() {
        return startPlay(false);
    }

    /**
     * A soft stop: the player is neither closed nor destroyed, and only the timers stop. The
     * returned 0 or -1 only reflects whether a player exists.
     */
    public int stopPlay() {
        L.i(TAG, "stopPlay");
        stream.onSoftStop(ReceiveVideoTime, STREAM_ACTIVE_INTERVAL_MS);
        cancelOpenTimer();
        if (startTimer != null) {
            startTimer.cancel();
            startTimer = null;
        }
        if (mediaPlayer != null) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Lazily creates and registers the player. It also clears isDestroyed, so calling any of the
     * methods that use it after onDestroy revives the instance.
     */
    private void initMediaPlayer() {
        if (mediaPlayer == null) {
            L.i(TAG, "initMediaPlayer");
            isDestroyed.set(false);
            mediaPlayer = new ThingMediaPlayer();
            mediaPlayer.createMediaPlayer();
            mediaPlayer.regesiterMediaPlayerListener(listener);
        }
    }

    /**
     * 初始化音视频流，与设备建立连接
     *
     * @param callback 回调
     */
    public synchronized void initStream(IRTSPResultCallback callback) {
        L.i(TAG, "initStream");
        initMediaPlayer();
        this.initCallback = callback;
        isRunningInfoError.set(false);

        cancelOpenTimer();
        if (!stream.isHealthyActive(ReceiveVideoTime, STREAM_ACTIVE_INTERVAL_MS)) {
            stream.abortConnecting();
        } else {
            L.i(TAG, "initStream while stream active, skip abortConnecting");
        }

        // Without a current activity, the deviceBean from an earlier call is kept.
        if (mContext != null && mContext.getCurrentActivity() != null) {
            devId = PanelActivityParameterUtil.getPanelDeviceID(mContext.getCurrentActivity());
            deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        }

        if (deviceBean == null) {
            L.e(TAG, "dev is null");
            stream.markDisconnected();
            if (initCallback != null) {
                initCallback.onError("11005", "deviceBean is null");
                initCallback = null;
            }
            return;
        }

        if (deviceBean.getHgwBean() != null) {
            L.i(TAG, "getHgwBean: " + deviceBean.getHgwBean().toString());
            sendCMDByLan(devId, CMDCreator.getCMD("lan_stream_set_name_pwd",
                            CMDCreator.CMDNamePWD(DEVICE_PWD)),
                    new IResultCallback() {

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            L.e(TAG, "LAN_STREAM_SET_NAME_PWD : "
                                    + errorCode + ", error:" + errorMessage);

                            if (initCallback != null) {
                                initCallback.onError(errorCode, errorMessage);
                                initCallback = null;
                            }

                            // When frames are still healthy, the error is reported but the running
                            // player is left untouched.
                            if (stream.isHealthyActive(
                                    ReceiveVideoTime, STREAM_ACTIVE_INTERVAL_MS)) {
                                L.w(TAG, "initStream failed but stream is active, skip close");
                                return;
                            }

                            if (disconnectCallback != null) {
                                disconnectCallback.run();
                            }

                            L.w(TAG, "closeStream and destroy mediaPlayer");
                            // The player is closed but kept. StreamCtrl is reset and then marked
                            // disconnected, so the next openStream plans a full reconnect.
                            if (mediaPlayer != null) {
                                mediaPlayer.close();
                                stream.reset();
                                resetStreamTiming();
                            }

                            stream.markDisconnected();
                        }

                        @Override
                        public void onSuccess() {
                            L.i(TAG, "LAN_STREAM_SET_NAME_PWD : success");
                            // The success time is left unchanged while a stream is active. That
                            // way its recent frames stay newer than lastInitStreamSuccessTime, and
                            // shouldSkipOpen can keep the open stream. Updating the time to now
                            // would make them older.
                            if (!stream.isActive(
                                    ReceiveVideoTime, STREAM_ACTIVE_INTERVAL_MS)) {
                                lastInitStreamSuccessTime = System.currentTimeMillis();
                            } else {
                                L.i(TAG, "initStream success while stream active, keep lastInitStreamSuccessTime");
                            }
                            // The auth success is consumed by the next planOpen and can allow that
                            // open to skip closing the player.
                            stream.onAuthSuccess();
                            if (initCallback != null) {
                                initCallback.onSuccess(0);
                                initCallback = null;
                            }
                        }
                    });
        } else {
            L.i(TAG, "getHgwBean is null");
            if (stream.isHealthyActive(ReceiveVideoTime, STREAM_ACTIVE_INTERVAL_MS)) {
                L.w(TAG, "initStream hgwBean null but stream active, skip markDisconnected");
            } else {
                stream.markDisconnected();
            }
            if (initCallback != null) {
                initCallback.onError("11005", "device is not local online");
                initCallback = null;
            }
        }
    }

    /**
     * 打开外部流
     *
     * @param callback 回调
     */
    public synchronized void openStream(IRTSPResultCallback callback) {
        L.i(TAG, "openStream");
        if (stream.isConnecting()) {
            L.w(TAG, "openStream ignored, previous open still in progress");
            return;
        }

        this.openCallback = callback;
        isRunningInfoError.set(false);
        retry = OPEN_STREAM_RETRY_MAX;

        cancelOpenTimer();

        if (mContext != null && mContext.getCurrentActivity() != null) {
            devId = PanelActivityParameterUtil.getPanelDeviceID(mContext.getCurrentActivity());
            // The cached deviceBean is replaced only by a non-null lookup.
            DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
            if (deviceBean != null) {
                this.deviceBean = deviceBean;
            }
        }

        if (deviceBean == null) {
            if (openCallback != null) {
                openCallback.onError("11005", "device is not exist");
                openCallback = null;
            }
            return;
        }

        HgwBean hgwBean = deviceBean.getHgwBean();
        if (hgwBean == null) {
            L.e(TAG, "dev no HgwBean");
            if (openCallback != null) {
                openCallback.onError("11005", "device is not local online");
                openCallback = null;
            }
            return;
        }

        String ip = hgwBean.getIp();
        if (TextUtils.isEmpty(ip)) {
            L.e(TAG, "ip or pwd is null");
            if (openCallback != null) {
                openCallback.onError("11005", "ip or pwd is null");
                openCallback = null;
            }
            return;
        }

        final String url = String.format("rtsp://%s:%s@%s:%s/stream_0",
                "rtsp", DEVICE_PWD, ip, "8554");
        L.d(TAG, "url :" + String.format("rtsp://%s:%s@%s:%s/stream_0",
                "rtsp", "******", ip, "8554"));

        // When the same URL is still active, the open is answered with success without touching
        // the player. The start callback runs if no frame has reported yet.
        if (stream.shouldSkipOpen(
                url, lastInitStreamSuccessTime, ReceiveVideoTime, STREAM_ACTIVE_INTERVAL_MS)) {
            L.i(TAG, "openStream skipped, stream already active since initStream, interval:"
                    + (System.currentTimeMillis() - ReceiveVideoTime));
            if (!stream.startNotified && startStreamCallback != null) {
                stream.startNotified = true;
                L.i(TAG, "=====startStreamCallback run=====");
                startStreamCallback.run();
            }
            if (openCallback != null) {
                openCallback.onSuccess(0);
                openCallback = null;
            }
            return;
        }

        // planOpen consumes the soft-stop and auth flags, so each one shapes only this open.
        StreamCtrl.OpenPlan plan = stream.planOpen(
                url, lastInitStreamSuccessTime, ReceiveVideoTime, STREAM_ACTIVE_INTERVAL_MS);
        // The last rendered timestamp is captured before resetStreamTiming clears it, because the
        // reconnect gate needs it as a high-water mark.
        long preReconnectHighWater = lastRenderedFrameTimestamp;
        stream.beginOpen(url);
        resetStreamTiming();
        beginReconnectFrameGate(preReconnectHighWater, plan);

        L.i(TAG, "====== openStream: reopen stream, "
                + "skipClose:" + plan.skipClose
                + ", reuseDeviceStream:" + plan.reuseDeviceStream
                + ", stopBeforeStart:" + plan.stopBeforeStart
                + ", needsCleanReconnect:" + stream.disconnected + " ======");

        initMediaPlayer();

        // The player is closed unless the plan allows reuse of the existing connection after a
        // fresh auth.
        if (!plan.skipClose && mediaPlayer != null) {
            mediaPlayer.close();
        }

        final IResultCallback startCallback = new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                L.e(TAG, "LAN_STREAM_START : " + s + s1);
                stream.markDisconnected();
                if (openCallback != null) {
                    openCallback.onError(s, s1);
                    openCallback = null;
                }
            }

            @Override
            public void onSuccess() {
                L.i(TAG, "sendCMDByLan stream_0: success");
                scheduleOpenTimer(url);
            }
        };

        // Three paths lead to the open timer: a reused device stream goes straight to it,
        // stopBeforeStart sends a stop and then a start whatever the stop result, and otherwise
        // only a start is sent.
        if (plan.reuseDeviceStream) {
            L.i(TAG, "openStream reuse device stream, skip LAN_STREAM_START");
            scheduleOpenTimer(url);
            return;
        }

        if (plan.stopBeforeStart) {
            sendCMDByLan(devId,
                    CMDCreator.getCMD("lan_stream_stop", CMDCreator.CMDUrl("stream_0")),
                    new IResultCallback() {
                        @Override
                        public void onError(String s, String s1) {
                            L.w(TAG, "LAN_STREAM_STOP : " + s + s1
                                    + ", continue START");
                            sendCMDByLan(devId,
                                    CMDCreator.getCMD("lan_stream_start",
                                            CMDCreator.CMDUrl("stream_0")),
                                    startCallback);
                        }

                        @Override
                        public void onSuccess() {
                            L.i(TAG, "LAN_STREAM_STOP : success");
                            sendCMDByLan(devId,
                                    CMDCreator.getCMD("lan_stream_start",
                                            CMDCreator.CMDUrl("stream_0")),
                                    startCallback);
                        }
                    });
            return;
        }

        sendCMDByLan(devId,
                CMDCreator.getCMD("lan_stream_start", CMDCreator.CMDUrl("stream_0")),
                startCallback);
    }

    /**
     * Polls the player until setDataSource returns non-negative, which moves the phase to
     * STREAMING and answers openCallback once. An exception fails immediately, without using up
     * retries.
     */
    private void scheduleOpenTimer(final String url) {
        if (openTimer != null) {
            openTimer.cancel();
            openTimer = null;
        }

        openTimer = new Timer();
        openTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                L.w(TAG, "openTimer run");
                if (isDestroyed.get()) {
                    L.w(TAG, "openTimer run but destroyed, skip");
                    cancelOpenTimer();
                    return;
                }
                final ThingMediaPlayer player = mediaPlayer;
                if (player == null) {
                    L.w(TAG, "openTimer run but mediaPlayer is null, skip");
                    cancelOpenTimer();
                    return;
                }
                try {
                    int dataSource = player.setDataSource(url);
                    // asyncPrepare is called after every setDataSource attempt, including failed
                    // ones.
                    player.asyncPrepare();
                    L.w(TAG, "openStream setDataSource:" + dataSource);
                    if (dataSource >= 0) {
                        L.i(TAG, "openStream setDataSource success");
                        stream.onDataSourceReady();
                        if (openCallback != null) {
                            openCallback.onSuccess(dataSource);
                            openCallback = null;
                        }

                        retry = OPEN_STREAM_RETRY_MAX;
                        if (openTimer != null) {
                            openTimer.cancel();
                            openTimer = null;
                        }
                    } else {
                        retry--;
                        if (retry <= 0) {
                            L.e(TAG, "openStream setDataSource failed");
                            stream.markDisconnected();
                            if (openCallback != null) {
                                openCallback.onError(String.valueOf(dataSource),
                                        "openStream failed");
                                openCallback = null;
                            }

                            retry = OPEN_STREAM_RETRY_MAX;
                            if (openTimer != null) {
                                openTimer.cancel();
                                openTimer = null;
                            }
                        }
                    }
                } catch (Exception e) {
                    L.e(TAG, e.getMessage());
                    stream.markDisconnected();
                    if (openCallback != null) {
                        openCallback.onError("11005", "openStream failed");
                        openCallback = null;
                    }

                    retry = OPEN_STREAM_RETRY_MAX;
                    if (openTimer != null) {
                        openTimer.cancel();
                        openTimer = null;
                    }
                }
            }
        }, OPEN_TIMER_INITIAL_DELAY_MS, OPEN_TIMER_PERIOD_MS);
    }

    /**
     * The path is concatenated directly with the generated name, so it must end with a separator
     * to name a directory. The result usually arrives through the type-7 running info. A negative
     * return from the native call reports failure at once.
     */
    public void snapshot(String path, SnapshotCallback callback) {
        L.i(TAG, "snapshot path:" + path);

        initMediaPlayer();

        this.snapshotCallback = callback;

        int rotation = 0;
        if (mMonitor != null) {
            rotation = (int) mMonitor.getRotation();
        }
        // The file name encodes the mirror flag, the view rotation truncated to int, and the
        // current time.
        String tmpName ="rtsp_snapshot_"+ isMirror+"_"+rotation+"_" + System.currentTimeMillis() + ".png";
        path += tmpName;
        L.i(TAG, "snapshot name:" + path);
        int ret = mediaPlayer.snatShot(path);
        if (ret < 0) {
            L.i(TAG, "snapshot ret:" + ret);
            if (snapshotCallback != null) {
                snapshotCallback.onFail(-1, "snapshot error");
                snapshotCallback = null;
            }
        }
    }

    public int startRecord(String path) {
        L.i(TAG, "startRecord:" + path);

        initMediaPlayer();

        int rotation = 0;
        if (mMonitor != null) {
            rotation = (int) mMonitor.getRotation();
        }

        // The video and thumbnail names each read the clock separately, so their time parts can
        // differ.
        String videoName = "rtsp_video_" + isMirror+"_"+rotation+"_" + System.currentTimeMillis() + ".mp4";
        String thumbnailName = "rtsp_thumbnail_" + isMirror+"_"+rotation+"_" + System.currentTimeMillis() + ".jpg";
        return mediaPlayer.startRecord(path, videoName, thumbnailName,0,1);

    }

    public int stopRecord() {
        L.i(TAG, "stopRecord");
        return mediaPlayer.stopRecord();
    }

    /**
     * The flag is passed to the player as a property. It is also kept for snapshot and record file
     * names and for logging.
     */
    public void setMirror(boolean isMirror) {
        L.i(TAG, "setMirror:" + isMirror);

        initMediaPlayer();

        this.isMirror = isMirror;
        mediaPlayer.setProperty("mirror", String.valueOf(isMirror));
    }

    /**
     * If no device plugin service is registered, this returns without invoking the callback. The
     * pending initStream or openStream callback then never fires.
     */
    public static void sendCMDByLan(String dev, JSONObject cmd, IResultCallback callback) {
        IThingDevicePlugin myDevice = PluginManager.service(IThingDevicePlugin.class);
        if (myDevice == null) {
            L.e(TAG, "sendCMDByLan : no devicePlugin");
            return;
        }
        myDevice.getThingSmartDeviceInstance().lanControl(dev, cmd, FrameTypeEnum.FRM_LAN_EXT_STREAM.type, callback);
    }

    public void setMScale(float scale) {
        L.i(TAG, "setMScale: " + scale);
        if (mMonitor != null) {
            mMonitor.setMScale(scale);
        }
    }

    // 设备断线回调
    public interface DeviceDisconnectCallback {
        /**
         * Runs from the watchdog timer thread, from the running-info handler, or from a failed
         * credential command in initStream.
         */
        public void run();
    }

    // 获取码流回调
    public interface StartStreamCallback {
        /**
         * Runs once per open: on the first accepted frame, or when openStream skips reopening an
         * active stream.
         */
        public void run();
    }

    // 抓拍回调
    public interface SnapshotCallback {
        /**
         * Called with 0 when the running info reports the snapshot succeeded. Failures arrive
         * through onFail with -1.
         */
        public void onSuccess(int code);

        public void onFail(int code, String errMessage);
    }

    /**
     * True when the error code text contains either marker substring. A null code gives false.
     */
    private static boolean isLanTcpError(String errorCode) {
        return errorCode != null
                && (errorCode.contains("tcp is not exist") || errorCode.contains("208002"));
    }

    /**
     * Small state machine over the phase. IDLE moves to CONNECTING in beginOpen, then to STREAMING
     * in onDataSourceReady. A soft stop turns STREAMING into PAUSED while frames are active, or
     * into IDLE otherwise. resumeRendering returns PAUSED to STREAMING.
     */
    private static final class StreamCtrl {
        enum Phase { IDLE, CONNECTING, STREAMING, PAUSED }

        Phase phase = Phase.IDLE;
        /**
         * disconnected forces a full reconnect plan and blocks skipping an open. authRefreshed
         * records an auth since the last plan. pendingSoftStop and wasActiveOnSoftStop record the
         * last stopPlay until planOpen consumes them.
         */
        boolean disconnected;
        boolean authRefreshed;
        boolean startNotified;
        String url;
        boolean pendingSoftStop;
        boolean wasActiveOnSoftStop;
        boolean nativeReceiveTimeout;

        void reset() {
            phase = Phase.IDLE;
            disconnected = false;
            authRefreshed = false;
            startNotified = false;
            url = null;
            pendingSoftStop = false;
            wasActiveOnSoftStop = false;
            nativeReceiveTimeout = false;
        }

        boolean canRender() {
            return phase == Phase.STREAMING;
        }

        boolean isOpened() {
            return phase == Phase.STREAMING || phase == Phase.PAUSED;
        }

        /**
         * Example: a last frame 9000 ms old counts as active, while 10000 ms counts as inactive
         * because the comparison is strict.
         */
        boolean isActive(long lastReceiveTime, long activeIntervalMs) {
            return isOpened()
                    && lastReceiveTime > 0
                    && System.currentTimeMillis() - lastReceiveTime < activeIntervalMs;
        }

        /**
         * Requires the same URL and a frame received after the last recorded credential success.
         * This shows the current stream survived that initStream.
         */
        boolean isActiveSinceLastInit(String url, long lastInitSuccessTime,
                                      long lastReceiveTime, long activeIntervalMs) {
            return isOpened()
                    && url.equals(this.url)
                    && lastReceiveTime > lastInitSuccessTime
                    && System.currentTimeMillis() - lastReceiveTime < activeIntervalMs;
        }

        void markDisconnected() {
            disconnected = true;
        }

        void onNativeReceiveTimeout() {
            disconnected = true;
            nativeReceiveTimeout = true;
        }

        boolean isNativeReceiveTimeout() {
            return nativeReceiveTimeout;
        }

        boolean isHealthyActive(long lastReceiveTime, long activeIntervalMs) {
            return !nativeReceiveTimeout
                    && isActive(lastReceiveTime, activeIntervalMs);
        }

        void onAuthSuccess() {
            authRefreshed = true;
        }

        /**
         * An active soft stop only pauses rendering. An inactive one also marks the stream
         * disconnected and drops the phase to IDLE.
         */
        void onSoftStop(long lastReceiveTime, long activeIntervalMs) {
            wasActiveOnSoftStop = isActive(lastReceiveTime, activeIntervalMs);
            pendingSoftStop = true;
            if (phase == Phase.STREAMING) {
                phase = Phase.PAUSED;
            }
            if (!wasActiveOnSoftStop) {
                disconnected = true;
                phase = Phase.IDLE;
            }
        }

        void resumeRendering() {
            if (isOpened()) {
                phase = Phase.STREAMING;
            }
        }

        boolean isConnecting() {
            return phase == Phase.CONNECTING;
        }

        void abortConnecting() {
            if (phase == Phase.CONNECTING) {
                phase = Phase.IDLE;
                disconnected = true;
            }
        }

        /**
         * Never skips after a soft stop, a disconnect or a native timeout. Otherwise it skips when
         * the stream has been active since the last initStream, or is still streaming the same URL
         * with recent frames.
         */
        boolean shouldSkipOpen(String url, long lastInitSuccessTime,
                               long lastReceiveTime, long activeIntervalMs) {
            if (pendingSoftStop) {
                return false;
            }
            if (nativeReceiveTimeout || disconnected) {
                return false;
            }
            if (isActiveSinceLastInit(url, lastInitSuccessTime, lastReceiveTime, activeIntervalMs)) {
                return true;
            }
            // 同一 url 的流仍在播放且活跃：沿用已建连的 mediaPlayer
            if (phase == Phase.STREAMING && url.equals(this.url)
                    && isActive(lastReceiveTime, activeIntervalMs)) {
                return true;
            }
            return false;
        }

        static final class OpenPlan {
            final boolean reuseDeviceStream;
            final boolean stopBeforeStart;
            final boolean skipClose;

            OpenPlan(boolean reuseDeviceStream, boolean stopBeforeStart, boolean skipClose) {
                this.reuseDeviceStream = reuseDeviceStream;
                this.stopBeforeStart = stopBeforeStart;
                this.skipClose = skipClose;
            }
        }

        /**
         * Derives three choices. Reuse needs a soft stop that was inactive, no disconnect, and
         * frames since the last init. Stop-before-start follows a soft stop taken while frames
         * were active. Skip-close needs an auth since the last plan, no disconnect or soft stop,
         * and an opened player. Example: initStream succeeds while paused-free streaming, then
         * openStream gives skipClose true and the other two false.
         */
        OpenPlan planOpen(String url, long lastInitSuccessTime,
                          long lastReceiveTime, long activeIntervalMs) {
            boolean softStopAlive = pendingSoftStop && wasActiveOnSoftStop;
            // 软停后自上次 initStream 以来仍收到新帧：复用设备流
            boolean reuseAfterSoftStop = pendingSoftStop
                    && !disconnected
                    && !softStopAlive
                    && isActiveSinceLastInit(url, lastInitSuccessTime, lastReceiveTime, activeIntervalMs);
            boolean stopBeforeStart = !reuseAfterSoftStop && softStopAlive;
            boolean reconnect = disconnected;
            boolean skipClose = authRefreshed
                    && !reconnect
                    && !pendingSoftStop
                    && !stopBeforeStart
                    && !reuseAfterSoftStop
                    && (phase == Phase.STREAMING || phase == Phase.PAUSED);
            pendingSoftStop = false;
            wasActiveOnSoftStop = false;
            authRefreshed = false;
            return new OpenPlan(reuseAfterSoftStop, stopBeforeStart, skipClose);
        }

        /**
         * Clears the start notification so the next accepted frame reports start again, then
         * records the URL.
         */
        void beginOpen(String url) {
            startNotified = false;
            this.url = url;
            phase = Phase.CONNECTING;
        }

        /**
         * Clears both disconnect markers, so later activity checks and shouldSkipOpen treat the
         * stream as healthy again.
         */
        void onDataSourceReady() {
            phase = Phase.STREAMING;
            disconnected = false;
            nativeReceiveTimeout = false;
        }
    }
}
