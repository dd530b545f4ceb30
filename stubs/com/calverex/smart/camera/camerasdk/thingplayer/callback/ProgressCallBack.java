/*
 * Stands in for the camera SDK's download-progress callback type (PlayBackDownloadParam holds one);
 * no download runs on these machines, so nothing calls it.
 */
package com.calverex.smart.camera.camerasdk.thingplayer.callback;

public interface ProgressCallBack {
}
