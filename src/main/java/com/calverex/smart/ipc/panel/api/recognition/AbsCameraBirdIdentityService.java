package com.calverex.smart.ipc.panel.api.recognition;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.camera.base.business.PanelBusiness;

/**
 * The bird identity service of the cameras (registered under this class's name): a presenter per
 * device that asks the cloud whether the camera tells birds apart.
 */
public abstract class AbsCameraBirdIdentityService extends MicroService {

    /** Makes the presenter for the device (the view may be null). */
    public abstract void initPresenter(String devId, Object view);

    public abstract BirdIdentityPresenter getPresenter();

    /** Asks the cloud about one camera's bird identity. */
    public static class BirdIdentityPresenter extends PanelBusiness {

        public void getBirdIdentityCapacity(String devId, ResultListener<Boolean> listener) {
            com.calverex.smart.android.base.ApiParams params =
                    new com.calverex.smart.android.base.ApiParams("thing.m.ipc.bird.identity.capacity.get", "1.0");
            params.putPostData("devId", devId);
            asyncRequest(params, flag(listener));
        }
    }
}
