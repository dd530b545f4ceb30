/*
 * Watches configuration changes and activity lifecycles so the process can be ended when the
 * system language no longer matches the app's. registerConfigurationChangedListener installs both
 * callbacks: activity creation and destruction maintain a list of weak references. A configuration
 * change first filters out orientation changes, then asks appInnerLanguageChanged whether the
 * app's own language setting explains the difference. If not, and a language or country differs,
 * restartApp finishes every live activity and kills the process. All state is static and shared by
 * these callbacks.
 */
package com.calverex.smart.dynamic.string;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.dynamic.resource.AppConfigurationSwitchUtil;
import com.calverex.smart.dynamic.string.api.AbsLanguageDebugStatusService;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

public class LanguageSwitchMonitor {
    /**
     * Weak references do not keep activities alive; entries whose referent is cleared stay in the
     * list, since detach only removes live matches.
     */
    private static LinkedList<WeakReference<Activity>> activityStack = new LinkedList<>();
    /**
     * Starts at 1, Configuration.ORIENTATION_PORTRAIT, so the first change to landscape counts as
     * a rotation.
     */
    private static int appLastOrientation = 1;
    private static String TAG = "LanguageSwitchMonitor";

    public static void registerConfigurationChangedListener() {
        final Application application = MicroContext.getApplication();
        if (application != null) {
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onLowMemory() {
                }

                @Override
                public void onConfigurationChanged(Configuration configuration) {
                    // A change whose orientation differs from the last one seen is handled as a
                    // rotation only and returns early, even if the locale changed in the same
                    // event.
                    if (LanguageSwitchMonitor.isOrientationChanged(configuration)) {
                        L.i(LanguageSwitchMonitor.TAG, " app orientation changed");
                        return;
                    }
                    // locale is what the app's resources use; locale2 is the system's first
                    // locale.
                    Locale locale = LanguageSwitchMonitor.getLocale(application.getResources().getConfiguration());
                    Locale locale2 = LanguageSwitchMonitor.getLocale(Resources.getSystem().getConfiguration());
                    if (locale2 != null) {
                        L.i(LanguageSwitchMonitor.TAG, " app language is : " + locale.getLanguage() + " update language : " + locale2.getLanguage());
                        // True means the app's chosen language accounts for the mismatch, so no
                        // restart happens.
                        if (LanguageSwitchMonitor.appInnerLanguageChanged(application, locale, locale2)) {
                            return;
                        }
                        // system language differs from the app's: restart to reload resources
                        if (!TextUtils.equals(Locale.getDefault().getLanguage(), locale2.getLanguage()) || !TextUtils.equals(locale.getLanguage(), locale2.getLanguage()) || !TextUtils.equals(locale.getCountry(), locale2.getCountry())) {
                            LanguageSwitchMonitor.restartApp();
                        }
                    }
                }
            });
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    LanguageSwitchMonitor.attachActivity(activity);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    LanguageSwitchMonitor.detachActivity(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }
            });
        }
    }

    private static boolean isOrientationChanged(Configuration configuration) {
        int orientation = configuration.orientation;
        if (orientation == appLastOrientation) {
            return false;
        }
        appLastOrientation = orientation;
        return true;
    }

    private static void attachActivity(Activity activity) {
        WeakReference<Activity> weakReference = new WeakReference<>(activity);
        if (activityStack.indexOf(weakReference) == -1) {
            activityStack.add(weakReference);
        }
    }

    private static void detachActivity(Activity activity) {
        Iterator<WeakReference<Activity>> it = activityStack.iterator();
        while (it.hasNext()) {
            WeakReference<Activity> next = it.next();
            // Removes every entry referring to this activity; cleared references are passed over.
            if (next != null && next.get() != null && next.get() == activity) {
                it.remove();
            }
        }
    }

    private static void finishAllActivity() {
        for (WeakReference<Activity> weakReference : activityStack) {
            // Result 0 is Activity.RESULT_CANCELED; finishAffinity also finishes the activities
            // below it in the same task.
            if (weakReference != null && weakReference.get() != null && !weakReference.get().isFinishing() && !weakReference.get().isDestroyed()) {
                weakReference.get().setResult(0);
                weakReference.get().finishAffinity();
            }
        }
    }

    private static void restartApp() {
        finishAllActivity();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    private static Locale getLocale(Configuration configuration) {
        // Uses the first entry of the locale list, which has the highest priority.
        return configuration.getLocales().get(0);
    }

    private static boolean appInnerLanguageChanged(Context context, Locale locale, Locale locale2) {
        boolean supportSystemLang = AppConfigurationSwitchUtil.supportSystemLang(locale2, context);
        if (AppConfigurationSwitchUtil.isFollowSystem()) {
            if (supportSystemLang) {
                boolean sameLanguage = locale2.getLanguage().equals(locale.getLanguage());
                // When following the system and its language is supported, the languages must
                // match, and for "zh" the countries must also match, ignoring case. Example: app
                // zh_CN with system zh_TW gives false, so the caller restarts; app en_US with
                // system en_GB gives true.
                return (!sameLanguage || !"zh".equals(locale.getLanguage())) ? sameLanguage : locale.getCountry().equalsIgnoreCase(locale2.getCountry());
            }
            // An unsupported system language is explained only when the app locale is English.
            return Locale.ENGLISH.getLanguage().equalsIgnoreCase(locale.getLanguage());
        }
        // With an in-app language set, the debug service's app locale explains the change when its
        // language equals the app's or the default locale's. Without the service the result is
        // false.
        AbsLanguageDebugStatusService absLanguageDebugStatusService = (AbsLanguageDebugStatusService) MicroContext.getServiceManager().findServiceByInterface(AbsLanguageDebugStatusService.class.getName());
        if (absLanguageDebugStatusService != null) {
            Locale appLocale = absLanguageDebugStatusService.getAppLocale(context);
            if (appLocale.getLanguage().equals(locale.getLanguage()) || appLocale.getLanguage().equals(Locale.getDefault().getLanguage())) {
                return true;
            }
        }
        return false;
    }
}
