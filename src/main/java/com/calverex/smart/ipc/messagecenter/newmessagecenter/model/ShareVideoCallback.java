/*
 * Reports whether the SDK started fetching a video for sharing, using the same downloading flag on
 * the model as the download callbacks: success sets it, failure clears it, and 11008 goes to the
 * handler either way.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.model;

import com.calverex.smart.camera.base.utils.MessageUtil;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack;

/**
 * Start of a video fetched for sharing: 11008, 0 when it began, 1 with the error code when not.
 */
public class ShareVideoCallback implements OperationCallBack {

    private final NewMessageCenterVideoPlayModel model;

    public ShareVideoCallback(NewMessageCenterVideoPlayModel model) {
        this.model = model;
    }

    @Override
    public void onSuccess(int sessionId, int requestId, String data, Object camera) {
        model.setDownloading(true);
        model.getHandler().sendMessage(MessageUtil.getMessage(11008, 0));
    }

    @Override
    public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
        // A start that failed leaves no fetch running.
        model.setDownloading(false);
        model.getHandler().sendMessage(MessageUtil.getMessage(11008, 1, errCode));
    }
}
