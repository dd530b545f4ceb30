/*
 * Bundles every input of a playback download call in public fields set directly: the time bounds,
 * the output location, two flags, the nested PlayBackDownloadExtParams, and three callbacks for
 * progress, the operation result and completion.
 */
package com.calverex.smart.camera.ipccamerasdk.bean;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.ProgressCallBack;

public class PlayBackDownloadParam {

    public boolean invokeJsonMethod;

    public boolean isEncryption;

    //查询开始时间戳
    public int startTime;

    //查询结束时间戳
    public int stopTime;

    public String folderPath;

    public String fileName;

    public ProgressCallBack progressCallBack;

    public OperationDelegateCallBack callBack;

    public OperationDelegateCallBack finishCallBack;

    public PlayBackDownloadExtParams extParams;

    @Override
    public String toString() {
        // Prints only the bounds, the paths and the encryption flag; the callbacks, extParams and
        // invokeJsonMethod are left out of the text.
        StringBuilder sb = new StringBuilder("PlayBackDownloadParam");
        sb.append(" startTime:")
                .append(startTime)
                .append(" stopTime:")
                .append(stopTime)
                .append(" folderPath:")
                .append(folderPath)
                .append(" fileName:")
                .append(fileName)
                .append(" isEncryption:")
                .append(isEncryption);
        return sb.toString();
    }
}
