/*
 * Stands in for the camera SDK's download-progress callback (PlayBackDownloadParam holds one; the
 * cloud message player stand-in reports its downloads through it).
 */
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

public interface ProgressCallBack {
    void onProgress(int sessionId, int requestId, int pos, Object camera);
}
