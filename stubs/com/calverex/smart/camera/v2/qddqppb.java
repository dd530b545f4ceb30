/*
 * Stands in for the camera SDK's default log: writes to android.util.Log while enabled.
 */
package com.calverex.smart.camera.v2;

import android.util.Log;

import com.calverex.smart.camera.toolkit.api.ILog;

public class qddqppb implements ILog {

    private volatile boolean enabled = true;

    @Override
    public void setLogEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void i(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    @Override
    public void w(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    @Override
    public void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}
