/*
 * Stand-in for the camera kit's device (no camera kit here): a camera of the user's homes whose
 * events run on its P2P camera (the camera SDK's, CameraP2PStandIn here), which answers on the main
 * thread. A device that is no camera has none (create gives null).
 */
package com.calverex.smart.camera.skt.api;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;

import java.util.Map;

public final class ThingCameraDevice implements ISktCamera {

    private final String devId;
    private final IThingSmartCameraP2P<Object> camera;
    private int clarity;
    private boolean connecting;

    private ThingCameraDevice(String devId, IThingSmartCameraP2P<Object> camera) {
        this.devId = devId;
        this.camera = camera;
    }

    /** The camera's device, or null when the device is no camera. */
    public static ThingCameraDevice create(String devId) {
        IThingSmartCameraP2P<Object> camera = ThingIPCSdk.getCameraInstance().createCameraP2P(devId);
        return camera == null ? null : new ThingCameraDevice(devId, camera);
    }

    public String getDevId() {
        return devId;
    }

    /** The view the camera's video is drawn on. */
    public void bindCameraView(Object view) {
        camera.generateCameraView(view);
    }

    public boolean isConnected() {
        return camera.isConnected();
    }

    public boolean isPreviewing() {
        return camera.getCameraStatus().isPreview();
    }

    @Override
    public Object getCameraStatus(ThingCameraStatus status) {
        if (status == ThingCameraStatus.PREVIEW) {
            return isPreviewing() ? 2 : 0;
        }
        return camera.isConnected() ? 2 : connecting ? 1 : 0;
    }

    public boolean isMuted() {
        return camera.getMute() == 1;
    }

    public boolean isTalking() {
        return camera.isTalking();
    }

    private static OperationDelegateCallBack answer(ThingCameraTaskCallback callback) {
        return new OperationDelegateCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data) {
                callback.onFinish(0, data);
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode) {
                callback.onFinish(errCode, null);
            }
        };
    }

    private static int intParam(Map<String, Object> params, String key, int defaultValue) {
        Object value = params == null ? null : params.get(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    /**
     * Runs the event on the camera: START_PREVIEW and SET_CLARITY take "clarity" (else the one
     * streamed last), SET_MUTE takes "mute" (1 muted, 0 not).
     */
    @Override
    public void dispatch(ThingCameraEvent event, Map<String, Object> params, ThingCameraTaskCallback callback) {
        OperationDelegateCallBack answer = answer(callback);
        switch (event) {
            case CONNECT:
                connecting = true;
                camera.connect(devId, answer(new ThingCameraTaskCallback() {
                    @Override
                    public void onFinish(int code, Object data) {
                        connecting = false;
                        callback.onFinish(code, data);
                    }
                }));
                break;
            case DISCONNECT:
                camera.disconnect(answer);
                break;
            case START_PREVIEW:
                clarity = intParam(params, "clarity", clarity);
                camera.startPreview(clarity, answer);
                break;
            case STOP_PREVIEW:
                camera.stopPreview(answer);
                break;
            case SET_MUTE:
                camera.setMute(intParam(params, "mute", 1), answer);
                break;
            case SET_CLARITY:
                clarity = intParam(params, "clarity", clarity);
                camera.setVideoClarity(clarity, answer);
                break;
            case START_TALK:
                camera.startAudioTalk(answer);
                break;
            case STOP_TALK:
                camera.stopAudioTalk(answer);
                break;
            default:
                callback.onFinish(-1, null);
        }
    }

    public void destroy() {
        camera.destroyP2P();
    }
}
