/*
 * Stand-in for the P2P camera SDK's camera status (see CameraP2PStandIn): whether the camera is
 * connected and whether it streams a preview.
 */
package com.calverex.smart.camera.middleware.p2p;

public class CameraStatus {

    /** Hears a camera's status when it changes. */
    public interface UpdateCallback {
        void onUpdate(CameraStatus status);
    }

    private final boolean connected;
    private final boolean preview;

    public CameraStatus(boolean connected, boolean preview) {
        this.connected = connected;
        this.preview = preview;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isPreview() {
        return preview;
    }

    @Override
    public String toString() {
        return "CameraStatus{connected=" + connected + ", preview=" + preview + "}";
    }
}
