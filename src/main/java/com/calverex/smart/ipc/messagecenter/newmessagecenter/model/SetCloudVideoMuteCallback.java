package com.calverex.smart.ipc.messagecenter.newmessagecenter.model;

import com.calverex.smart.camera.base.utils.MessageUtil;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack;

/**
 * Result of muting (mode 1) or unmuting (mode 0) the message video: the voice state follows, and
 * the presenter hears 10105 (muted) or 10110 (sound on).
 */
public class SetCloudVideoMuteCallback implements OperationCallBack {

    private final int mode;
    private final NewMessageCenterVideoPlayModel model;

    public SetCloudVideoMuteCallback(int mode, NewMessageCenterVideoPlayModel model) {
        this.mode = mode;
        this.model = model;
    }

    @Override
    public void onSuccess(int sessionId, int requestId, String data, Object camera) {
        model.setPlayVoiceState(mode == 0);
        model.getHandler().sendMessage(MessageUtil.getMessage(mode == 0 ? 10110 : 10105, 0));
    }

    @Override
    public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
        model.getHandler().sendMessage(MessageUtil.getMessage(mode == 0 ? 10110 : 10105, 1, errCode));
    }
}
