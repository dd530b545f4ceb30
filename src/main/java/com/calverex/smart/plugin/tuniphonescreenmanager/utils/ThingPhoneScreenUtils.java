/*
 * Static helpers that read or change the brightness and the keep-screen-on flag of an activity's
 * window; each returns without effect, or 0 for the getter, when the activity has no window.
 */
package com.calverex.smart.plugin.tuniphonescreenmanager.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class ThingPhoneScreenUtils {

    /** 设置 Activity 的亮度 */
    public static void setScreenBrightness(Activity activity, float brightness) {
        Window window = activity.getWindow();
        if (window == null) return;
        // setAttributes is the call that makes the window apply the new brightness.
        WindowManager.LayoutParams param = window.getAttributes();
        param.screenBrightness = brightness;
        window.setAttributes(param);
    }

    public static float getScreenBrightness(Activity activity) {
        Window window = activity.getWindow();
        // 0 is not negative, so the manager reports it as is rather than falling back to the
        // system setting.
        if (window == null) return 0;
        return window.getAttributes().screenBrightness;
    }

    public static void setScreenKeepLight(Activity activity) {
        Window window = activity.getWindow();
        if (window == null) return;
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void offScreenKeepLight(Activity activity) {
        Window window = activity.getWindow();
        if (window == null) return;
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
