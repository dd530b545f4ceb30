/*
 * A callback is created for each initialised camera view and holds that view's device id, React
 * context and dp helper. When the native video view is created, it is bound to the device's camera
 * stream through RNCameraLinker. Taps are sent to JS as "didTapVideoView" with the device id. The
 * two movement methods start PTZ in a direction parsed from an int, or stop it, and do nothing
 * when no helper was given.
 */
package com.calverex.smart.ipc.camera.rnpanel.cameraplayer;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.camera.devicecontrol.mode.PTZDirection;
import com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.calverex.smart.ipc.camera.rnpanel.multicamera.RNCameraLinker;
import com.calverex.smart.panel.reactnative.utils.TRCTCommonUtil;

public class TRCTCreateVideoViewCallback extends AbsVideoViewCallback {
    private String devId;
    private ReactContext mReactContext;
    private IThingIPCDpHelper dpHelper;

    public TRCTCreateVideoViewCallback(String devId, ReactContext reactContext, IThingIPCDpHelper ipCpDpHelper) {
        this.devId = devId;
        this.mReactContext = reactContext;
        this.dpHelper = ipCpDpHelper;
    }

    @Override
    public void onCreated(Object o) {
        RNCameraLinker.getInstance().bindView2Camera(devId, o);
    }

    @Override
    public void videoViewClick() {
        WritableMap params = Arguments.createMap();
        params.putString("devId", devId);
        TRCTCommonUtil.sendEvent(mReactContext, "didTapVideoView", params);
    }

    public void startCameraMove(int i) {
        if (dpHelper != null) {
            DpHelperExtendKt.startPtz(dpHelper, PTZDirection.parseDirectionFromString(i));
        }
    }

    public void onActionUP() {
        if (dpHelper != null) {
            DpHelperExtendKt.stopPtz(dpHelper);
        }
    }

}
