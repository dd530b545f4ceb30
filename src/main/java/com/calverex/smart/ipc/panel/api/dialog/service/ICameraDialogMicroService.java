package com.calverex.smart.ipc.panel.api.dialog.service;

import com.calverex.smart.ipc.panel.api.base.mircoservice.ServiceResult;
import com.calverex.smart.ipc.panel.api.dialog.IToast;

/**
 * Gives the camera screens their toast.
 */
public interface ICameraDialogMicroService {

    ServiceResult<IToast> getToast();
}
