package com.calverex.smart.camera.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.android.device.event.ForeGroundStatusModel;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.camera.biz.impl.IPCEventBusListener;

import java.util.List;

/**
 * The application and its screens as the camera part sees them: the top (last resumed) activity,
 * followed from the app's start (BizBundleInitializer.init; again when the application changed),
 * and whether the app is in the background. The app's coming to the foreground (its first started
 * screen) and going to the background (its last stopped screen) are posted on IPCEventBusListener.
 */
public final class AppUtils {

    private static String topActivityName;
    private static int startedCount;
    private static Application followed;

    private AppUtils() {
    }

    private static synchronized void follow() {
        Application app = MicroContext.getApplication();
        if (app == followed || app == null) {
            return;
        }
        followed = app;
        startedCount = 0;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (startedCount++ == 0) {
                    IPCEventBusListener.getInstance().post(new ForeGroundStatusModel(true));
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivityName = activity.getClass().getName();
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (startedCount > 0 && --startedCount == 0) {
                    IPCEventBusListener.getInstance().post(new ForeGroundStatusModel(false));
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity.getClass().getName().equals(topActivityName) && startedCount == 0) {
                    topActivityName = null;
                }
            }
        });
    }

    public static Context getContext() {
        follow();
        return MicroContext.getApplication();
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    /**
     * @return the class name of the last resumed activity, or null
     */
    public static String getTopActivityName() {
        follow();
        return topActivityName;
    }

    /**
     * True when no activity of the app is started: the process's importance, as the system
     * reports it, is below foreground.
     */
    public static boolean isAppOnBackground() {
        Context context = getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return startedCount == 0;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }
}
