/*
 * Finishes a video download for the model: either way it clears the model's downloading flag
 * before the handler hears 10108, and only on success does it call the media callback's onSuc,
 * after that message.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.model;

import com.calverex.smart.camera.base.utils.MessageUtil;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack;
import com.calverex.smart.ipc.messagecenter.utils.ICameraMediaCallback;

/**
 * End of a video download: 10108 (0 written, 1 with the error code); a written file is shown to
 * the gallery.
 */
public class DownloadVideoCacheCallback implements OperationCallBack {

    private final NewMessageCenterVideoPlayModel model;
    private final ICameraMediaCallback callback;

    public DownloadVideoCacheCallback(NewMessageCenterVideoPlayModel model, ICameraMediaCallback callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int sessionId, int requestId, String data, Object camera) {
        // Cleared first, so the model is already idle when the 10108 message is handled.
        model.setDownloading(false);
        model.getHandler().sendMessage(MessageUtil.getMessage(10108, 0));
        // Runs after the handler message is sent; a failure never reaches this callback.
        callback.onSuc();
    }

    @Override
    public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
        model.setDownloading(false);
        model.getHandler().sendMessage(MessageUtil.getMessage(10108, 1, errCode));
    }
}
