package com.calverex.smart.ipc.camera.multi.contract;

import com.calverex.smart.ipc.camera.multi.camera.bean.MultiCameraBean;

import java.util.List;

/**
 * The multi-camera screen's presenter: the cameras of the home and the operations on one of them.
 */
public interface IMultiPresenter {

    /** The cameras of the home, in the home's order. */
    List<MultiCameraBean> getCameras();

    /** Binds the camera's stream to its render view. */
    void bindView(MultiCameraBean camera, Object monitor);

    /** Connects each camera and starts its preview. */
    void startPreviews();

    void stopPreviews();

    /** Starts a local recording, or ends the one under way. */
    void record(MultiCameraBean camera);

    void snapshot(MultiCameraBean camera);

    void talk(MultiCameraBean camera, boolean start);

    /** Turns the camera's sound on or off. */
    void mute(MultiCameraBean camera);

    void onDestroy();
}
