/*
 * Every SDK log call goes through one private method, which writes to logcat while the switch is
 * on and forwards to an installed interception when the line's level is at least the installed
 * level. The switch, the interception and its level are static volatile fields, so a setter called
 * on one thread applies to later calls on every thread.
 */
package com.calverex.smart.android.common.utils;

import android.util.Log;

import com.calverex.smart.android.common.utils.log.ILogInterception;

/**
 * The SDK logger. Lines go to logcat while the switch is on (debug mode), and to the
 * interception at or above its level.
 */
public final class L {

    /**
     * Starts false, so nothing reaches logcat until setLogSwitcher(true) is called.
     */
    private static volatile boolean logSwitcher;
    private static volatile int interceptionLevel = Log.VERBOSE;
    private static volatile ILogInterception interception;

    private L() {
    }

    public static void setLogSwitcher(boolean on) {
        logSwitcher = on;
    }

    public static boolean getLogStatus() {
        return logSwitcher;
    }

    public static void setLogInterception(int level, ILogInterception logInterception) {
        interceptionLevel = level;
        interception = logInterception;
    }

    private static void log(int level, String tag, String msg, Throwable t) {
        // A throwable's stack trace is appended after a newline, and the same text goes to both
        // outputs.
        String text = t == null ? msg : msg + '\n' + Log.getStackTraceString(t);
        if (logSwitcher) {
            Log.println(level, tag, String.valueOf(text));
        }
        // The interception is read into a local once, so the null check and the call use the same
        // object even if setLogInterception runs meanwhile.
        ILogInterception target = interception;
        // For example, with the interception installed at Log.WARN (5), a d() line (3) is not
        // forwarded but an e() line (6) is.
        if (target != null && level >= interceptionLevel) {
            target.log(level, tag, text);
        }
    }

    public static void v(String tag, String msg) {
        log(Log.VERBOSE, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable t) {
        log(Log.WARN, tag, msg, t);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        log(Log.ERROR, tag, msg, t);
    }
}
