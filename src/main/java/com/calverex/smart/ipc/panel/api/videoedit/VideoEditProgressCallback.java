/*
 * Receives a running operation's progress, reported as one float value.
 */
package com.calverex.smart.ipc.panel.api.videoedit;

public interface VideoEditProgressCallback {

    void onProgress(float dataProgress);
}
