/*
 * Reports whether the SDK started a video download: success sets the model's downloading flag,
 * failure clears it, and either way 10106 goes to the model's handler.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.model;

import com.calverex.smart.camera.base.utils.MessageUtil;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack;

/**
 * Start of a video download: 10106, 0 when it began, 1 with the error code when not.
 */
public class DownloadVideoCallback implements OperationCallBack {

    private final NewMessageCenterVideoPlayModel model;

    public DownloadVideoCallback(NewMessageCenterVideoPlayModel model) {
        this.model = model;
    }

    @Override
    public void onSuccess(int sessionId, int requestId, String data, Object camera) {
        // Set before the message, so the handler already sees the download in progress.
        model.setDownloading(true);
        model.getHandler().sendMessage(MessageUtil.getMessage(10106, 0));
    }

    @Override
    public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
        model.setDownloading(false);
        model.getHandler().sendMessage(MessageUtil.getMessage(10106, 1, errCode));
    }
}
