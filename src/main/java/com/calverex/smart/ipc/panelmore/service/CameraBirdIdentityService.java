package com.calverex.smart.ipc.panelmore.service;

import com.calverex.smart.ipc.panel.api.recognition.AbsCameraBirdIdentityService;

/** The cameras' bird identity service: one presenter, made for the device last asked about. */
public class CameraBirdIdentityService extends AbsCameraBirdIdentityService {

    private BirdIdentityPresenter presenter;

    @Override
    public void initPresenter(String devId, Object view) {
        presenter = new BirdIdentityPresenter();
    }

    @Override
    public BirdIdentityPresenter getPresenter() {
        return presenter;
    }
}
