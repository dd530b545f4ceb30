/*
 * Turns a snapshot result into a handler message for the model: success sends 11012 with the path
 * given at construction, and failure sends 11013 with arg1 1 and the error code.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.model;

import com.calverex.smart.camera.base.utils.MessageUtil;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;

/**
 * Result of a snapshot of the playing video: 11012 with the picture path, or 11013.
 */
public class SnapshotResultCallback implements OperationDelegateCallBack {

    private final String filePath;
    private final NewMessageCenterVideoPlayModel model;

    public SnapshotResultCallback(String filePath, NewMessageCenterVideoPlayModel model) {
        this.filePath = filePath;
        this.model = model;
    }

    @Override
    public void onSuccess(int sessionId, int requestId, String data) {
        // The SDK's data is not used; the path known when the snapshot was requested is sent
        // instead.
        model.getHandler().sendMessage(MessageUtil.getMessage(11012, 0, filePath));
    }

    @Override
    public void onFailure(int sessionId, int requestId, int errCode) {
        model.getHandler().sendMessage(MessageUtil.getMessage(11013, 1, errCode));
    }
}
