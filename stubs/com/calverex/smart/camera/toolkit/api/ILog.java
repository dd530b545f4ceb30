/*
 * Stands in for the camera SDK toolkit's log type.
 */
package com.calverex.smart.camera.toolkit.api;

public interface ILog {

    void setLogEnabled(boolean enabled);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
}
