package com.calverex.smart.camera.base.utils;

import com.calverex.smart.ipc.camera.ui.R;

/**
 * The theme of the camera screens: the new (dark) camera theme.
 */
public final class CameraUIThemeUtils {

    private CameraUIThemeUtils() {
    }

    public static int getCurrentThemeResId() {
        return R.style.newCameraTheme;
    }
}
