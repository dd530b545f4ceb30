/*
 * Builds the list of the home's cameras and runs the multi-camera screen's operations on them. The
 * constructor keeps only the home's IPC devices and gives each one a P2P session. startPreviews
 * connects any camera that is not yet connected and starts its preview once connected. Every later
 * operation reports back through an Answer callback, which may show a toast and then always calls
 * the activity's onCameraChanged. stopPreviews ends talk and preview, and onDestroy disconnects
 * every session.
 */
package com.calverex.smart.ipc.camera.multi.presenter;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.panelimpl.dialog.utils.CameraToastUtil;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.ipc.camera.multi.activity.CameraMultiActivity;
import com.calverex.smart.ipc.camera.multi.camera.bean.MultiCameraBean;
import com.calverex.smart.ipc.camera.multi.contract.IMultiPresenter;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The cameras of one home on the multi-camera screen: each is connected and previewed while the
 * screen shows; record, snapshot, talk and mute run on the camera the screen names, and the screen
 * hears each camera's new state. Snapshots and recordings go to the device's album folder.
 */
public class MultiPresenter implements IMultiPresenter {

    private static final String TAG = "MultiPresenter";

    /**
     * The activity is the toast context and also the receiver of onCameraChanged for every
     * answered operation.
     */
    private final CameraMultiActivity mView;
    /**
     * Filled once, by the constructor. getCameras hands out this same list instance, so the screen
     * and the presenter always share one set of cameras.
     */
    private final List<MultiCameraBean> mCameras = new ArrayList<>();

    public MultiPresenter(CameraMultiActivity view, long homeId) {
        this.mView = view;
        HomeBean home = ThingIPCSdk.getHomeProxy().getDataInstance().getHomeBean(homeId);
        IThingIPCCore core = ThingIPCSdk.getCameraInstance();
        // If the home, its device list or the camera core is missing, the list stays empty. Every
        // later loop then does nothing, and no error is raised.
        if (home == null || home.getDeviceList() == null || core == null) {
            return;
        }
        for (DeviceBean device : home.getDeviceList()) {
            // Only devices that the core reports as IPC get a P2P session. Other devices of the
            // home are skipped.
            if (core.isIPCDevice(device.getDevId())) {
                mCameras.add(new MultiCameraBean(device, core.createCameraP2P(device.getDevId())));
            }
        }
    }

    @Override
    public List<MultiCameraBean> getCameras() {
        return mCameras;
    }

    @Override
    public void bindView(MultiCameraBean camera, Object monitor) {
        camera.getCamera().generateCameraView(monitor);
    }

    @Override
    public void startPreviews() {
        for (final MultiCameraBean camera : mCameras) {
            // A camera that is already connected previews at once. Without the continue, it would
            // also be connected a second time.
            if (camera.getCamera().isConnected()) {
                preview(camera);
                continue;
            }
            // The connect call is asynchronous, so the preview starts only in onSuccess. A failure
            // is only logged: that camera stays without a preview, and the screen is not told.
            camera.getCamera().connect(devId(camera), new OperationDelegateCallBack() {
                @Override
                public void onSuccess(int sessionId, int requestId, String data) {
                    preview(camera);
                }

                @Override
                public void onFailure(int sessionId, int requestId, int errCode) {
                    L.e(TAG, "connect " + devId(camera) + " failed, errCode=" + errCode);
                }
            });
        }
    }

    private void preview(MultiCameraBean camera) {
        ICameraConfigInfo config = ThingIPCSdk.getCameraInstance().getCameraConfig(devId(camera));
        // The definition comes from the product's config, and 4 is used when there is none. An
        // Answer with 0 shows no toast but still refreshes the camera on the screen.
        camera.getCamera().startPreview(config == null ? 4 : config.getDefaultDefinition(), new Answer(camera, 0));
    }

    @Override
    public void stopPreviews() {
        for (MultiCameraBean camera : mCameras) {
            // Talk is stopped before the preview. Both stop calls pass a null callback, so the
            // screen hears nothing from them.
            if (camera.getCamera().isTalking()) {
                camera.getCamera().stopAudioTalk(null);
            }
            camera.getCamera().stopPreview(null);
        }
    }

    @Override
    public void record(MultiCameraBean camera) {
        IThingSmartCameraP2P<Object> p2p = camera.getCamera();
        // The button toggles. While recording, it stops and shows the saved reminder on success.
        // Otherwise it starts recording into the album folder with no toast.
        if (p2p.isRecording()) {
            p2p.stopRecord(new Answer(camera, R.string.ipc_save_photo_reminder));
        } else {
            p2p.startRecord(folder(camera), new Answer(camera, 0));
        }
    }

    @Override
    public void snapshot(MultiCameraBean camera) {
        camera.getCamera().snapshot(folder(camera), new Answer(camera, R.string.ipc_screenshot_saved_tips_android));
    }

    @Override
    public void talk(MultiCameraBean camera, boolean start) {
        if (start) {
            camera.getCamera().startAudioTalk(new Answer(camera, 0));
        } else {
            camera.getCamera().stopAudioTalk(new Answer(camera, 0));
        }
    }

    @Override
    public void mute(MultiCameraBean camera) {
        IThingSmartCameraP2P<Object> p2p = camera.getCamera();
        // The mute state flips: a current value of 1 becomes 0, and 0 or any other value becomes
        // 1.
        p2p.setMute(p2p.getMute() == 1 ? 0 : 1, new Answer(camera, 0));
    }

    @Override
    public void onDestroy() {
        for (MultiCameraBean camera : mCameras) {
            // Each session is disconnected with a null callback. The beans stay in mCameras.
            camera.getCamera().disconnect(null);
        }
    }

    private static String devId(MultiCameraBean camera) {
        return camera.getDeviceBean().getDevId();
    }

    private static String folder(MultiCameraBean camera) {
        // recordPathSupportQ is run for the same device before the album path is read. Its return
        // value is not used here.
        IPCCameraUtils.recordPathSupportQ(devId(camera));
        return IPCCameraUtils.getDCIMCameraPath(devId(camera));
    }

    /** Tells the screen of the camera's new state; a done message of 0 shows nothing. */
    private class Answer implements OperationDelegateCallBack {

        private final MultiCameraBean camera;
        /**
         * A string resource id for the success toast, where 0 means no toast.
         */
        private final int doneMessage;

        Answer(MultiCameraBean camera, int doneMessage) {
            this.camera = camera;
            this.doneMessage = doneMessage;
        }

        @Override
        public void onSuccess(int sessionId, int requestId, String data) {
            L.i(TAG, devId(camera) + " done: " + data);
            if (doneMessage != 0) {
                CameraToastUtil.showToast(mView, doneMessage);
            }
            // The screen is told on both success and failure, so its controls can follow the
            // camera's real state either way.
            mView.onCameraChanged(camera);
        }

        @Override
        public void onFailure(int sessionId, int requestId, int errCode) {
            L.e(TAG, devId(camera) + " failed, errCode=" + errCode);
            CameraToastUtil.showToast(mView, R.string.fail);
            mView.onCameraChanged(camera);
        }
    }
}
