package com.calverex.android.universal.base;

import com.calverex.android.eventbus.ThingLiveBus;

/**
 * Plugins' events to a container go over a ThingLiveBus channel of that container.
 */
public final class TUNIEventBus {

    private TUNIEventBus() {
    }

    /** The channel of one container: its kind and app id, made unique by the context object. */
    public static String channelName(TUNIContext context) {
        return "tuni_event_" + context.getChannel() + "_" + context.getAppId() + "_" + System.identityHashCode(context);
    }

    public static void sendEvent(TUNIContext context, String eventName, Object data) {
        sendEvent(context, eventName, data, null);
    }

    /** An event of one instance (a dialog, a task …): its id goes with the event as the task id. */
    public static void sendEvent(TUNIContext context, String eventName, String instanceId, Object data) {
        sendEvent(context, eventName, data, instanceId);
    }

    public static void sendEvent(TUNIContext context, String eventName, Object data, String taskId) {
        if (context == null) {
            return;
        }
        TUNIEvent event = new TUNIEvent(eventName, data, taskId);
        String channel = channelName(context);
        // each event in turn on the main thread: postValue keeps only the last of events sent close together
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> ThingLiveBus.with(channel, TUNIEvent.class).setValue(event));
    }
}
