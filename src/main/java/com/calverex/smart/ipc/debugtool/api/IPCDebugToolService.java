package com.calverex.smart.ipc.debugtool.api;

import com.calverex.smart.api.service.MicroService;

/**
 * Camera debug switches.
 */
public abstract class IPCDebugToolService extends MicroService {

    /**
     * @return true when RN camera panels open the native "camera_panel_2" panel instead
     */
    public abstract boolean isRnPanel2BlackPanel();
}
