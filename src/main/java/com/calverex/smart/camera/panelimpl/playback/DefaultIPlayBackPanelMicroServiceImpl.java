package com.calverex.smart.camera.panelimpl.playback;

import com.calverex.smart.ipc.panel.api.base.mircoservice.ServiceResult;
import com.calverex.smart.ipc.panel.api.playback.service.AbsPlayBackPanelMicroService;

/**
 * The playback service used when no playback panel registered one: with no playback panel, no
 * device is in playback.
 */
public class DefaultIPlayBackPanelMicroServiceImpl extends AbsPlayBackPanelMicroService {

    @Override
    public ServiceResult<Boolean> isInPlayback(String devId) {
        return new ServiceResult<>(false);
    }
}
