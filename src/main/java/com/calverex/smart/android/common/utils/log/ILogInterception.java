package com.calverex.smart.android.common.utils.log;

/**
 * Receives every SDK log line at or above the level it was installed with.
 */
public interface ILogInterception {
    void log(int level, String tag, String msg);
}
