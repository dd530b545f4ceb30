/*
 * Runs live-stream hand landmark detection through a HandLandmarkerService found at runtime, and
 * turns each service callback into a flat-array HandLandmarkResult for the registered listeners.
 * init loads the model once and counts its users. destroy releases the service only when that
 * count falls to zero, and it also clears the listeners and the pending frames. Each accepted
 * frame gets a synthetic timestamp from a process-wide counter and is recorded in a map and an
 * arrival-order queue before it is sent. A callback then claims a pending frame, by exact
 * timestamp when it can and otherwise the oldest one, to recover whether the frame came from the
 * local or the remote video. A new frame is dropped while its source still has a frame pending, so
 * each source has at most one frame in flight.
 */
package com.calverex.smart.camera.panelimpl.screen.handdetect;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.handlandmarker.api.HandLandmarkerService;
import com.calverex.smart.handlandmarker.api.bean.HandConfig;
import com.calverex.smart.handlandmarker.api.bean.HandLandmarkerModelInfo;
import com.calverex.smart.handlandmarker.api.bean.HandResult;
import com.calverex.smart.handlandmarker.api.bean.ThingHandBufferBuilder;
import com.calverex.smart.handlandmarker.api.bean.ThingHandCategory;
import com.calverex.smart.handlandmarker.api.bean.ThingHandLandmarkerListener;
import com.calverex.smart.handlandmarker.api.bean.ThingHandLandmarkerResult;
import com.calverex.smart.handlandmarker.api.bean.ThingHandNormalizedLandmark;
import com.calverex.smart.handlandmarker.api.bean.ThingHandRunningMode;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * High-level hand landmark detector.
 * <p>
 * Wraps {@link HandLandmarkerService}, converts {@link com.calverex.smart.handlandmarker.api.bean.HandResult}
 * to the primitive-array {@link HandLandmarkResult} format, and dispatches
 * results to registered {@link IHandLandmarkResultListener}s.
 * <p>
 * Singleton — use {@link #getInstance()} to obtain the shared instance.
 * <p>
 * Frames are tagged with their source (LOCAL or REMOTE) via
 * {@link #detectLiveStream(HandLandmarkResult.Source, ByteBuffer, ByteBuffer, ByteBuffer, int, int, long)}.
 */
public final class HandLandmarkDetector {

    private static final String TAG = "HandDetector";

    /**
     * Starts at the wall-clock milliseconds at class load and only ever grows by one per accepted
     * frame. Timestamps therefore stay unique and strictly increasing, even when frames arrive
     * within the same millisecond. For example, if the class loads at time T, the first three
     * frames sent get T+1, T+2 and T+3.
     */
    private static final AtomicLong GLOBAL_MEDIA_PIPE_TIMESTAMP_MS =
            new AtomicLong(System.currentTimeMillis());
    /**
     * Serializes the in-flight check, the pending-frame bookkeeping and the send. Without it, two
     * threads feeding the same source could both see no pending frame and both send a frame.
     */
    private static final Object GLOBAL_PIPELINE_SEND_LOCK = new Object();

    // ======================== Singleton ========================

    private static volatile HandLandmarkDetector sInstance;

    private HandLandmarkDetector() {
        // private constructor
    }

    /**
     * Double-checked locking. The volatile field makes the fully built instance visible to threads
     * that skip the synchronized block.
     */
    public static HandLandmarkDetector getInstance() {
        if (sInstance == null) {
            synchronized (HandLandmarkDetector.class) {
                if (sInstance == null) {
                    sInstance = new HandLandmarkDetector();
                }
            }
        }
        return sInstance;
    }

    // ======================== Fields ========================

    private HandLandmarkerService service;

    /**
     * Pairs the synthetic timestamp sent with a frame with the video that frame came from, so a
     * callback can tag its result with the right source.
     */
    private static final class FrameMeta {
        final long timestampMs;
        final HandLandmarkResult.Source source;

        FrameMeta(long timestampMs, HandLandmarkResult.Source source) {
            this.timestampMs = timestampMs;
            this.source = source;
        }
    }

    /**
     * Pending frames keyed by synthetic timestamp, so a result that reports its timestamp can
     * claim its own frame exactly. Holds at most one entry per source.
     */
    private final ConcurrentHashMap<Long, FrameMeta> pendingFramesByTimestamp = new ConcurrentHashMap<>();
    /**
     * The same timestamps in send order, used to find the oldest pending frame when a callback
     * cannot be matched by timestamp. A queued timestamp whose map entry is already gone is
     * skipped when polled.
     */
    private final ConcurrentLinkedQueue<Long> pendingFrameOrder = new ConcurrentLinkedQueue<>();

    /** Whether the service initialized successfully. */
    private volatile boolean ready = false;

    /** Whether to run gesture classification on results. Enabled by default. */
    private volatile boolean gestureClassificationEnabled = true;

    /** Reference counter — each page that calls init() increments, destroy() decrements. */
    private final AtomicInteger refCount = new AtomicInteger(0);

    /** Registered result listeners (thread-safe). */
    private final CopyOnWriteArrayList<IHandLandmarkResultListener> listeners =
            new CopyOnWriteArrayList<>();

    // ======================== Debug / Stats ========================

    private final AtomicLong frameCount = new AtomicLong(0);
    private final AtomicLong resultCount = new AtomicLong(0);
    private final AtomicLong errorCount = new AtomicLong(0);
    private final AtomicLong emptyCount = new AtomicLong(0);
    /**
     * Synthetic timestamp of the latest frame sent. It is only reported by dumpStatus and reset to
     * 0 by destroy.
     */
    private final AtomicLong lastFrameTs = new AtomicLong(0);

    // ======================== Inner Listener ========================

    private final ThingHandLandmarkerListener internalListener = new ThingHandLandmarkerListener() {
        @Override
        public void onResults(HandResult handResult) {
            long resultSeq = resultCount.incrementAndGet();
            ThingHandLandmarkerResult sdkResult = handResult.getResult();
            // A null SDK result still consumes the oldest pending frame, which frees that source's
            // in-flight slot so its next frame can be sent. Listeners then get an empty result
            // instead of nothing.
            if (sdkResult == null) {
                FrameMeta fallbackFrame = pollOldestPendingFrame();
                HandLandmarkResult.Source fallbackSource = (fallbackFrame != null)
                        ? fallbackFrame.source : HandLandmarkResult.Source.UNKNOWN;
                L.w(TAG, "[RESULT #" + resultSeq + "] HandResult.getResult() is null, treating as empty");
                dispatchEmpty(fallbackSource, handResult.getInferenceTime());
                return;
            }

            // Exact match on the result's timestamp first, then the oldest pending frame. If
            // neither exists, the result is tagged UNKNOWN.
            FrameMeta frame = takePendingFrame(sdkResult.timestampMs());
            HandLandmarkResult.Source source = (frame != null)
                    ? frame.source : HandLandmarkResult.Source.UNKNOWN;
            if (frame == null) {
                L.w(TAG, "[RESULT #" + resultSeq + "] no pending frame matched ts="
                        + sdkResult.timestampMs() + ", fallback source=UNKNOWN");
            }

            HandLandmarkResult result = convertResult(sdkResult, source, handResult.getDetectStartUptimeMs(),
                    handResult.getInferenceTime(),
                    handResult.getInputImageWidth(),
                    handResult.getInputImageHeight());

            // Gestures are classified only when classification is enabled and at least one hand
            // was found. Otherwise the result's gestures stay null.
            if (gestureClassificationEnabled && result.getHandCount() > 0) {
                GestureResult[] gestures = GestureClassifier.classifyAll(result);
                result.setGestures(gestures);
            }

            L.i(TAG, "[RESULT #" + resultSeq + "] " + result);

            // Iterating a CopyOnWriteArrayList walks a snapshot, so listeners may add or remove
            // listeners during dispatch. Each listener's exception is caught, so the remaining
            // listeners still receive the result.
            for (IHandLandmarkResultListener listener : listeners) {
                try {
                    listener.onHandLandmarkResult(result);
                } catch (Exception e) {
                    L.e(TAG, "Listener dispatch error", e);
                }
            }
        }

        @Override
        public void onError(String error, int errorCode) {
            // Errors are counted apart from results and empty callbacks, and dumpStatus and
            // destroy report them that way.
            long errSeq = errorCount.incrementAndGet();
            L.e(TAG, "[ERROR #" + errSeq + "] code=" + errorCode + ", msg=" + error);

            // Drop the oldest in-flight frame so the pipeline can accept new frames
            pollOldestPendingFrame();

            // On an error, listeners get only this callback and no HandLandmarkResult for the
            // failed frame.
            for (IHandLandmarkResultListener listener : listeners) {
                try {
                    listener.onHandLandmarkError(errorCode, error);
                } catch (Exception e) {
                    L.e(TAG, "Listener error dispatch error", e);
                }
            }
        }

        @Override
        public void onEmpty(long timestamp) {
            long emptySeq = emptyCount.incrementAndGet();
            // Logs the 1st, 101st, 201st and so on empty callback, to keep the log quiet while no
            // hand is in view.
            if (emptySeq % 100 == 1) {
                L.d(TAG, "[EMPTY #" + emptySeq + "] no hands detected (logged every 100)");
            }

            // Empty callbacks do not match on the given timestamp; they always release the oldest
            // pending frame. The timestamp is only forwarded to dispatchEmpty.
            FrameMeta frame = pollOldestPendingFrame();
            HandLandmarkResult.Source source = (frame != null)
                    ? frame.source : HandLandmarkResult.Source.UNKNOWN;

            dispatchEmpty(source, timestamp);
        }
    };

    // ======================== Public API ========================

    /**
     * Initialize the hand landmarker model.
     *
     * @param modelBuffer   ByteBuffer containing the model.
     * @param maxHands      Maximum number of hands to detect.
     * @param currentDelegate Hardware delegate (1=GPU, otherwise CPU).
     * @return true if initialization succeeded.
     */
    public boolean init(ByteBuffer modelBuffer, int maxHands, int currentDelegate) {
        L.i(TAG, "[INIT] start — buffer=" + (modelBuffer != null ? modelBuffer.capacity() + "B" : "null")
                + ", maxHands=" + maxHands + ", delegate=" + (currentDelegate == 1 ? "GPU" : "CPU"));

        // Once the detector is ready, later calls only raise the user count. Their buffer,
        // maxHands and delegate are ignored, and the model already loaded stays in use.
        if (ready && service != null) {
            int rc = refCount.incrementAndGet();
            L.i(TAG, "[INIT] already initialized, skipping re-init, refCount=" + rc);
            return true;
        }

        // Checks capacity, not remaining(), so a buffer whose position is at its limit still
        // passes.
        if (modelBuffer == null || modelBuffer.capacity() == 0) {
            L.e(TAG, "[INIT] FAILED — modelBuffer is null or empty");
            return false;
        }

        // The service is looked up by interface name on every call that gets past the early return
        // above.
        service = (HandLandmarkerService) MicroContext.findServiceByInterface(
                HandLandmarkerService.class.getName());

        if (service == null) {
            L.e(TAG, "[INIT] FAILED — HandLandmarkerService not found via MicroContext");
            return false;
        }

        L.d(TAG, "[INIT] HandLandmarkerService found: " + service.getClass().getName());

        HandConfig config = new HandConfig();
        config.modelInfo = new HandLandmarkerModelInfo();
        config.modelInfo.modelBuffer = modelBuffer;
        config.modelInfo.maxNumHands = maxHands;
        // In live-stream mode, results come back asynchronously through the listener passed with
        // each frame, not as return values.
        config.runningMode = ThingHandRunningMode.LIVE_STREAM;
        config.currentDelegate = currentDelegate;

        L.d(TAG, "[INIT] config=" + config);

        try {
            service.init(MicroContext.getApplication(), config);
            ready = true;
            // Set to 1 rather than incremented, because a fresh load restarts the user count.
            refCount.set(1);
            L.i(TAG, "[INIT] SUCCESS — model loaded, ready for detection, refCount=1");
            return true;
        } catch (Exception e) {
            // ready stays false, so detectLiveStream ignores frames and the next init call tries
            // the full load again.
            ready = false;
            L.e(TAG, "[INIT] EXCEPTION during service.init()", e);
            return false;
        }
    }

    /**
     * Initialize with default values (max 1 hand, GPU delegate).
     */
    public boolean init(ByteBuffer modelBuffer) {
        // Delegate 1 is the value init treats as GPU.
        return init(modelBuffer, 1, 1);
    }

    /** Destroy with reference counting — only truly stops when last user calls destroy(). */
    public void destroy() {
        // prev is the count after the decrement. For example, after two inits the first destroy
        // leaves 1 and returns early, and the second destroy reaches 0 and tears everything down.
        int prev = refCount.decrementAndGet();
        L.i(TAG, "[DESTROY] refCount=" + prev
                + ", stats: frames=" + frameCount.get()
                + ", results=" + resultCount.get()
                + ", errors=" + errorCount.get()
                + ", empty=" + emptyCount.get());

        if (prev > 0) {
            L.i(TAG, "[DESTROY] other pages still using detector, skip actual destroy");
            return;
        }

        ready = false;
        if (service != null) {
            try {
                service.onHandLandmarkerDestroy();
            } catch (Exception e) {
                L.e(TAG, "[DESTROY] exception", e);
            }
            service = null;
        }
        // Listeners are dropped on teardown, so pages must register again after the next init.
        listeners.clear();
        // Callbacks that arrive after this point find no pending frame and fall back to the
        // oldest-frame or UNKNOWN paths.
        pendingFramesByTimestamp.clear();
        pendingFrameOrder.clear();
        lastFrameTs.set(0);
    }

    /** Check whether the detector is initialized and ready. */
    public boolean isReady() {
        return ready;
    }

    /** Enable or disable gesture classification on results. */
    public void setGestureClassificationEnabled(boolean enabled) {
        // The flag is volatile, so the change applies from the next result callback on any thread.
        this.gestureClassificationEnabled = enabled;
        L.d(TAG, "Gesture classification " + (enabled ? "enabled" : "disabled"));
    }

    /** Check if gesture classification is enabled. */
    public boolean isGestureClassificationEnabled() {
        return gestureClassificationEnabled;
    }

    /**
     * Feed a frame for detection (defaults to REMOTE).
     */
    public void detectLiveStream(
            ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer,
            int width, int height, long frameTimestamp) {
        // Every frame fed through this overload is tagged REMOTE.
        detectLiveStream(HandLandmarkResult.Source.REMOTE, yBuffer, uBuffer, vBuffer, width, height, frameTimestamp);
    }

    /**
     * Feed a frame for detection.
     *
     * @param source  Identifies whether this frame came from the remote or
     *                the local video. Propagated into every
     *                {@link HandLandmarkResult}.
     * <p>
     * If this source already has an in-flight frame, the frame is dropped.
     * Otherwise it is sent immediately with a monotonically increasing
     * synthetic timestamp.
     */
    public void detectLiveStream(
            HandLandmarkResult.Source source,
            ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer,
            int width, int height, long frameTimestamp) {

        // Frames that arrive before init succeeds, or after the final destroy, are dropped without
        // logging.
        if (!ready) {
            return;
        }

        // UNKNOWN is kept for results that cannot be matched to a frame, so it is rejected as an
        // input source.
        if (source == null || source == HandLandmarkResult.Source.UNKNOWN) {
            L.w(TAG, "detectLiveStream: invalid source " + source);
            return;
        }

        // Counts every frame that passes the checks above, including frames dropped below as
        // in-flight. The frame total can therefore exceed results plus errors plus empties.
        long fc = frameCount.incrementAndGet();
        synchronized (GLOBAL_PIPELINE_SEND_LOCK) {
            boolean anyInFlight = false;
            // Linear scan of the pending values. It stays small because the map holds at most one
            // entry per source.
            for (FrameMeta pending : pendingFramesByTimestamp.values()) {
                if (pending.source == source) {
                    anyInFlight = true;
                    break;
                }
            }
            if (anyInFlight) {
                return;
            }

            // The frame is sent with this synthetic timestamp rather than a caller-supplied one,
            // so timestamps from both sources share one increasing sequence.
            long druidTimestampMs = GLOBAL_MEDIA_PIPE_TIMESTAMP_MS.incrementAndGet();
            FrameMeta meta = new FrameMeta(druidTimestampMs, source);
            // The frame is recorded before it is sent, so a callback that arrives on another
            // thread before the send returns can still find it.
            pendingFramesByTimestamp.put(druidTimestampMs, meta);
            pendingFrameOrder.offer(druidTimestampMs);
            lastFrameTs.set(druidTimestampMs);

            // Logs the 1st, 301st, 601st and so on frame.
            if (fc % 300 == 1) {
                L.d(TAG, "[FRAME #" + fc + "] " + source + " " + width + "x" + height
                        + " ts=" + druidTimestampMs);
            }

            try {
                ThingHandBufferBuilder buffer = ThingHandBufferBuilder.fromYUV(
                        yBuffer, uBuffer, vBuffer,
                        width, height,
                        druidTimestampMs);
                service.detectLiveStream(buffer, internalListener);
            } catch (Exception e) {
                // A failed send undoes its bookkeeping, so the source is not left blocked by a
                // frame that will never get a callback. The error log is throttled to frame
                // numbers 1, 101, 201 and so on.
                pendingFramesByTimestamp.remove(druidTimestampMs);
                pendingFrameOrder.remove(druidTimestampMs);
                if (fc % 100 == 1) {
                    L.e(TAG, "[FRAME #" + fc + "] detectLiveStream exception", e);
                }
            }
        }
    }

    /**
     * Register a result listener.
     */
    public void addListener(IHandLandmarkResultListener listener) {
        // Null listeners and duplicates (by equals) are ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            L.d(TAG, "[LISTENER] added, total=" + listeners.size());
        }
    }

    /**
     * Unregister a result listener.
     */
    public void removeListener(IHandLandmarkResultListener listener) {
        listeners.remove(listener);
        L.d(TAG, "[LISTENER] removed, total=" + listeners.size());
    }

    /**
     * Dump current status for debugging.
     */
    public String dumpStatus() {
        String status = "[STATUS] ready=" + ready
                + ", service=" + (service != null ? service.getClass().getSimpleName() : "null")
                + ", listeners=" + listeners.size()
                + ", pendingFrames=" + pendingFramesByTimestamp.size()
                + ", frames=" + frameCount.get()
                + ", results=" + resultCount.get()
                + ", errors=" + errorCount.get()
                + ", empty=" + emptyCount.get()
                + ", lastFrameTs=" + lastFrameTs.get();
        L.i(TAG, status);
        return status;
    }

    // ======================== Pending frame tracking ========================

    private FrameMeta takePendingFrame(long resultTimestampMs) {
        // Only a positive timestamp is tried as an exact key. A value of 0 or less goes straight
        // to the oldest pending frame.
        if (resultTimestampMs > 0) {
            FrameMeta exact = pendingFramesByTimestamp.remove(resultTimestampMs);
            if (exact != null) {
                pendingFrameOrder.remove(resultTimestampMs);
                return exact;
            }
        }
        return pollOldestPendingFrame();
    }

    /**
     * Polls the queue until a timestamp still has a map entry, and removes that entry. Returns
     * null once the queue is exhausted.
     */
    private FrameMeta pollOldestPendingFrame() {
        Long ts;
        while ((ts = pendingFrameOrder.poll()) != null) {
            FrameMeta meta = pendingFramesByTimestamp.remove(ts);
            if (meta != null) {
                return meta;
            }
        }
        return null;
    }

    // ======================== Internal ========================

    private void dispatchEmpty(HandLandmarkResult.Source source, long timestamp) {
        // The empty result has 0 hands and zero-length arrays. Its timestampMs is the current
        // wall-clock time, and the timestamp argument is stored in the inference-time slot.
        // Gestures stay null, so getPrimaryGestureCode returns -1.
        HandLandmarkResult emptyResult = new HandLandmarkResult(
                source, 0, System.currentTimeMillis(),
                timestamp, 0, 0,
                new float[0], new float[0],
                new String[0], new float[0], new float[0], new float[0]);

        for (IHandLandmarkResultListener listener : listeners) {
            try {
                listener.onHandLandmarkResult(emptyResult);
            } catch (Exception listenerEx) {
                L.e(TAG, "Listener dispatch error on empty", listenerEx);
            }
        }
    }

    /**
     * Static and package-visible, so it depends only on its arguments and not on any detector
     * state.
     */
    static HandLandmarkResult convertResult(
            ThingHandLandmarkerResult sdkResult,
            HandLandmarkResult.Source source,
            long detectStartUptimeMs,
            long inferenceTime,
            int inputImageWidth,
            int inputImageHeight) {

        List<List<ThingHandNormalizedLandmark>> handLandmarks = sdkResult.handLandmarks();
        List<List<ThingHandNormalizedLandmark>> worldLandmarks = sdkResult.handWorldLandmarks();
        List<List<ThingHandCategory>> handedness = sdkResult.handedness();

        // The hand count comes from the image-landmark list alone. World-landmark and handedness
        // lists that are shorter or null are tolerated below.
        int handCount = handLandmarks != null ? handLandmarks.size() : 0;
        // 21 landmarks times 3 coordinates gives 63 floats per hand.
        int coordsPerHand = HandLandmarkResult.LANDMARKS_PER_HAND
                * HandLandmarkResult.COORDS_PER_LANDMARK;
        int totalCoords = handCount * coordsPerHand;
        int totalLandmarks = handCount * HandLandmarkResult.LANDMARKS_PER_HAND;

        // For two hands: 126 floats per coordinate array, 42 visibility and presence slots, and 2
        // labels and scores.
        float[] landmarks = new float[totalCoords];
        float[] worldLandmarks2 = new float[totalCoords];
        String[] handLabels = new String[handCount];
        float[] handScores = new float[handCount];

        float[] visibilities = new float[totalLandmarks];
        float[] presences = new float[totalLandmarks];

        // NaN marks landmarks that report no visibility or presence. Coordinate slots that are
        // never filled stay 0.
        Arrays.fill(visibilities, Float.NaN);
        Arrays.fill(presences, Float.NaN);

        for (int h = 0; h < handCount; h++) {
            int baseCoord = h * coordsPerHand;
            int baseLandmark = h * HandLandmarkResult.LANDMARKS_PER_HAND;

            List<ThingHandNormalizedLandmark> hand = handLandmarks.get(h);
            // Landmarks past the 21st are ignored. A hand with fewer landmarks leaves its
            // remaining coordinates at 0 and its remaining visibility and presence values at NaN.
            int landmarkCount = Math.min(hand.size(), HandLandmarkResult.LANDMARKS_PER_HAND);
            for (int l = 0; l < landmarkCount; l++) {
                // For hand 1, landmark 4: off = 63 + 4*3 = 75, so x, y and z land at indices 75,
                // 76 and 77.
                int off = baseCoord + l * HandLandmarkResult.COORDS_PER_LANDMARK;
                ThingHandNormalizedLandmark lm = hand.get(l);
                landmarks[off]     = lm.x();
                landmarks[off + 1] = lm.y();
                landmarks[off + 2] = lm.z();

                // An empty Optional becomes NaN rather than 0, so an absent value is distinct from
                // a zero score.
                visibilities[baseLandmark + l] = lm.visibility().orElse(Float.NaN);
                presences[baseLandmark + l] = lm.presence().orElse(Float.NaN);
            }

            // World landmarks are copied only for hands indexed within the world list. Other hands
            // keep zeros.
            if (worldLandmarks != null && h < worldLandmarks.size()) {
                List<ThingHandNormalizedLandmark> worldHand = worldLandmarks.get(h);
                int wLandmarkCount = Math.min(worldHand.size(), HandLandmarkResult.LANDMARKS_PER_HAND);
                for (int l = 0; l < wLandmarkCount; l++) {
                    int off = baseCoord + l * HandLandmarkResult.COORDS_PER_LANDMARK;
                    ThingHandNormalizedLandmark lm = worldHand.get(l);
                    worldLandmarks2[off]     = lm.x();
                    worldLandmarks2[off + 1] = lm.y();
                    worldLandmarks2[off + 2] = lm.z();
                }
            }

            if (handedness != null && h < handedness.size()) {
                List<ThingHandCategory> cats = handedness.get(h);
                if (cats != null && !cats.isEmpty()) {
                    // Only the first category is used, as the hand's label and score.
                    handLabels[h] = cats.get(0).categoryName();
                    handScores[h] = cats.get(0).score();
                } else {
                    // A hand with an empty or null category list gets the label "Unknown" and a
                    // score of 0.
                    handLabels[h] = "Unknown";
                    handScores[h] = 0f;
                }
            } else {
                handLabels[h] = "Unknown";
                handScores[h] = 0f;
            }
        }

        // detectStartUptimeMs becomes the result's timestampMs.
        return new HandLandmarkResult(source,
                handCount, detectStartUptimeMs, inferenceTime,
                inputImageWidth, inputImageHeight,
                landmarks, worldLandmarks2, handLabels, handScores,
                visibilities, presences);
    }
}
