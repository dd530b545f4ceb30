/*
 * Stand-in for the native hand-landmark engine behind HandLandmarkerService (a TFLite hand model
 * that the camera SDK runs on device). The model can't run here: the stand-in takes the frame's
 * luma (NV21 Y plane, or RGBA), finds the region of pixels at least as bright as the data file's
 * handLuma, and places into it the pose of the data file whose aspect range holds the region's
 * height / width. A frame without such a region has no hand. Data: the file that the system
 * property jopark.hands names, default stubs/data/hands.json.
 */
package com.calverex.smart.handlandmarker;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;

import com.calverex.smart.handlandmarker.api.HandLandmarkerService;
import com.calverex.smart.handlandmarker.api.bean.HandConfig;
import com.calverex.smart.handlandmarker.api.bean.HandResult;
import com.calverex.smart.handlandmarker.api.bean.ThingHandBufferBuilder;
import com.calverex.smart.handlandmarker.api.bean.ThingHandCategory;
import com.calverex.smart.handlandmarker.api.bean.ThingHandLandmarkerListener;
import com.calverex.smart.handlandmarker.api.bean.ThingHandLandmarkerResult;
import com.calverex.smart.handlandmarker.api.bean.ThingHandNormalizedLandmark;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class HandLandmarkerStandIn extends HandLandmarkerService {
    public static final int ERROR_NOT_INITIALIZED = 1;
    public static final int ERROR_BAD_INPUT = 2;

    private JSONObject data;
    private HandConfig config;

    private static JSONObject load() throws Exception {
        String path = System.getProperty("jopark.hands", "stubs/data/hands.json");
        return new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
    }

    @Override
    public void init(Context context, HandConfig config) {
        if (config == null || config.modelInfo == null || !config.modelInfo.isValid()) {
            throw new IllegalArgumentException("hand landmarker model is missing");
        }
        try {
            data = load();
        } catch (Exception e) {
            throw new IllegalStateException("hand data: " + e.getMessage(), e);
        }
        this.config = config;
    }

    @Override
    public HandResult detectImage(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        ByteBuffer rgba = ByteBuffer.allocate(w * h * 4);
        bitmap.copyPixelsToBuffer(rgba);
        rgba.rewind();
        return detect(new ThingHandBufferBuilder(rgba, w, h));
    }

    @Override
    public HandResult detect(ThingHandBufferBuilder buffer) {
        long start = SystemClock.uptimeMillis();
        if (data == null) {
            return new HandResult(ERROR_NOT_INITIALIZED, "not initialized");
        }
        if (buffer == null || buffer.getBuffer() == null || buffer.getWidth() <= 0 || buffer.getHeight() <= 0) {
            return new HandResult(ERROR_BAD_INPUT, "no image");
        }
        try {
            ThingHandLandmarkerResult result = find(buffer);
            return new HandResult(result, SystemClock.uptimeMillis() - start, start,
                    buffer.getHeight(), buffer.getWidth(), 0, null);
        } catch (Exception e) {
            return new HandResult(ERROR_BAD_INPUT, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void detectLiveStream(ThingHandBufferBuilder buffer, ThingHandLandmarkerListener listener) {
        HandResult r = detect(buffer);
        if (r.getErrorCode() != 0) {
            listener.onError(r.getErrorMessage(), r.getErrorCode());
        } else if (r.getResult().handLandmarks().isEmpty()) {
            listener.onEmpty(buffer.getTimestamp());
        } else {
            listener.onResults(r);
        }
    }

    @Override
    public void onHandLandmarkerDestroy() {
        data = null;
        config = null;
    }

    private static int luma(ThingHandBufferBuilder b, ByteBuffer buf, int i) {
        if (b.getImageFormat() == ThingHandBufferBuilder.IMAGE_FORMAT_NV21) {
            return buf.get(i) & 0xff;
        }
        int p = i * 4;
        int r = buf.get(p) & 0xff, g = buf.get(p + 1) & 0xff, bl = buf.get(p + 2) & 0xff;
        return (299 * r + 587 * g + 114 * bl) / 1000;
    }

    private ThingHandLandmarkerResult find(ThingHandBufferBuilder b) throws Exception {
        int w = b.getWidth(), h = b.getHeight();
        ByteBuffer buf = b.getBuffer();
        int threshold = data.getInt("handLuma");
        int minX = w, minY = h, maxX = -1, maxY = -1, count = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (luma(b, buf, y * w + x) >= threshold) {
                    count++;
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                    minY = Math.min(minY, y);
                    maxY = Math.max(maxY, y);
                }
            }
        }
        List<List<ThingHandNormalizedLandmark>> hands = new ArrayList<>();
        List<List<ThingHandNormalizedLandmark>> world = new ArrayList<>();
        List<List<ThingHandCategory>> handedness = new ArrayList<>();
        int maxHands = config.modelInfo.maxNumHands;
        if (count >= data.getDouble("minAreaFraction") * w * h && maxHands > 0) {
            float bw = maxX - minX + 1, bh = maxY - minY + 1;
            float aspect = bh / bw;
            JSONArray poses = data.getJSONArray("poses");
            for (int p = 0; p < poses.length(); p++) {
                JSONObject pose = poses.getJSONObject(p);
                if (aspect < pose.getDouble("minAspect") || aspect >= pose.getDouble("maxAspect")) {
                    continue;
                }
                Optional<Float> vis = Optional.of((float) data.getDouble("visibility"));
                Optional<Float> pres = Optional.of((float) data.getDouble("presence"));
                List<ThingHandNormalizedLandmark> hand = new ArrayList<>();
                List<ThingHandNormalizedLandmark> worldHand = new ArrayList<>();
                JSONArray lms = pose.getJSONArray("landmarks");
                for (int i = 0; i < lms.length(); i++) {
                    JSONArray lm = lms.getJSONArray(i);
                    float px = (float) lm.getDouble(0), py = (float) lm.getDouble(1), pz = (float) lm.getDouble(2);
                    hand.add(new ThingHandNormalizedLandmark((minX + px * bw) / w, (minY + py * bh) / h, pz, vis, pres));
                    // world landmarks in metres about the hand's centre, for a hand 0.18 m long
                    worldHand.add(new ThingHandNormalizedLandmark((px - 0.5f) * 0.18f / Math.max(1f, aspect),
                            (py - 0.5f) * 0.18f, pz, vis, pres));
                }
                hands.add(hand);
                world.add(worldHand);
                handedness.add(Collections.singletonList(new ThingHandCategory(pose.getString("handedness"),
                        (float) pose.getDouble("score"))));
                break;
            }
        }
        return new ThingHandLandmarkerResult(b.getTimestamp(), hands, world, handedness);
    }
}
