/*
 * Classifies hand poses from flattened 3D hand-landmark coordinates into gesture types using fixed
 * geometric rules. classifyAll walks each detected hand, gives NONE to hands whose handedness
 * score is below 0.7, and passes the rest to classifySingleHand. That method applies a palm-size
 * gate and a screen-center gate, then tests gesture predicates in a fixed order and returns the
 * first match. Each predicate first checks the visibility and presence scores of the landmarks it
 * lists, then compares joint-distance ratios, the y order of joints and, for the finger heart, an
 * angle at the wrist. All members are static and keep no state; the x, y and z helpers read hand
 * h's block of 63 floats.
 */
package com.calverex.smart.camera.panelimpl.screen.handdetect;

import com.calverex.smart.camera.utils.L;

/**
 * Rule-based static gesture classifier (MediaPipe hand landmarks).
 *
 * Input format for {@link HandLandmarkResult#getLandmarks()} is flattened as:
 * handIndex * 63 + landmarkIndex * 3
 *
 * Supported labels:
 * - OK, THUMBS_UP, THUMBS_DOWN, PEACE, OPEN_PALM, FINGER_HEART, NONE
 *
 * Notes:
 * - Geometry checks are performed in normalized 3D distance space.
 */
public final class GestureClassifier {
    private static final String TAG = "GestureClassifier";

    // Landmark indices (MediaPipe hand model).
    public static final int WRIST = 0;
    /**
     * Indices 0 to 20 name the 21 landmarks of one hand, which matches the 21 * 3 stride used by
     * x, y and z. The thumb runs from 1 to 4, and each other finger takes four consecutive indices
     * in the order MCP, PIP, DIP, TIP.
     */
    public static final int THUMB_CMC = 1;
    public static final int THUMB_MCP = 2;
    public static final int THUMB_IP = 3;
    public static final int THUMB_TIP = 4;
    public static final int INDEX_FINGER_MCP = 5;
    public static final int INDEX_FINGER_PIP = 6;
    public static final int INDEX_FINGER_DIP = 7;
    public static final int INDEX_FINGER_TIP = 8;
    public static final int MIDDLE_FINGER_MCP = 9;
    public static final int MIDDLE_FINGER_PIP = 10;
    public static final int MIDDLE_FINGER_DIP = 11;
    public static final int MIDDLE_FINGER_TIP = 12;
    public static final int RING_FINGER_MCP = 13;
    public static final int RING_FINGER_PIP = 14;
    public static final int RING_FINGER_DIP = 15;
    public static final int RING_FINGER_TIP = 16;
    public static final int PINKY_MCP = 17;
    public static final int PINKY_PIP = 18;
    public static final int PINKY_DIP = 19;
    public static final int PINKY_TIP = 20;

    // Tuned thresholds.
    private static final float LANDMARK_VISIBILITY_THRESHOLD = 0.55f;
    /**
     * isPointReliable treats a landmark as unreliable when its visibility or presence score is
     * below 0.55, and NaN scores pass there. A single unreliable listed point makes the whole
     * gesture predicate return false.
     */
    private static final float LANDMARK_PRESENCE_THRESHOLD = 0.55f;
    /**
     * A wrist-to-middle-MCP distance below 0.08 makes classifySingleHand return NONE before the
     * center gate or any gesture rule runs.
     */
    private static final float MIN_PALM_LENGTH = 0.08f;
    /**
     * Hands scoring under 0.7 get NONE without any geometry checks. A hand with no score defaults
     * to 0 and therefore lands in this case.
     */
    private static final float HANDEDNESS_CONFIDENCE_THRESHOLD = 0.7f;

    // Center filter (normalized screen space gate).
    private static final float CENTER_REGION_LEFT = 0.15f;
    /**
     * The palm center must lie within [0.15, 0.85] on both axes, with the bounds inclusive. A
     * center at x = 0.9 gives NONE even when the pose itself would match a gesture.
     */
    private static final float CENTER_REGION_RIGHT = 0.85f;
    private static final float CENTER_REGION_TOP = 0.15f;
    private static final float CENTER_REGION_BOTTOM = 0.85f;

    // Global finger-state ratios.
    private static final float FINGER_EXTENDED_RATIO_THRESHOLD = 1.8f;
    /**
     * Finger ratios compare the MCP-to-tip distance against the MCP-to-PIP distance.
     * isFingerExtended needs more than 1.8 and isFingerCurled needs less than 1.2, so a ratio
     * between the two counts as neither.
     */
    private static final float FINGER_CURLED_RATIO_THRESHOLD = 1.2f;
    /**
     * This is the bound used by isFingerCurledLoose. A ratio of 1.3 counts as curled under it but
     * not under the 1.2 bound.
     */
    private static final float FIST_FINGER_CURLED_RATIO_THRESHOLD = 1.38f;
    /**
     * The thumb uses a different measure: its tip-to-wrist distance over its IP-to-wrist distance.
     * The tip must therefore be more than 12 percent farther from the wrist than the IP joint.
     */
    private static final float THUMB_EXTENSION_RATIO_THRESHOLD = 1.12f;

    /**
     * Classify all hands in the raw MediaPipe result using default debug logs enabled.
     *
     * @param result raw flattened landmarks from MediaPipe adapter.
     * @return one {@link GestureResult} per detected hand; empty array if no hand detected.
     */
    public static GestureResult[] classifyAll(HandLandmarkResult result) {
        // Passing true means that a diagnostic line is logged for each hand, and every gate and
        // predicate adds its own detail lines.
        return classifyAll(result, true);
    }

    /**
     * Classify all hands in the raw MediaPipe result.
     *
     * Implementation note:
     * this function only orchestrates per-hand gate checks and delegates
     * actual gesture semantics to {@link #classifySingleHand(HandLandmarkResult, float[], int, boolean)}.
     *
     * @param result raw flattened landmarks from MediaPipe adapter.
     * @param logEnabled true to print intermediate geometry diagnostics.
     * @return one {@link GestureResult} per detected hand; empty array if no hand detected.
     */
    public static GestureResult[] classifyAll(HandLandmarkResult result, boolean logEnabled) {
        // A count of zero returns an empty array before the landmark, handedness or score arrays
        // are read.
        final int numHands = result.getHandCount();
        if (numHands == 0) {
            return new GestureResult[0];
        }
        final float[] landmarks = result.getLandmarks();
        final String[] handedness = result.getHandedness();
        final float[] handednessScores = result.getHandednessScores();
        final GestureResult[] results = new GestureResult[numHands];

        for (int i = 0; i < numHands; i++) {
            // When the handedness array is missing or too short, the label falls back to
            // "Unknown". A missing score falls back to 0, which then fails the 0.7 gate below.
            final String hand = (handedness != null && i < handedness.length) ? handedness[i] : "Unknown";
            final float conf = (handednessScores != null && i < handednessScores.length) ? handednessScores[i] : 0f;
            // STEP: Handedness gate before geometry checks.
            if (conf < HANDEDNESS_CONFIDENCE_THRESHOLD) {
                if (logEnabled) {
                    L.d(TAG, "hand[" + i + "] " + hand + " conf=" + conf + " < threshold, skip");
                }
                // The output keeps one slot per hand index, so a skipped hand still appears as
                // NONE with its label and low score.
                results[i] = new GestureResult(GestureType.NONE, i, hand, conf);
                continue;
            }
            final GestureType gesture = classifySingleHand(result, landmarks, i, logEnabled);
            results[i] = new GestureResult(gesture, i, hand, conf);
            // With logging off, only recognized gestures are logged. With logging on, NONE results
            // are logged as well.
            if (logEnabled || gesture != GestureType.NONE) {
                L.d(TAG, "hand[" + i + "] " + hand + " → " + gesture.getLabel());
            }
        }
        return results;
    }

    /**
     * Classify a single hand.
     *
     * Gate order matters:
     * 1) palm length sanity,
     * 2) center-region filter,
     * 3) gesture-by-gesture evaluation (explicit gestures first).
     */
    private static GestureType classifySingleHand(HandLandmarkResult result,
                                                  float[] lm,
                                                  int h,
                                                  boolean logEnabled) {
        // The ratio dump runs before any gate, so it is printed even for hands that are then
        // rejected by the palm-size or center checks.
        if (logEnabled) {
            logFingerStates(lm, h);
        }
        // The same wrist-to-middle-MCP length also scales the OK and finger-heart thresholds. For
        // example, 0.05 here returns NONE, while 0.2 passes and yields an OK circle limit of 0.1.
        final float palmLen = dist(lm, h, WRIST, MIDDLE_FINGER_MCP);
        if (palmLen < MIN_PALM_LENGTH) {
            if (logEnabled) {
                L.d(TAG, "h" + h + " palm too small: " + palmLen + " < " + MIN_PALM_LENGTH);
            }
            return GestureType.NONE;
        }

        // STEP: Keep only interactions happening in camera center region.
        if (!isHandCenterInRegion(lm, h, logEnabled)) {
            return GestureType.NONE;
        }

        // The predicates run in a fixed order and the first true one wins, so a pose that
        // satisfies both the peace rule and a later rule reports PEACE. Reordering these calls
        // changes the result for ambiguous poses, and OK is tested last.
        if (isPeaceGesture(result, lm, h, logEnabled)) {
            return GestureType.PEACE;
        }
        if (isThumbsUpGesture(result, lm, h, logEnabled)) {
            return GestureType.THUMBS_UP;
        }
        if (isThumbsDownGesture(result, lm, h, logEnabled)) {
            return GestureType.THUMBS_DOWN;
        }
        if (isFingerHeartGesture(result, lm, h, logEnabled)) {
            return GestureType.FINGER_HEART;
        }
        if (isOpenPalmGesture(result, lm, h, logEnabled)) {
            return GestureType.OPEN_PALM;
        }
        if (isOkGesture(result, lm, h, logEnabled)) {
            return GestureType.OK;
        }
        return GestureType.NONE;
    }

    /** Print per-finger extension ratios for the given hand. */
    private static void logFingerStates(float[] lm, int h) {
        // Each ratio divides the MCP-to-tip distance by the MCP-to-next-joint distance, with the
        // divisor clamped to at least 0.001 so that a zero-length segment cannot divide by zero.
        // These values are printed here and do not feed the classification.
        final float thumb = dist(lm, h, THUMB_MCP, THUMB_TIP) / Math.max(0.001f, dist(lm, h, THUMB_MCP, THUMB_IP));
        final float idx   = dist(lm, h, INDEX_FINGER_MCP, INDEX_FINGER_TIP) / Math.max(0.001f, dist(lm, h, INDEX_FINGER_MCP, INDEX_FINGER_PIP));
        final float mid   = dist(lm, h, MIDDLE_FINGER_MCP, MIDDLE_FINGER_TIP) / Math.max(0.001f, dist(lm, h, MIDDLE_FINGER_MCP, MIDDLE_FINGER_PIP));
        final float ring  = dist(lm, h, RING_FINGER_MCP, RING_FINGER_TIP) / Math.max(0.001f, dist(lm, h, RING_FINGER_MCP, RING_FINGER_PIP));
        final float pinky = dist(lm, h, PINKY_MCP, PINKY_TIP) / Math.max(0.001f, dist(lm, h, PINKY_MCP, PINKY_PIP));
        L.d(TAG, String.format("h%d ratios: thumb=%.2f idx=%.2f mid=%.2f ring=%.2f pinky=%.2f (>1.6=ext)", h, thumb, idx, mid, ring, pinky));
        // The tip y values are printed beside the wrist y. The predicates treat a smaller y as
        // higher in the frame.
        L.d(TAG, String.format("h%d tipY: thumb=%.3f idx=%.3f mid=%.3f ring=%.3f pinky=%.3f wrist=%.3f", h,
                y(lm,h,THUMB_TIP), y(lm,h,INDEX_FINGER_TIP), y(lm,h,MIDDLE_FINGER_TIP),
                y(lm,h,RING_FINGER_TIP), y(lm,h,PINKY_TIP), y(lm,h,WRIST)));
    }

    /**
     * Center filter:
     * use palm center (wrist + MCPs).
     */
    private static boolean isHandCenterInRegion(float[] lm, int h, boolean logEnabled) {
        // The palm center is the mean of the wrist and the four finger MCPs, so fingertip
        // positions do not move it.
        final float cx = palmCenterX(lm, h);
        final float cy = palmCenterY(lm, h);
        // The comparisons are inclusive, so a center exactly at (0.15, 0.85) still counts as
        // inside.
        final boolean inside = cx >= CENTER_REGION_LEFT && cx <= CENTER_REGION_RIGHT
                && cy >= CENTER_REGION_TOP && cy <= CENTER_REGION_BOTTOM;
        if (logEnabled) {
            L.d(TAG, String.format(
                    "centerFilter h%d center=(%.3f, %.3f) inside=%b region=[%.2f,%.2f,%.2f,%.2f]",
                    h, cx, cy, inside, CENTER_REGION_LEFT, CENTER_REGION_RIGHT, CENTER_REGION_TOP, CENTER_REGION_BOTTOM));
        }
        return inside;
    }

    /**
     * Takes the mean x of landmarks 0, 5, 9, 13 and 17. For example, x values 0.4, 0.5, 0.5, 0.6
     * and 0.5 give 2.5 / 5 = 0.5.
     */
    private static float palmCenterX(float[] lm, int h) {
        return (x(lm, h, WRIST) + x(lm, h, INDEX_FINGER_MCP) + x(lm, h, MIDDLE_FINGER_MCP)
                + x(lm, h, RING_FINGER_MCP) + x(lm, h, PINKY_MCP)) / 5f;
    }

    /**
     * Averages the y values of the same five landmarks that palmCenterX uses.
     */
    private static float palmCenterY(float[] lm, int h) {
        return (y(lm, h, WRIST) + y(lm, h, INDEX_FINGER_MCP) + y(lm, h, MIDDLE_FINGER_MCP)
                + y(lm, h, RING_FINGER_MCP) + y(lm, h, PINKY_MCP)) / 5f;
    }

    // Gesture rules.
    private static final float OK_CIRCLE_DIST_RATIO = 0.5f;
    /**
     * For OK, the thumb-to-index tip distance must be under half the palm length. The index counts
     * as curled below a ratio of 1.9, which is much looser than the general 1.2 bound.
     */
    private static final float OK_INDEX_CURLED_RATIO_THRESHOLD = 1.9f;
    /**
     * For OK, the middle, ring and pinky ratios must exceed 1.5, which is below the 1.8 bound that
     * open palm uses.
     */
    private static final float OK_EXTENDED_RATIO_THRESHOLD = 1.5f;

    /**
     * For peace, index and middle count as extended above a ratio of 1.4. Ring and pinky count as
     * folded below 1.5, or when their tip is lower than their MCP.
     */
    private static final float PEACE_FINGER_EXTENDED_RATIO_THRESHOLD = 1.4f;
    private static final float PEACE_FINGER_CURLED_RATIO_THRESHOLD = 1.5f;
    /**
     * A tip may sit up to 0.02 below its PIP in y and still count as pointing up.
     */
    private static final float PEACE_UPWARD_Y_TOLERANCE = 0.02f;
    /**
     * The thumb counts as tucked when its tip is within 0.9 palm lengths of the index MCP.
     */
    private static final float PEACE_THUMB_NEAR_INDEX_MCP_RATIO = 0.9f;
    // V-shape: INDEX_TIP to MIDDLE_TIP distance must exceed this ratio of INDEX_MCP to MIDDLE_MCP distance.
    private static final float PEACE_VSHAPE_RATIO_THRESHOLD = 1.35f;

    /**
     * For a fist, the index tip must be closer to the wrist than 1.1 times the index PIP's wrist
     * distance. The thumb tip must be closer than 1.05 times the thumb IP's wrist distance.
     */
    private static final float FIST_INDEX_PALM_RATIO_THRESHOLD = 1.1f;
    private static final float FIST_THUMB_PALM_RATIO_THRESHOLD = 1.05f;

    /**
     * For open palm, the index-to-pinky tip distance must exceed 1.6 times the index-to-pinky MCP
     * distance.
     */
    private static final float OPEN_PALM_SPREAD_RATIO = 1.6f;

    /**
     * For the finger heart, middle, ring and pinky count as curled below 1.65. The thumb and index
     * tips must be within 1.3 palm lengths of each other.
     */
    private static final float FINGER_HEART_CURLED_RATIO_THRESHOLD = 1.65f;
    private static final float FINGER_HEART_TIP_DIST_RATIO = 1.3f;
    /**
     * The thumb tip and index tip must each be more than 2 percent farther from the wrist than the
     * thumb IP and index PIP respectively.
     */
    private static final float FINGER_HEART_THUMB_LIFT_RATIO_THRESHOLD = 1.02f;
    private static final float FINGER_HEART_INDEX_LIFT_RATIO_THRESHOLD = 1.02f;
    /**
     * The thumb IP and index DIP must be within 1.1 palm lengths of each other.
     */
    private static final float FINGER_HEART_CROSS_DIST_RATIO = 1.1f;

    /** OK gesture: thumb-index circle, other fingers extended, hand upright. */
    private static boolean isOkGesture(HandLandmarkResult result, float[] lm, int h, boolean logEnabled) {
        // If any listed point fails the visibility or presence check, OK returns false before any
        // distance is computed.
        if (!arePointsReliable(
                result, h,
                THUMB_TIP,
                INDEX_FINGER_TIP,
                INDEX_FINGER_PIP,
                MIDDLE_FINGER_TIP,
                RING_FINGER_TIP,
                PINKY_TIP)) {
            if (logEnabled) {
                L.d(TAG, "\uD83D\uDC4COK h" + h + " reliable=false");
            }
            return false;
        }
        final float thumbIdxDist = dist(lm, h, THUMB_TIP, INDEX_FINGER_TIP);
        final float palmLen = dist(lm, h, WRIST, MIDDLE_FINGER_MCP);
        // For example, a palm of 0.2 with the tips 0.08 apart gives 0.08 < 0.1, which forms a
        // circle. Tips 0.12 apart fail.
        final boolean isCircle = thumbIdxDist < palmLen * OK_CIRCLE_DIST_RATIO;
        // The index must be under ratio 1.9 while the other three exceed 1.5, and all six
        // conditions must hold together.
        final boolean indexCurled = isFingerCurledByRatio(lm, h, INDEX_FINGER_MCP, INDEX_FINGER_PIP, INDEX_FINGER_TIP, OK_INDEX_CURLED_RATIO_THRESHOLD);
        final boolean midEx   = isFingerExtendedByRatio(lm, h, MIDDLE_FINGER_MCP, MIDDLE_FINGER_PIP, MIDDLE_FINGER_TIP, OK_EXTENDED_RATIO_THRESHOLD);
        final boolean ringEx  = isFingerExtendedByRatio(lm, h, RING_FINGER_MCP, RING_FINGER_PIP, RING_FINGER_TIP, OK_EXTENDED_RATIO_THRESHOLD);
        final boolean pinkyEx = isFingerExtendedByRatio(lm, h, PINKY_MCP, PINKY_PIP, PINKY_TIP, OK_EXTENDED_RATIO_THRESHOLD);
        final boolean upright = isHandUpright(lm, h);
        final boolean isOk = isCircle && indexCurled && midEx && ringEx && pinkyEx && upright;
        if (logEnabled) {
            L.d(TAG, String.format(
                    "\uD83D\uDC4COK h%d thumbIdxDist=%.3f palm=%.3f circle=%b indexCurled=%b mid=%b ring=%b pinky=%b upright=%b → %b",
                    h, thumbIdxDist, palmLen, isCircle, indexCurled, midEx, ringEx, pinkyEx, upright, isOk));
        }
        return isOk;
    }

    /** Thumbs-up: thumb pointing up and other four fingers curled. */
    private static boolean isThumbsUpGesture(HandLandmarkResult result, float[] lm, int h, boolean logEnabled) {
        if (!arePointsReliable(
                result, h,
                WRIST,
                THUMB_MCP,
                THUMB_IP,
                THUMB_TIP,
                INDEX_FINGER_TIP,
                MIDDLE_FINGER_TIP,
                RING_FINGER_TIP,
                PINKY_TIP)) {
            if (logEnabled) {
                L.d(TAG, "\uD83D\uDC4DUp h" + h + " reliable=false");
            }
            return false;
        }
        // The thumb must be extended by the wrist-distance test and have its tip above its MCP.
        // The four fingers use the strict 1.2 curl bound.
        final boolean thumbExt = isThumbExtended(lm, h);
        final boolean thumbUp  = y(lm, h, THUMB_TIP) < y(lm, h, THUMB_MCP);
        final boolean idxCurl  = isFingerCurled(lm, h, INDEX_FINGER_MCP, INDEX_FINGER_PIP, INDEX_FINGER_TIP);
        final boolean midCurl  = isFingerCurled(lm, h, MIDDLE_FINGER_MCP, MIDDLE_FINGER_PIP, MIDDLE_FINGER_TIP);
        final boolean ringCurl = isFingerCurled(lm, h, RING_FINGER_MCP, RING_FINGER_PIP, RING_FINGER_TIP);
        final boolean pinkyCurl= isFingerCurled(lm, h, PINKY_MCP, PINKY_PIP, PINKY_TIP);
        // Thumbs-up requires the hand to be upright, whereas isThumbsDownGesture has no upright
        // check.
        final boolean upright  = isHandUpright(lm, h);
        final boolean isThumbsUp = thumbExt && thumbUp && upright && idxCurl && midCurl && ringCurl && pinkyCurl;
        if (logEnabled) {
            L.d(TAG, String.format(
                    "\uD83D\uDC4DUp h%d ext=%b up=%b upright=%b idx=%b mid=%b ring=%b pinky=%b → %b",
                    h, thumbExt, thumbUp, upright, idxCurl, midCurl, ringCurl, pinkyCurl, isThumbsUp));
        }
        return isThumbsUp;
    }

    /** Thumbs-down: thumb pointing down and other four fingers in a fist-like state. */
    private static boolean isThumbsDownGesture(HandLandmarkResult result, float[] lm, int h, boolean logEnabled) {
        if (!arePointsReliable(
                result, h,
                WRIST,
                THUMB_MCP,
                THUMB_IP,
                THUMB_TIP,
                INDEX_FINGER_TIP,
                MIDDLE_FINGER_TIP,
                RING_FINGER_TIP,
                PINKY_TIP)) {
            if (logEnabled) {
                L.d(TAG, "\uD83D\uDC4EDown h" + h + " reliable=false");
            }
            return false;
        }
        final boolean thumbExt  = isThumbExtended(lm, h);
        // The tip must be below its MCP, meaning a larger y. Any positive difference counts, with
        // no tolerance.
        final boolean thumbDown = y(lm, h, THUMB_TIP) > y(lm, h, THUMB_MCP);
        // The fingers use the loose 1.38 bound, so a ratio of 1.3 passes here but would fail the
        // thumbs-up curl test.
        final boolean idxCurl   = isFingerCurledLoose(lm, h, INDEX_FINGER_MCP, INDEX_FINGER_PIP, INDEX_FINGER_TIP);
        final boolean midCurl   = isFingerCurledLoose(lm, h, MIDDLE_FINGER_MCP, MIDDLE_FINGER_PIP, MIDDLE_FINGER_TIP);
        final boolean ringCurl  = isFingerCurledLoose(lm, h, RING_FINGER_MCP, RING_FINGER_PIP, RING_FINGER_TIP);
        final boolean pinkyCurl = isFingerCurledLoose(lm, h, PINKY_MCP, PINKY_PIP, PINKY_TIP);
        final boolean isThumbsDown = thumbExt && thumbDown && idxCurl && midCurl && ringCurl && pinkyCurl;
        if (logEnabled) {
            L.d(TAG, String.format(
                    "\uD83D\uDC4EDown h%d ext=%b down=%b idx=%b mid=%b ring=%b pinky=%b → %b",
                    h, thumbExt, thumbDown, idxCurl, midCurl, ringCurl, pinkyCurl, isThumbsDown));
        }
        return isThumbsDown;
    }

    /** Peace: index and middle fingers extended while ring/pinky are curled. */
    private static boolean isPeaceGesture(HandLandmarkResult result, float[] lm, int h, boolean logEnabled) {
        // Reliability is checked only for the index and middle joints. The ring, pinky and thumb
        // are measured without a reliability check.
        if (!arePointsReliable(
                result, h,
                INDEX_FINGER_MCP,
                INDEX_FINGER_PIP,
                INDEX_FINGER_TIP,
                MIDDLE_FINGER_MCP,
                MIDDLE_FINGER_PIP,
                MIDDLE_FINGER_TIP)) {
            if (logEnabled) {
                L.d(TAG, "\u270CPeace h" + h + " reliable=false");
            }
            return false;
        }
        final boolean idxExt  = isFingerExtendedByRatio(lm, h, INDEX_FINGER_MCP, INDEX_FINGER_PIP, INDEX_FINGER_TIP, PEACE_FINGER_EXTENDED_RATIO_THRESHOLD);
        final boolean midExt  = isFingerExtendedByRatio(lm, h, MIDDLE_FINGER_MCP, MIDDLE_FINGER_PIP, MIDDLE_FINGER_TIP, PEACE_FINGER_EXTENDED_RATIO_THRESHOLD);
        // Either condition alone folds the finger. For example, a ratio of 1.7 with tip y 0.6 and
        // MCP y 0.55 still counts as folded.
        final boolean ringFolded = isFingerCurledByRatio(lm, h, RING_FINGER_MCP, RING_FINGER_PIP, RING_FINGER_TIP, PEACE_FINGER_CURLED_RATIO_THRESHOLD)
                || y(lm, h, RING_FINGER_TIP) > y(lm, h, RING_FINGER_MCP);
        final boolean pinkyFolded = isFingerCurledByRatio(lm, h, PINKY_MCP, PINKY_PIP, PINKY_TIP, PEACE_FINGER_CURLED_RATIO_THRESHOLD)
                || y(lm, h, PINKY_TIP) > y(lm, h, PINKY_MCP);
        final boolean ringCurl = ringFolded;
        final boolean pinkyCurl = pinkyFolded;
        // The thumb counts as tucked if any one of three tests holds: it is not extended, it is
        // curled under 1.2, or its tip is within 0.9 palm lengths of the index MCP.
        final boolean thumbTucked = !isThumbExtended(lm, h)
                || isFingerCurled(lm, h, THUMB_MCP, THUMB_IP, THUMB_TIP)
                || dist(lm, h, THUMB_TIP, INDEX_FINGER_MCP) < dist(lm, h, WRIST, MIDDLE_FINGER_MCP) * PEACE_THUMB_NEAR_INDEX_MCP_RATIO;

        final boolean ringAndPinkyFolded = ringCurl && pinkyCurl;
        final float idxMidTipDist = dist(lm, h, INDEX_FINGER_TIP, MIDDLE_FINGER_TIP);
        final float idxMidMcpDist = dist(lm, h, INDEX_FINGER_MCP, MIDDLE_FINGER_MCP);
        // For example, MCPs 0.04 apart require the tips to be more than 0.054 apart, so tips 0.05
        // apart fail the V test.
        final boolean vShapeOk = idxMidTipDist > idxMidMcpDist * PEACE_VSHAPE_RATIO_THRESHOLD;
        // For example, with a PIP y of 0.31 the limit is 0.33. A tip at 0.32 passes, and a tip at
        // 0.34 fails.
        final boolean peaceUpward = y(lm, h, INDEX_FINGER_TIP) < y(lm, h, INDEX_FINGER_PIP) + PEACE_UPWARD_Y_TOLERANCE
                && y(lm, h, MIDDLE_FINGER_TIP) < y(lm, h, MIDDLE_FINGER_PIP) + PEACE_UPWARD_Y_TOLERANCE;
        final boolean upright = isHandUpright(lm, h);
        final boolean isPeace = idxExt && midExt && ringAndPinkyFolded && vShapeOk && peaceUpward && thumbTucked && upright;
        if (logEnabled) {
            L.d(TAG, String.format(
                    "\u270CPeace h%d idx=%b mid=%b thumb=%b ring=%b pinky=%b tipD=%.3f mcpD=%.3f V=%b yDir=%b upright=%b → %b",
                    h, idxExt, midExt, thumbTucked, ringCurl, pinkyCurl, idxMidTipDist, idxMidMcpDist, vShapeOk, peaceUpward, upright, isPeace));
        }
        return isPeace;
    }

    /** Fist: all fingers curled and index/thumb tips close to the wrist. */
    private static boolean isFistGesture(HandLandmarkResult result, float[] lm, int h, boolean logEnabled) {
        if (!arePointsReliable(
                result, h,
                THUMB_TIP,
                INDEX_FINGER_PIP,
                INDEX_FINGER_TIP,
                MIDDLE_FINGER_PIP,
                MIDDLE_FINGER_TIP,
                RING_FINGER_PIP,
                RING_FINGER_TIP,
                PINKY_PIP,
                PINKY_TIP)) {
            if (logEnabled) {
                L.d(TAG, "\uD83D\uDC4AFist h" + h + " reliable=false");
            }
            return false;
        }
        // The thumb is tested with the strict 1.2 curl bound on its MCP, IP and tip, while the
        // four fingers use the loose 1.38 bound.
        final boolean thumbCurl = isFingerCurled(lm, h, THUMB_MCP, THUMB_IP, THUMB_TIP);
        final boolean idxCurl   = isFingerCurledLoose(lm, h, INDEX_FINGER_MCP, INDEX_FINGER_PIP, INDEX_FINGER_TIP);
        final boolean midCurl   = isFingerCurledLoose(lm, h, MIDDLE_FINGER_MCP, MIDDLE_FINGER_PIP, MIDDLE_FINGER_TIP);
        final boolean ringCurl  = isFingerCurledLoose(lm, h, RING_FINGER_MCP, RING_FINGER_PIP, RING_FINGER_TIP);
        final boolean pinkyCurl = isFingerCurledLoose(lm, h, PINKY_MCP, PINKY_PIP, PINKY_TIP);
        final float idxTipDist = dist(lm, h, INDEX_FINGER_TIP, WRIST);
        final float idxPipDist = dist(lm, h, INDEX_FINGER_PIP, WRIST);
        // For example, an index PIP 0.15 from the wrist allows a tip distance below 0.165.
        final boolean idxTipClose = idxTipDist < idxPipDist * FIST_INDEX_PALM_RATIO_THRESHOLD;
        final float thmTipDist = dist(lm, h, THUMB_TIP, WRIST);
        final float thmIpDist  = dist(lm, h, THUMB_IP, WRIST);
        // This uses the same construction as the index test, relative to the thumb IP's distance
        // from the wrist.
        final boolean thumbCloseVar = thmTipDist < thmIpDist * FIST_THUMB_PALM_RATIO_THRESHOLD;
        final boolean isFist = thumbCurl && idxCurl && midCurl && ringCurl && pinkyCurl && idxTipClose && thumbCloseVar;
        if (logEnabled) {
            L.d(TAG, String.format(
                    "\uD83D\uDC4AFist h%d thumb=%b idx=%b mid=%b ring=%b pinky=%b idxPalm=%b(%.3f/%.3f) thumbPalm=%b(%.3f/%.3f) → %b",
                    h, thumbCurl, idxCurl, midCurl, ringCurl, pinkyCurl, idxTipClose, idxTipDist, idxPipDist, thumbCloseVar, thmTipDist, thmIpDist, isFist));
        }
        return isFist;
    }

    /** Open palm: all fingers and thumb extended with large fingertip spread. */
    private static boolean isOpenPalmGesture(HandLandmarkResult result, float[] lm, int h, boolean logEnabled) {
        if (!arePointsReliable(
                result, h,
                WRIST,
                THUMB_MCP,
                THUMB_TIP,
                INDEX_FINGER_MCP,
                INDEX_FINGER_TIP,
                MIDDLE_FINGER_MCP,
                MIDDLE_FINGER_TIP,
                RING_FINGER_MCP,
                RING_FINGER_TIP,
                PINKY_MCP,
                PINKY_TIP)) {
            if (logEnabled) {
                L.d(TAG, "\u270BPalm h" + h + " reliable=false");
            }
            return false;
        }
        // The fingers use the general 1.8 extension bound, which is stricter than the bounds used
        // by OK or peace.
        final boolean idx   = isFingerExtended(lm, h, INDEX_FINGER_MCP, INDEX_FINGER_PIP, INDEX_FINGER_TIP);
        final boolean mid   = isFingerExtended(lm, h, MIDDLE_FINGER_MCP, MIDDLE_FINGER_PIP, MIDDLE_FINGER_TIP);
        final boolean ring  = isFingerExtended(lm, h, RING_FINGER_MCP, RING_FINGER_PIP, RING_FINGER_TIP);
        final boolean pinky = isFingerExtended(lm, h, PINKY_MCP, PINKY_PIP, PINKY_TIP);
        final boolean thmb  = isThumbExtended(lm, h);
        // Every tip, the thumb included, must be above its MCP. A single finger with its tip below
        // its MCP fails the whole test.
        final boolean fullyExtended = y(lm, h, THUMB_TIP) < y(lm, h, THUMB_MCP)
                && y(lm, h, INDEX_FINGER_TIP) < y(lm, h, INDEX_FINGER_MCP)
                && y(lm, h, MIDDLE_FINGER_TIP) < y(lm, h, MIDDLE_FINGER_MCP)
                && y(lm, h, RING_FINGER_TIP) < y(lm, h, RING_FINGER_MCP)
                && y(lm, h, PINKY_TIP) < y(lm, h, PINKY_MCP);
        final float tipDistPD = dist(lm, h, INDEX_FINGER_TIP, PINKY_TIP);
        final float mcpDistPD = dist(lm, h, INDEX_FINGER_MCP, PINKY_MCP);
        // For example, MCPs 0.1 apart require the tips to be more than 0.16 apart.
        final boolean fingertipsWide = tipDistPD > mcpDistPD * OPEN_PALM_SPREAD_RATIO;
        final boolean isOpen = idx && mid && ring && pinky && thmb && fullyExtended && fingertipsWide;
        if (logEnabled) {
            // The printed ratio falls back to 0 when the MCP distance is zero, so the log line
            // never divides by zero.
            L.d(TAG, String.format(
                    "\u270BPalm h%d idx=%b mid=%b ring=%b pinky=%b thumb=%b tipsUp=%b spread=%b(tip=%.3f palm=%.3f ratio=%.2f) → %b",
                    h, idx, mid, ring, pinky, thmb, fullyExtended, fingertipsWide, tipDistPD, mcpDistPD, mcpDistPD>0?tipDistPD/mcpDistPD:0, isOpen));
        }
        return isOpen;
    }

    /** Finger heart: middle/ring/pinky curled, thumbtip-indextip close, crossed thumb/index lines. */
    private static boolean isFingerHeartGesture(HandLandmarkResult result, float[] lm, int h, boolean logEnabled) {
        if (!arePointsReliable(
                result, h,
                THUMB_TIP,
                THUMB_IP,
                INDEX_FINGER_TIP,
                INDEX_FINGER_DIP,
                MIDDLE_FINGER_TIP,
                RING_FINGER_TIP,
                PINKY_TIP)) {
            if (logEnabled) {
                L.d(TAG, "\uD83E\uDEF0Heart h" + h + " reliable=false");
            }
            return false;
        }
        // The 1.65 bound is looser than the 1.2 default, so partly bent fingers still count as
        // curled.
        final boolean midCurl  = isFingerCurledByRatio(lm, h, MIDDLE_FINGER_MCP, MIDDLE_FINGER_PIP, MIDDLE_FINGER_TIP, FINGER_HEART_CURLED_RATIO_THRESHOLD);
        final boolean ringCurl = isFingerCurledByRatio(lm, h, RING_FINGER_MCP, RING_FINGER_PIP, RING_FINGER_TIP, FINGER_HEART_CURLED_RATIO_THRESHOLD);
        final boolean pinkCurl = isFingerCurledByRatio(lm, h, PINKY_MCP, PINKY_PIP, PINKY_TIP, FINGER_HEART_CURLED_RATIO_THRESHOLD);
        final boolean threeCurled = midCurl && ringCurl && pinkCurl;
        final float tipDist = dist(lm, h, THUMB_TIP, INDEX_FINGER_TIP);
        final float palmLen = dist(lm, h, WRIST, MIDDLE_FINGER_MCP);
        // For example, a palm of 0.2 allows a tip distance below 0.26.
        final boolean tipsClose = tipDist < palmLen * FINGER_HEART_TIP_DIST_RATIO;
        // This is the angle at the wrist between the vectors to the thumb tip and the index tip.
        // It must lie between 8 and 140 degrees inclusive, and a zero-length vector yields 0,
        // which fails.
        final float crossAngle = angle(lm, h, WRIST, THUMB_TIP, INDEX_FINGER_TIP);
        final boolean crossAngleOk = crossAngle >= 8f && crossAngle <= 140f;
        final float dCross = dist(lm, h, THUMB_IP, INDEX_FINGER_DIP);
        final boolean crossClose = dCross < palmLen * FINGER_HEART_CROSS_DIST_RATIO;
        // Both tips must be above their neighbouring joints, the thumb IP and the index DIP.
        final boolean tipsOverCross = y(lm, h, THUMB_TIP) < y(lm, h, THUMB_IP)
                && y(lm, h, INDEX_FINGER_TIP) < y(lm, h, INDEX_FINGER_DIP);
        final float thmLine = dist(lm, h, THUMB_TIP, WRIST);
        final float thmLine2 = dist(lm, h, THUMB_IP, WRIST);
        // For example, a thumb IP 0.1 from the wrist requires the thumb tip to be farther than
        // 0.102.
        final boolean thmLifted = thmLine > thmLine2 * FINGER_HEART_THUMB_LIFT_RATIO_THRESHOLD;
        final float idxLine = dist(lm, h, INDEX_FINGER_TIP, WRIST);
        final float idxLine2 = dist(lm, h, INDEX_FINGER_PIP, WRIST);
        final boolean idxLifted = idxLine > idxLine2 * FINGER_HEART_INDEX_LIFT_RATIO_THRESHOLD;
        // isHandUpright is evaluated here and again in the log line. Both calls read the same
        // array, so they agree.
        final boolean isHeart = threeCurled && crossAngleOk && thmLifted && idxLifted && tipsClose && crossClose
                && isHandUpright(lm, h) && tipsOverCross;
        if (logEnabled) {
            L.d(TAG, String.format(
                    "\uD83E\uDEF0Heart h%d 3curled=%b palm=%.3f tipD=%.3f(close=%b) angle=%.1f(ok=%b) crossD=%.3f(ok=%b) thumbLift=%b indexLift=%b tipsAboveCross=%b upright=%b → %b",
                    h, threeCurled, palmLen, tipDist, tipsClose, crossAngle, crossAngleOk,
                    dCross, crossClose, thmLifted, idxLifted, tipsOverCross, isHandUpright(lm, h), isHeart));
        }
        return isHeart;
    }

    /**
     * Hand h's block starts at h * 63, landmark idx adds idx * 3, and x, y and z use offsets 0, 1
     * and 2. For example, x of hand 1's index tip (8) is at 63 + 24 = 87.
     */
    private static float x(float[] lm, int h, int idx) {
        return lm[h * 3 * 21 + idx * 3];
    }

    private static float y(float[] lm, int h, int idx) {
        return lm[h * 3 * 21 + idx * 3 + 1];
    }

    private static float z(float[] lm, int h, int idx) {
        return lm[h * 3 * 21 + idx * 3 + 2];
    }

    /**
     * Computes the Euclidean distance in 3D, so differences in z weigh the same as differences in
     * x and y. Every ratio rule in this class is built on this distance.
     */
    private static float dist(float[] lm, int h, int a, int b) {
        final float dx = x(lm, h, a) - x(lm, h, b);
        final float dy = y(lm, h, a) - y(lm, h, b);
        final float dz = z(lm, h, a) - z(lm, h, b);
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /**
     * Returns, in degrees within [0, 180], the angle at landmark ox between the vectors from ox to
     * nx and from ox to px.
     */
    private static float angle(float[] lm, int h, int ox, int nx, int px) {
        final float nx_ = x(lm, h, nx) - x(lm, h, ox);
        final float ny_ = y(lm, h, nx) - y(lm, h, ox);
        final float nz_ = z(lm, h, nx) - z(lm, h, ox);
        final float px_ = x(lm, h, px) - x(lm, h, ox);
        final float py_ = y(lm, h, px) - y(lm, h, ox);
        final float pz_ = z(lm, h, px) - z(lm, h, ox);

        final float dot = nx_ * px_ + ny_ * py_ + nz_ * pz_;
        final float n  = (float) Math.sqrt(nx_ * nx_ + ny_ * ny_ + nz_ * nz_);
        final float p  = (float) Math.sqrt(px_ * px_ + py_ * py_ + pz_ * pz_);
        // A zero-length vector returns 0 so that the division below is never by zero.
        if (n == 0f || p == 0f) return 0f;
        // Clamping to [-1, 1] keeps rounding drift such as 1.0000001 inside the domain of acos, so
        // the result cannot be NaN.
        final float cos = Math.max(-1f, Math.min(1f, dot / (n * p)));
        return (float) Math.toDegrees(Math.acos(cos));
    }

    private static boolean isFingerExtended(float[] lm, int h, int mcp, int pip, int tip) {
        return isFingerExtendedByRatio(lm, h, mcp, pip, tip, FINGER_EXTENDED_RATIO_THRESHOLD);
    }

    /**
     * A finger counts as extended when the MCP-to-tip distance exceeds ratio times the MCP-to-PIP
     * distance. For example, MCP-PIP 0.04 with ratio 1.8 needs a tip distance above 0.072.
     */
    private static boolean isFingerExtendedByRatio(float[] lm, int h, int mcp, int pip, int tip, float ratio) {
        final float mcpTip = dist(lm, h, mcp, tip);
        final float mcpPip = dist(lm, h, mcp, pip);
        return mcpTip > mcpPip * ratio;
    }

    private static boolean isFingerCurled(float[] lm, int h, int mcp, int pip, int tip) {
        return isFingerCurledByRatio(lm, h, mcp, pip, tip, FINGER_CURLED_RATIO_THRESHOLD);
    }

    /**
     * The comparison is a strict less-than. With MCP-PIP 0.04 and ratio 1.2, a tip exactly 0.048
     * away is not curled, and a zero MCP-PIP means nothing counts as curled.
     */
    private static boolean isFingerCurledByRatio(float[] lm, int h, int mcp, int pip, int tip, float ratio) {
        final float mcpTip = dist(lm, h, mcp, tip);
        final float mcpPip = dist(lm, h, mcp, pip);
        return mcpTip < mcpPip * ratio;
    }

    // Used by fist/thumbs-down, which needs a looser "curled" threshold.
    private static boolean isFingerCurledLoose(float[] lm, int h, int mcp, int pip, int tip) {
        // This is the same test as isFingerCurledByRatio with the ratio fixed at 1.38.
        final float mcpTip = dist(lm, h, mcp, tip);
        final float mcpPip = dist(lm, h, mcp, pip);
        return mcpTip < mcpPip * FIST_FINGER_CURLED_RATIO_THRESHOLD;
    }

    /**
     * For example, a thumb IP 0.1 from the wrist requires the tip to be farther than 0.112.
     */
    private static boolean isThumbExtended(float[] lm, int h) {
        final float thmTipToWrist = dist(lm, h, THUMB_TIP, WRIST);
        final float ipToWrist = dist(lm, h, THUMB_IP, WRIST);
        return thmTipToWrist > ipToWrist * THUMB_EXTENSION_RATIO_THRESHOLD;
    }

    /** Hand is considered upright when wrist is below the mean y of the four finger MCPs. */
    private static boolean isHandUpright(float[] lm, int h) {
        // earth is the mean y of the four finger MCPs. With a mean of 0.4, a wrist at y 0.55 is
        // upright and a wrist at 0.35 is not.
        final float earth = (y(lm, h, INDEX_FINGER_MCP) + y(lm, h, MIDDLE_FINGER_MCP)
                + y(lm, h, RING_FINGER_MCP) + y(lm, h, PINKY_MCP)) / 4f;
        return y(lm, h, WRIST) > earth;
    }

    private static boolean arePointsReliable(HandLandmarkResult result,
                                             int handIndex,
                                             int... pointIndices) {
        // The loop stops at the first unreliable point, and an empty index list returns true.
        for (int pointIndex : pointIndices) {
            if (!isPointReliable(result, handIndex, pointIndex)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isPointReliable(HandLandmarkResult result, int handIndex, int pointIndex) {
        final float visibility = result.getLandmarkVisibility(handIndex, pointIndex);
        final float presence = result.getLandmarkPresence(handIndex, pointIndex);
        // NaN scores pass this check, and a score of exactly 0.55 also passes.
        final boolean visibilityOk = Float.isNaN(visibility) || visibility >= LANDMARK_VISIBILITY_THRESHOLD;
        final boolean presenceOk = Float.isNaN(presence) || presence >= LANDMARK_PRESENCE_THRESHOLD;
        return visibilityOk && presenceOk;
    }

    /**
     * The private constructor prevents instantiation from outside the class, which holds only
     * static members.
     */
    private GestureClassifier() {}
}
