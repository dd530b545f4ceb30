/*
 * Stand-in for the camera SDK's doorbell call manager and the MQTT channel that brings a
 * doorbell's calls (no device and no MQTT broker can be had here). ring(devId, type) is what a
 * device pressing its button sends: a call with a new message id reaches every observer, and rings
 * for the device's ring-out time (the config data source's answer, default 25 s) before it counts
 * as missed. Answers, refusals and hang-ups change the call as the device would see them;
 * answeredElsewhere(messageId) is another member's phone answering. ringAgain(messageId) is the
 * same press's push arriving a second time; the app's interceptor (setDoorBellMsgIntercept) is
 * asked before each push is delivered and drops the ones it has seen.
 */
package com.calverex.smart.android.camera.sdk;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.android.camera.api.bean.CameraPushDataBean;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDoorBellManager;
import com.calverex.smart.android.camera.sdk.api.IThingIPCDoorBellMsgIntercept;
import com.calverex.smart.android.camera.sdk.bean.ThingDoorBellCallModel;
import com.calverex.smart.android.camera.sdk.callback.ThingSmartDoorBellObserver;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DoorBellStandIn implements IThingIPCDoorBellManager {

    public static final int DEFAULT_RING_OUT_S = 25;

    private static final DoorBellStandIn INSTANCE = new DoorBellStandIn();

    private final List<ThingSmartDoorBellObserver> observers = new CopyOnWriteArrayList<>();
    private final Map<String, ThingDoorBellCallModel> calls = new ConcurrentHashMap<>();
    private final Map<String, ThingDoorBellCallModel> latestCalls = new ConcurrentHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ConfigDataSource configDataSource;
    private IThingIPCDoorBellMsgIntercept msgIntercept;

    private DoorBellStandIn() {
    }

    public static DoorBellStandIn get() {
        return INSTANCE;
    }

    /**
     * The device's button press: a new call of the given type ("ac_doorbell", "doorbell",
     * "doorlock"), reported on the main thread. Returns its message id.
     */
    public String ring(String devId, String type) {
        String messageId = UUID.randomUUID().toString().replace("-", "");
        ThingDoorBellCallModel call = new ThingDoorBellCallModel(devId, messageId, type, System.currentTimeMillis() / 1000);
        calls.put(messageId, call);
        latestCalls.put(devId, call);
        deliver(call);
        return messageId;
    }

    /**
     * The push of an earlier press arriving again (pushes come over more than one channel).
     */
    public void ringAgain(String messageId) {
        ThingDoorBellCallModel call = calls.get(messageId);
        if (call != null) {
            deliver(call);
        }
    }

    private void deliver(ThingDoorBellCallModel call) {
        CameraPushDataBean push = new CameraPushDataBean();
        push.setEdata(call.getMessageId());
        push.setTimestamp(call.getTime());
        if (msgIntercept != null && msgIntercept.intercept(push)) {
            return;
        }
        String devId = call.getDevId();
        DeviceBean device = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        int ringOut = configDataSource == null ? DEFAULT_RING_OUT_S
                : configDataSource.getRingOutTime(devId, DEFAULT_RING_OUT_S);
        handler.post(() -> {
            for (ThingSmartDoorBellObserver observer : new ArrayList<>(observers)) {
                observer.doorBellCallDidReceivedFromDevice(call, device);
            }
        });
        handler.postDelayed(() -> {
            if (isOpen(call)) {
                call.setMissed(true);
                for (ThingSmartDoorBellObserver observer : new ArrayList<>(observers)) {
                    observer.doorBellCallDidCanceled(call, true);
                }
            }
        }, ringOut * 1000L);
    }

    /**
     * Another member answers the call.
     */
    public void answeredElsewhere(String messageId) {
        ThingDoorBellCallModel call = calls.get(messageId);
        if (call != null && isOpen(call)) {
            call.setAnsweredByOther(true);
            handler.post(() -> {
                for (ThingSmartDoorBellObserver observer : new ArrayList<>(observers)) {
                    observer.doorBellCallDidAnsweredByOther(call);
                }
            });
        }
    }

    /**
     * The device ends an answered call.
     */
    public void deviceHangsUp(String messageId) {
        ThingDoorBellCallModel call = calls.get(messageId);
        if (call != null && !call.isHungUp()) {
            call.setHungUp(true);
            handler.post(() -> {
                for (ThingSmartDoorBellObserver observer : new ArrayList<>(observers)) {
                    observer.doorBellCallDidHangUp(call);
                }
            });
        }
    }

    /**
     * The device's latest call, or null when it never rang.
     */
    public ThingDoorBellCallModel latestCall(String devId) {
        return devId == null ? null : latestCalls.get(devId);
    }

    private static boolean isOpen(ThingDoorBellCallModel call) {
        return !call.isAnsweredBySelf() && !call.isAnsweredByOther() && !call.isRefused()
                && !call.isHungUp() && !call.isMissed();
    }

    @Override
    public void addObserver(ThingSmartDoorBellObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void removeObserver(ThingSmartDoorBellObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void removeAllObservers() {
        observers.clear();
    }

    @Override
    public void setConfigDataSource(ConfigDataSource dataSource) {
        configDataSource = dataSource;
    }

    @Override
    public void setDoorBellMsgIntercept(IThingIPCDoorBellMsgIntercept intercept) {
        msgIntercept = intercept;
    }

    @Override
    public ThingDoorBellCallModel getCallModelByMessageId(String messageId) {
        return messageId == null ? null : calls.get(messageId);
    }

    @Override
    public void answerDoorBellCall(String messageId) {
        ThingDoorBellCallModel call = getCallModelByMessageId(messageId);
        if (call != null && isOpen(call)) {
            call.setAnsweredBySelf(true);
        }
    }

    @Override
    public void refuseDoorBellCall(String messageId) {
        ThingDoorBellCallModel call = getCallModelByMessageId(messageId);
        if (call != null && isOpen(call)) {
            call.setRefused(true);
        }
    }

    @Override
    public void hangupDoorBellCall(String messageId) {
        ThingDoorBellCallModel call = getCallModelByMessageId(messageId);
        if (call != null) {
            call.setHungUp(true);
        }
    }
}
