package com.zenlanex.smart.gzlminiapp.core.pad;

import android.content.Context;

import com.calverex.basic.split.LargeScreen;
import com.calverex.smart.api.MicroContext;
import com.zenlanex.smart.gzlminiapp.core.utils.StatusBarUtil;

/**
 * Pad screens: a mini-app page shows as a "normal pad" page (a window of the safe area) on a
 * screen 600dp wide or more that is not split.
 */
public final class GZLPadUtil {

    private GZLPadUtil() {
    }

    public static boolean isPad() {
        return MicroContext.getApplication() != null
                && MicroContext.getApplication().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPadOrSplit() {
        return isPad() || (MicroContext.getApplication() != null && LargeScreen.isSplitMode(MicroContext.getApplication()));
    }

    public static boolean showAsNormalPad() {
        return isPad() && !LargeScreen.isSplitMode(MicroContext.getApplication());
    }

    /** [width, height] in px of the window below the status bar. */
    public static int[] getSafeAreaSize(Context context) {
        int[] size = LargeScreen.getMaxWindowSizeInt(context);
        return new int[]{size[0], size[1] - StatusBarUtil.getStatusBarHeight(context)};
    }
}
