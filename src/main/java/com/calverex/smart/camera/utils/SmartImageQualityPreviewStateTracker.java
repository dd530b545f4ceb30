/*
 * Records preview start and stop events for a device and scene, and delivers each one on the main
 * thread to every registered listener. Listeners are held through weak references in a
 * copy-on-write list, so they can be removed while a dispatch is iterating. The latest event is
 * also kept as sticky state. A listener that registers after a start therefore receives that start
 * once, on the main thread, and filters it by its own device and scene.
 */
package com.calverex.smart.camera.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.SafeHandler;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 统一记录预览推流状态，保证“播放/停止”事件可被任意页面稳定消费。
 */
public final class SmartImageQualityPreviewStateTracker {
    private static final String TAG = "SIQPreviewTracker";

    public interface Listener {
        /**
         * 预览状态回调统一携带 {@code devId + scene + isStart}，
         * 调用方可以按当前页面身份决定是否处理这次事件。
         */
        void onPreviewStateChanged(String devId, String scene, boolean isStart);
    }

    private static final Handler MAIN_HANDLER = new SafeHandler(Looper.getMainLooper());
    /**
     * Iterators over this list walk a snapshot, so removing cleared references inside a loop
     * neither throws nor skips entries.
     */
    private static final CopyOnWriteArrayList<WeakReference<Listener>> LISTENERS = new CopyOnWriteArrayList<>();

    /**
     * The last event seen, for any device; register replays it only if it was a start.
     */
    private static volatile String stickyDevId;
    private static volatile String stickyScene;
    private static volatile boolean stickyIsStart;

    private SmartImageQualityPreviewStateTracker() {
    }

    /**
     * 注册预览状态监听，使用弱引用管理，避免页面释放后残留监听。
     */
    public static void register(Listener listener) {
        // Clears references whose listener has been collected before checking for duplicates.
        cleanup();
        // Duplicates are found by identity, so registering the same listener twice keeps one
        // entry.
        for (WeakReference<Listener> ref : LISTENERS) {
            if (ref.get() == listener) {
                return;
            }
        }
        LISTENERS.add(new WeakReference<>(listener));
        L.i(TAG, "register listener=" + listener + " size=" + LISTENERS.size());

        // 粘性通知：如果开始播放早于页面注册，补发一次最后已知状态，避免页面错过首个开始信号。
        synchronized (SmartImageQualityPreviewStateTracker.class) {
            // A sticky stop is not replayed, because a listener's streaming state is assumed to
            // start as not streaming.
            if (stickyDevId != null && stickyIsStart) {
                String devId = stickyDevId;
                String scene = stickyScene;
                MAIN_HANDLER.post(() -> listener.onPreviewStateChanged(devId, scene, true));
            }
        }
    }

    public static void unregister(Listener listener) {
        for (WeakReference<Listener> ref : LISTENERS) {
            Listener current = ref.get();
            // Cleared references are removed here as well, so unregistering also tidies the list.
            if (current == null || current == listener) {
                LISTENERS.remove(ref);
            }
        }
        L.i(TAG, "unregister listener=" + listener + " size=" + LISTENERS.size());
    }

    public static void onPreviewStateChanged(String devId,
                                             String scene,
                                             boolean isStart) {
        if (TextUtils.isEmpty(devId)) {
            // 预览状态事件必须挂在具体设备身份上，空 devId 视为无效事件。
            L.w(TAG, "onPreviewStateChanged skipped, devId empty");
            return;
        }
        // Updating the sticky fields under the class lock keeps register from replaying a device
        // id paired with another event's scene or start flag.
        synchronized (SmartImageQualityPreviewStateTracker.class) {
            stickyDevId = devId;
            stickyScene = scene;
            stickyIsStart = isStart;
            L.i(TAG, "onPreviewStateChanged devId=" + devId
                    + " scene=" + scene
                    + " isStart=" + isStart
                    + " listenerSize=" + LISTENERS.size());
            // The values are captured when the event is posted, so each listener receives this
            // event even if a later event changes the sticky state first.
            MAIN_HANDLER.post(() -> {
                for (WeakReference<Listener> ref : LISTENERS) {
                    Listener listener = ref.get();
                    if (listener == null) {
                        LISTENERS.remove(ref);
                        continue;
                    }
                    listener.onPreviewStateChanged(devId, scene, isStart);
                }
            });
        }
    }

    private static void cleanup() {
        try {
            for (WeakReference<Listener> ref : LISTENERS) {
                if (ref.get() == null) {
                    LISTENERS.remove(ref);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
