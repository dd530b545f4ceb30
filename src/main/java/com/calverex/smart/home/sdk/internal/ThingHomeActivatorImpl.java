/*
 * Starts and stops device pairing runs. Each multi-mode activator handed out is an inner object
 * that shares this instance's runs list. start wraps a request in a Run with its
 * DeviceActivationRun, adds the Run to the list, then starts it. A run leaves the list when it
 * succeeds, fails, or is stopped by its token.
 */
package com.calverex.smart.home.sdk.internal;

import android.app.Application;

import com.calverex.smart.activator.core.kit.active.DeviceActivationRun;
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveErrorCode;
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum;
import com.calverex.smart.home.sdk.api.IThingHomeActivator;
import com.calverex.smart.sdk.api.IMultiModeActivator;
import com.calverex.smart.sdk.api.IMultiModeActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.MultiModeActivatorBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activators of the home SDK. Multi-mode runs are kept here, so stopActivator reaches a run
 * whichever multi-mode activator started it.
 */
public class ThingHomeActivatorImpl implements IThingHomeActivator {

    /** Capability flag bit of devices that reach the cloud over Cat1 cellular. */
    private static final int FLAG_CAT1 = 1 << 13;

    private final Application application;
    /**
     * Unfinished runs of every activator this object made, so stopActivator on any of them finds
     * them.
     */
    private final List<Run> runs = new ArrayList<>();

    public ThingHomeActivatorImpl(Application application) {
        this.application = application;
    }

    @Override
    public IMultiModeActivator newMultiModeActivator() {
        return new MultiModeActivator();
    }

    /**
     * Ties a run's token and uuid to its listener and activation, so stopActivator can match and
     * notify it.
     */
    private static final class Run {
        final String token;
        final String uuid;
        final IMultiModeActivatorListener listener;
        DeviceActivationRun activation;

        Run(String token, String uuid, IMultiModeActivatorListener listener) {
            this.token = token;
            this.uuid = uuid;
            this.listener = listener;
        }
    }

    /**
     * mode is an enum name, and withWifi is true only from startActivator; the bean's uuid, token,
     * ssid, pwd and timeout go to DeviceActivationRun unchanged.
     */
    private void start(MultiModeActivatorBean bean, IMultiModeActivatorListener listener, String mode, boolean withWifi) {
        Run run = new Run(bean.token, bean.uuid, listener);
        run.activation = new DeviceActivationRun(bean.uuid, mode, withWifi, bean.token, bean.ssid, bean.pwd,
                bean.timeout, new DeviceActivationRun.Result() {
            // A found device is not passed on; the listener hears only success or failure.
            @Override
            public void onFound(String uuid) {
            }

            @Override
            public void onSuccess(DeviceBean deviceBean) {
                // Removed before the listener hears, so a later stopActivator for the same token
                // no longer finds this run.
                runs.remove(run);
                listener.onSuccess(deviceBean);
            }

            @Override
            public void onError(ThingDeviceActiveErrorCode code, String message) {
                runs.remove(run);
                listener.onFailure(code.getIntCode(), message, bean.uuid);
            }
        });
        // Added before start, so a result reported during start removes a run already listed; in
        // the other order the run would stay in the list for good.
        runs.add(run);
        run.activation.start();
    }

    private final class MultiModeActivator implements IMultiModeActivator {

        /**
         * Dual mode: the device gets the Wi-Fi network (ssid, pwd) and joins the home over it.
         */
        @Override
        public void startActivator(MultiModeActivatorBean bean, IMultiModeActivatorListener listener) {
            start(bean, listener, ThingDeviceActiveModeEnum.MULT_MODE.name(), true);
        }

        /**
         * Bluetooth only: a Cat1 device (flag bit 1 << 13) joins over cellular, others as single
         * Bluetooth devices.
         */
        @Override
        public void startBleActivator(MultiModeActivatorBean bean, IMultiModeActivatorListener listener) {
            // Flag bit 13 (8192) picks the mode: flag 8193 has the bit and uses BLE_CAT1, while
            // flag 1 does not and uses SINGLE_BLE.
            ThingDeviceActiveModeEnum mode = (bean.flag & FLAG_CAT1) != 0
                    ? ThingDeviceActiveModeEnum.BLE_CAT1 : ThingDeviceActiveModeEnum.SINGLE_BLE;
            start(bean, listener, mode.name(), false);
        }

        /**
         * Stops every run with this token; each listener hears MANUAL_CANCEL.
         */
        @Override
        public void stopActivator(String token) {
            List<Run> stopped = new ArrayList<>();
            for (Iterator<Run> it = runs.iterator(); it.hasNext(); ) {
                Run run = it.next();
                // A run with a null token never matches, and stopActivator(null) stops nothing.
                if (run.token != null && run.token.equals(token)) {
                    it.remove();
                    // Matching runs leave the list whether or not cancel succeeds; only those it
                    // cancelled get MANUAL_CANCEL.
                    if (run.activation.cancel()) {
                        stopped.add(run);
                    }
                }
            }
            ThingDeviceActiveErrorCode code = ThingDeviceActiveErrorCode.MANUAL_CANCEL;
            // Listeners are called after the walk, so a listener that starts or stops a run does
            // not change runs mid-iteration.
            for (Run run : stopped) {
                run.listener.onFailure(code.getIntCode(), code.getErrorMsg(), run.uuid);
            }
        }
    }
}
