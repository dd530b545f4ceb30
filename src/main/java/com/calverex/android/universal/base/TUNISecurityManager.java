package com.calverex.android.universal.base;

/**
 * Decides which file paths a container's plugins may touch.
 */
public interface TUNISecurityManager {

    /** Whether a dangerous path is refused (or only reported). */
    boolean interceptDangerousPath();

    boolean isPathDangerous(String absolutePath);

    void reportDangerousPath(String module, String method, String absolutePath);
}
