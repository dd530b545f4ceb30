package com.calverex.smart.ipc.panel.api.playback.service;

import com.calverex.smart.ipc.panel.api.base.mircoservice.ServiceResult;

/**
 * What the playback panel tells other parts.
 */
public interface IPlayBackPanelMicroService {

    /** Whether the device's recordings are being played back. */
    ServiceResult<Boolean> isInPlayback(String devId);
}
