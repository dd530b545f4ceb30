package com.zenlanex.smart.gzlminiapp.core.env;

import android.app.Activity;
import android.view.WindowInsets;

/**
 * What the container keeps for the mini-apps' constants: the device type of the last launch and
 * the screen's safe insets (px).
 */
public final class GZLConstantEnv {

    private static final GZLConstantEnv INSTANCE = new GZLConstantEnv();

    private volatile int devType = 1;
    private final int[] safeInsets = new int[4];

    public static GZLConstantEnv getInstance() {
        return INSTANCE;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public int getDevType() {
        return devType;
    }

    /** Left, top, right and bottom system-bar insets of the activity's window. */
    public void initSafeInsets(Activity activity) {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets == null) {
            return;
        }
        safeInsets[0] = insets.getSystemWindowInsetLeft();
        safeInsets[1] = insets.getSystemWindowInsetTop();
        safeInsets[2] = insets.getSystemWindowInsetRight();
        safeInsets[3] = insets.getSystemWindowInsetBottom();
    }

    public int[] getSafeInsets() {
        return safeInsets.clone();
    }
}
