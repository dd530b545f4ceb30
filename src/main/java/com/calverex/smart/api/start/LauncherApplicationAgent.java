package com.calverex.smart.api.start;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.calverex.smart.api.MicroContext;

/**
 * The application as the start pipelines see it, and whether this is its main process.
 */
public final class LauncherApplicationAgent {

    private static final LauncherApplicationAgent INSTANCE = new LauncherApplicationAgent();

    private LauncherApplicationAgent() {
    }

    public static LauncherApplicationAgent getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return MicroContext.getApplication();
    }

    /**
     * True when this process is the one named like the package (not a ":service" process).
     */
    public boolean isMainProcess() {
        Application app = getApplication();
        if (app == null) {
            return false;
        }
        String name = Application.getProcessName();
        if (name == null) {
            ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == Process.myPid()) {
                        name = info.processName;
                    }
                }
            }
        }
        return name == null || name.equals(app.getPackageName());
    }
}
