/*
 * Tracks the resumed activity by registering lifecycle callbacks on the current application.
 * getForeActivity calls follow itself, so tracking starts on first use. The first call returns
 * null, because no resume has been seen yet.
 */
package com.calverex.stencil.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.calverex.smart.api.MicroContext;

import java.lang.ref.WeakReference;

/**
 * App-wide state: the activity in the foreground (resumed), followed from the app's start
 * (BizBundleInitializer.init).
 */
public final class Constant {

    /**
     * A weak reference, so a tracked activity can still be garbage-collected.
     */
    private static WeakReference<Activity> foreActivity = new WeakReference<>(null);
    /**
     * The application is compared by identity so that callbacks are registered only once for each
     * application.
     */
    private static Application followed;

    private Constant() {
    }

    /** Follows the current application's activities (again when the application changed). */
    public static synchronized void follow() {
        Application app = MicroContext.getApplication();
        // With a null application, nothing is registered and the recorded activity stays as it
        // was.
        if (app == followed || app == null) {
            return;
        }
        followed = app;
        // Clears an activity recorded under the former application.
        foreActivity = new WeakReference<>(null);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                foreActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Pausing clears the record only when it is the recorded activity. For example, if
                // B resumes before A's pause arrives, B stays recorded.
                if (foreActivity.get() == activity) {
                    foreActivity = new WeakReference<>(null);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * @return the resumed activity, or null when none is in the foreground
     */
    public static Activity getForeActivity() {
        follow();
        return foreActivity.get();
    }
}
