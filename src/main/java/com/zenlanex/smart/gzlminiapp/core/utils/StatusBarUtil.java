package com.zenlanex.smart.gzlminiapp.core.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    /** The system's status bar height in px, 0 when it declares none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Dark status bar icons when dark is true (a light page behind them). */
    public static void setStatusBarMode(Activity activity, boolean dark) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    public static void setPadColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /** The page's content keeps clear of the system bars. */
    public static void setFitsSystemWindows(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(true);
        }
    }

    /**
     * The navigation bar's icons follow the mini-app's theme (dark icons on a light theme), and
     * the page keeps clear of the navigation bar.
     */
    public static void setNavBarLightModeAndPaddingByMiniAppId(Activity activity, View view, String miniAppId) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        boolean dark = MiniAppThemeUtil.isMiniAppDark(miniAppId);
        flags = dark ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        decor.setSystemUiVisibility(flags);
        if (view != null) {
            int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            int bottom = id > 0 && (activity.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0
                    ? activity.getResources().getDimensionPixelSize(id) : 0;
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
        }
    }

    /** The status bar's icons follow the mini-app's theme: dark icons on a light theme. */
    public static void setStatusBarModeByMiniAppId(Activity activity, String miniAppId) {
        setStatusBarMode(activity, !MiniAppThemeUtil.isMiniAppDark(miniAppId));
    }
}
