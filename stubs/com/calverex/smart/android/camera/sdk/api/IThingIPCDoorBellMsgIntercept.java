/*
 * Stands in for the camera SDK's doorbell push interceptor type: the app's implementation decides
 * whether a doorbell push is dropped.
 */
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.android.camera.api.bean.CameraPushDataBean;

public interface IThingIPCDoorBellMsgIntercept {

    /** @return true to drop the push */
    boolean intercept(CameraPushDataBean cameraPushDataBean);
}
