package com.calverex.smart.uispecs.component;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one loading indicator of the current page.
 */
public final class ProgressUtils {

    private static ProgressDialog loading;

    private ProgressUtils() {
    }

    /**
     * Shows the indicator over the page when the context is a live Activity.
     */
    public static void showLoadViewInPage(Context context) {
        hideLoadingViewInPage();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        loading = new ProgressDialog(context);
        loading.setCancelable(false);
        loading.show();
    }

    public static void hideLoadingViewInPage() {
        if (loading != null) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
            loading = null;
        }
    }

    public static boolean isLoadingShowing() {
        return loading != null && loading.isShowing();
    }

    /**
     * Shows the full-page loading indicator (the page's one indicator).
     */
    public static void showLoadingViewFullPage(Activity activity) {
        showLoadViewInPage(activity);
    }

    /**
     * Hides the full-page loading indicator (the page's one indicator).
     */
    public static void hideLoadingViewFullPage() {
        hideLoadingViewInPage();
    }
}
