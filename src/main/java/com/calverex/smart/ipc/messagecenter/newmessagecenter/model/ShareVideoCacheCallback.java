/*
 * Finishes fetching a video for sharing: both outcomes clear the model's downloading flag and send
 * 11010, and the media callback's onSuc runs only on success, after the message.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.model;

import com.calverex.smart.camera.base.utils.MessageUtil;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack;
import com.calverex.smart.ipc.messagecenter.utils.ICameraMediaCallback;

/**
 * End of a video fetched for sharing: 11010 (0 written, 1 with the error code); once written the
 * share goes on.
 */
public class ShareVideoCacheCallback implements OperationCallBack {

    private final NewMessageCenterVideoPlayModel model;
    private final ICameraMediaCallback callback;

    public ShareVideoCacheCallback(NewMessageCenterVideoPlayModel model, ICameraMediaCallback callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int sessionId, int requestId, String data, Object camera) {
        // Cleared before the message, so the handler sees no fetch running.
        model.setDownloading(false);
        model.getHandler().sendMessage(MessageUtil.getMessage(11010, 0));
        // Never called on failure, so the share stops at that point.
        callback.onSuc();
    }

    @Override
    public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
        model.setDownloading(false);
        model.getHandler().sendMessage(MessageUtil.getMessage(11010, 1, errCode));
    }
}
