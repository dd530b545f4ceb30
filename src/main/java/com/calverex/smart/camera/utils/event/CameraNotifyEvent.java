package com.calverex.smart.camera.utils.event;

import com.calverex.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * Hears a camera manager's changes on the main thread.
 */
public interface CameraNotifyEvent {

    void onEventMainThread(CameraNotifyModel event);
}
