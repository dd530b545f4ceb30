/*
 * Wraps Activity.overridePendingTransition, which takes the incoming screen's animation first and
 * the outgoing screen's second, and applies to the start or finish just requested. Each method
 * picks the animation pair for one navigation case, and a resource id of 0 means no animation on
 * that side.
 */
package com.zenlanex.smart.gzlminiapp.core.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.R;

/**
 * The page transitions of the mini-app screens: pages slide in from the right, half pages from
 * the bottom; "none" as a mini-app's open animation turns them off.
 */
public final class PageAnimUtil {

    private static final String ANIM_NONE = "none";

    private PageAnimUtil() {
    }

    public static void navigatorTo(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public static void navigatorBack(Activity activity) {
        activity.overridePendingTransition(R.anim.gzl_slide_in_left, R.anim.gzl_slide_out_right);
    }

    public static void openMiniApp(Activity activity, Integer devType, String openMiniAppByNTMAni) {
        // Only the exact string "none" turns the animation off. A null or any other value slides
        // the new screen in from the right while the screen beneath stays put (slide_none).
        if (TextUtils.equals(ANIM_NONE, openMiniAppByNTMAni)) {
            activity.overridePendingTransition(0, 0);
        } else {
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_none);
        }
    }

    public static void openMiniAppByGradient(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void openMiniAppByBottom(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_bottom_to_top, R.anim.slide_none);
    }

    public static void closeHalfPageAni(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_none, R.anim.gzl_slide_top_to_bottom);
    }

    /**
     * A relaunch swaps screens with no visible transition at all.
     */
    public static void reLaunchMiniApp(Activity activity) {
        activity.overridePendingTransition(0, 0);
    }

    /** @param animationType 1 closes with a fade, as the page was opened */
    public static void closeMiniApp(Activity activity, Integer devType, String openMiniAppByNTMAni, int animationType) {
        // animationType 1 is checked first, so a screen opened with a fade closes with a fade even
        // when the open animation is "none".
        if (animationType == 1) {
            openMiniAppByGradient(activity);
        } else if (TextUtils.equals(ANIM_NONE, openMiniAppByNTMAni)) {
            activity.overridePendingTransition(0, 0);
        } else {
            activity.overridePendingTransition(R.anim.slide_none, R.anim.gzl_slide_out_right);
        }
    }
}
