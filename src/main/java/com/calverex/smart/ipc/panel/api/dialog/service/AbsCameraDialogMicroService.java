package com.calverex.smart.ipc.panel.api.dialog.service;

import com.calverex.smart.api.service.MicroService;

/**
 * The service (registered under this class's name) that gives the camera screens their toast.
 */
public abstract class AbsCameraDialogMicroService extends MicroService implements ICameraDialogMicroService {
}
