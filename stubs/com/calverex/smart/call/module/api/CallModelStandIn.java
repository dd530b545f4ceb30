/*
 * Stand-in for the call SDK's call service (no call signalling server or device can be had here):
 * calls between the phone and the devices of the user's homes (ThingHomeSdk). A device that is in
 * a home and online can call the phone (incoming) and be called (dial). How a called device
 * answers comes from its "call" entry in the device data file's "reports" (DeviceStandIn):
 * "answer" is the state it answers with (a ThingTargetState name, e.g. "ANSWER", "BUSY",
 * "HANG_UP") after "answerMs"; without an answer it keeps ringing. A call nobody answers times
 * out after the device's DP "call_miss_timeout" (s, 30 without it). A screen's accept answers an
 * incoming call, its hang-up stops the call, a failed connection ends it in ERROR. While a call
 * is in progress another device's call is dropped: the screens of the call in progress hear
 * callCancel. Everything is told on the main thread.
 */
package com.calverex.smart.call.module.api;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.call.module.api.bean.ThingCall;
import com.calverex.smart.call.module.api.bean.ThingTargetState;
import com.calverex.smart.call.module.api.ui.ICallInterface;
import com.calverex.smart.call.module.api.ui.ICallInterfaceListener;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.stub.DeviceStandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class CallModelStandIn {

    private static final int DEFAULT_RING_SECONDS = 30;
    private static final CallModelStandIn INSTANCE = new CallModelStandIn();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<ThingCall, List<ICallInterface>> screens = new ConcurrentHashMap<>();
    private final AtomicInteger sessions = new AtomicInteger();
    private volatile ThingCall current;

    private CallModelStandIn() {
    }

    public static CallModelStandIn get() {
        return INSTANCE;
    }

    private static boolean reachable(String devId) {
        DeviceBean device = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        return device != null && device.getIsOnline();
    }

    private static JSONObject report(String devId) {
        JSONObject report = DeviceStandIn.get().report(devId);
        return report == null ? new JSONObject() : report;
    }

    private static long ringMs(String devId) {
        JSONObject dps = report(devId).getJSONObject("dps");
        Integer seconds = dps == null ? null : dps.getInteger("call_miss_timeout");
        return 1000L * (seconds == null ? DEFAULT_RING_SECONDS : seconds);
    }

    private ThingCall newCall(String devId, boolean outgoing, Map<String, Object> extra) {
        if (!reachable(devId)) {
            return null;
        }
        ThingCall call = new ThingCall(devId + "-" + sessions.incrementAndGet(), devId, outgoing, extra);
        ThingCall inProgress = current;
        if (inProgress != null) {
            call.setTargetState(ThingTargetState.CANCEL);
            handler.post(() -> {
                for (ICallInterface screen : screensOf(inProgress)) {
                    screen.callCancel(call);
                }
            });
            return call;
        }
        current = call;
        screens.put(call, new CopyOnWriteArrayList<>());
        handler.postDelayed(() -> {
            if (current == call && call.getTargetState() == ThingTargetState.UNKNOWN) {
                end(call, null);
                for (ICallInterface screen : screensOf(call)) {
                    screen.timeout();
                }
            }
        }, ringMs(devId));
        return call;
    }

    /**
     * The device calls the phone: the call, or null when the device is in no home of the user or
     * offline. During another call the new one comes back already CANCEL.
     */
    public ThingCall incoming(String devId) {
        return newCall(devId, false, null);
    }

    /** The phone calls the device; it answers as its "call" report says. Null as for incoming. */
    public ThingCall dial(String devId, Map<String, Object> extra) {
        ThingCall call = newCall(devId, true, extra);
        if (call == null || call.getTargetState() != ThingTargetState.UNKNOWN) {
            return call;
        }
        JSONObject answer = report(devId).getJSONObject("call");
        String state = answer == null ? null : answer.getString("answer");
        if (state != null) {
            int answered = ThingTargetState.valueOf(state);
            handler.postDelayed(() -> {
                if (call.getTargetState() == ThingTargetState.UNKNOWN) {
                    update(call, answered);
                }
            }, answer.getLongValue("answerMs"));
        }
        return call;
    }

    /** Another phone of the home answered the call first. */
    public void answeredElsewhere(ThingCall call) {
        handler.post(() -> {
            if (call.getTargetState() == ThingTargetState.UNKNOWN) {
                update(call, ThingTargetState.OTHER_ANSWERED);
            }
        });
    }

    private List<ICallInterface> screensOf(ThingCall call) {
        List<ICallInterface> list = screens.get(call);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    private void end(ThingCall call, Integer state) {
        if (state != null) {
            call.setTargetState(state);
        }
        if (current == call) {
            current = null;
        }
    }

    private void update(ThingCall call, int state) {
        boolean ends = state != ThingTargetState.ANSWER && state != ThingTargetState.ALREADY_ANSWERED;
        if (ends) {
            end(call, state);
        } else {
            call.setTargetState(state);
        }
        for (ICallInterface screen : screensOf(call)) {
            screen.callUpdate(call);
        }
    }

    /** A call screen opened for the call: it hears the call's changes. */
    public void launchUISuccess(ThingCall call, ICallInterface screen) {
        attach(call, screen);
    }

    /** A call screen hears the call's changes and tells the call what its user does. */
    public void addCallInterface(ThingCall call, ICallInterface screen) {
        attach(call, screen);
        screen.callStart(call);
    }

    public void removeCallInterface(ThingCall call, ICallInterface screen) {
        List<ICallInterface> list = screens.get(call);
        if (list != null) {
            list.remove(screen);
        }
    }

    private void attach(ThingCall call, ICallInterface screen) {
        List<ICallInterface> list = screens.computeIfAbsent(call, c -> new CopyOnWriteArrayList<>());
        if (!list.contains(screen)) {
            list.add(screen);
        }
        screen.setCall(call);
        screen.setListener(new ICallInterfaceListener() {
            @Override
            public void onRing() {
            }

            @Override
            public void acceptClick() {
                handler.post(() -> {
                    if (current == call && call.getTargetState() == ThingTargetState.UNKNOWN) {
                        update(call, ThingTargetState.ANSWER);
                    }
                });
            }

            @Override
            public void hangupClick() {
                handler.post(() -> {
                    if (current == call) {
                        update(call, ThingTargetState.STOP);
                    }
                });
            }

            @Override
            public void onConnect(boolean connected) {
                if (!connected) {
                    handler.post(() -> {
                        if (current == call) {
                            update(call, ThingTargetState.ERROR);
                        }
                    });
                }
            }

            @Override
            public void onDisconnect() {
            }
        });
    }

    /** The call in progress, or null. */
    public ThingCall current() {
        return current;
    }
}
