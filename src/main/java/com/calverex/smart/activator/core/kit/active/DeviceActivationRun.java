/*
 * Runs one device activation against BleRadioStandIn and reports it through Result. start arms a
 * timeout, then starts the radio activation and keeps its handle. stop is the one gate every
 * ending passes: it clears running, drops the timeout and cancels the radio handle. Only the path
 * that gets true back from stop may report, so success, error, timeout and cancel exclude one
 * another. Call start once; the run then ends by cancel or by its first result.
 */
package com.calverex.smart.activator.core.kit.active;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.stub.BleRadioStandIn;
import com.calverex.smart.stub.DeviceStandIn;

/**
 * One activation over Bluetooth: hands the device the mode, token and, in Wi-Fi modes, the
 * network, and waits for it to join the home. The timeout holds from start: a device never
 * reached ends as DEVICE_NOT_FOUND, one reached but not joined in time as TIMEOUT. Results come
 * on the main thread, exactly once unless cancelled.
 */
public final class DeviceActivationRun {

    private static final String TAG = "DeviceActivationRun";

    public interface Result {
        void onFound(String uuid);

        void onSuccess(DeviceBean deviceBean);

        void onError(ThingDeviceActiveErrorCode code, String message);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String uuid;
    private final String mode;
    private final boolean withWifi;
    private final String token;
    private final String ssid;
    private final String password;
    private final long timeoutMs;
    private final Result result;

    /**
     * The handle activate returns, which stop hands back to the radio's cancel; it stays null when
     * activate throws.
     */
    private Object radioHandle;
    private boolean running;
    /**
     * Set only by a connect that arrives while running; the timeout reads it to choose TIMEOUT
     * over DEVICE_NOT_FOUND.
     */
    private boolean found;

    public DeviceActivationRun(String uuid, String mode, boolean withWifi, String token, String ssid,
                               String password, long timeoutMs, Result result) {
        this.uuid = uuid;
        this.mode = mode;
        this.withWifi = withWifi;
        this.token = token;
        this.ssid = ssid;
        this.password = password;
        this.timeoutMs = timeoutMs;
        this.result = result;
    }

    public void start() {
        // Set before activate is called, so callbacks that arrive during activate itself are
        // accepted.
        running = true;
        L.i(TAG, "start uuid=" + uuid + " mode=" + mode + " timeoutMs=" + timeoutMs);
        // The timeout is posted with this run as its token, so stop removes exactly this run's
        // timeout. With timeoutMs 60000 and a connect at 5 s but no join, onError(TIMEOUT) comes
        // at 60 s.
        handler.postDelayed(() -> {
            L.i(TAG, "timeout uuid=" + uuid + " found=" + found);
            finish(found ? ThingDeviceActiveErrorCode.TIMEOUT : ThingDeviceActiveErrorCode.DEVICE_NOT_FOUND, null);
        }, this, timeoutMs);
        try {
            radioHandle = BleRadioStandIn.get().activate(uuid, mode, withWifi, token, ssid, password,
                    new BleRadioStandIn.ActivationListener() {
                        @Override
                        public void onConnected(DeviceStandIn.Device device) {
                            if (running) {
                                found = true;
                                result.onFound(uuid);
                            }
                        }

                        @Override
                        public void onJoined(DeviceBean deviceBean) {
                            // Reports success only if the run had not already ended by timeout,
                            // error or cancel.
                            if (stop()) {
                                result.onSuccess(deviceBean);
                            }
                        }

                        @Override
                        public void onError(DeviceStandIn.Failure failure, String message) {
                            // Maps the radio failure by constant name, so each
                            // DeviceStandIn.Failure name must exist in ThingDeviceActiveErrorCode,
                            // or valueOf throws.
                            finish(ThingDeviceActiveErrorCode.valueOf(failure.name()), message);
                        }
                    });
        } catch (IllegalStateException e) {
            // Posted rather than called here, so onError reaches the caller on the main thread
            // after start has returned.
            handler.post(() -> finish(ThingDeviceActiveErrorCode.DEVICE_NOT_FOUND, e.getMessage()));
        }
    }

    /**
     * Ends the run without a result; true when it was still running.
     */
    public boolean cancel() {
        return stop();
    }

    public boolean isRunning() {
        return running;
    }

    private void finish(ThingDeviceActiveErrorCode code, String message) {
        if (stop()) {
            // When no message is given, the code's own default message is used.
            result.onError(code, message != null ? message : code.getErrorMsg());
        }
    }

    /**
     * Returns false without touching the radio when the run already ended, so a second stop,
     * cancel or result does nothing.
     */
    private boolean stop() {
        if (!running) {
            return false;
        }
        running = false;
        handler.removeCallbacksAndMessages(this);
        BleRadioStandIn.get().cancel(radioHandle);
        return true;
    }
}
