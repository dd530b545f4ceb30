package com.calverex.smart.camera.panelimpl.dialog;

import com.calverex.smart.camera.panelimpl.dialog.utils.ToastAdapter;
import com.calverex.smart.ipc.panel.api.base.mircoservice.ServiceResult;
import com.calverex.smart.ipc.panel.api.dialog.IToast;
import com.calverex.smart.ipc.panel.api.dialog.service.AbsCameraDialogMicroService;

/**
 * The camera dialog service used when the app registers none: plain Android toasts.
 */
public class IPCDefaultDialogMircoServiceImpl extends AbsCameraDialogMicroService {

    @Override
    public ServiceResult<IToast> getToast() {
        return new ServiceResult<>(new ToastAdapter());
    }
}
