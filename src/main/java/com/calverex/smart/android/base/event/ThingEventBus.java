/*
 * Registration and delivery meet in one copy-on-write list: post matches the event against each
 * subscriber's public one-argument methods by name and parameter type.
 */
package com.calverex.smart.android.base.event;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's event bus: a posted event reaches each registered subscriber's public one-argument
 * onEvent(T) method whose parameter takes it, and onEventMainThread(T) on the main thread.
 */
public class ThingEventBus {

    /**
     * Copy-on-write lets a handler register or unregister during post; the running loop keeps
     * walking the snapshot it started with.
     */
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void register(Object subscriber) {
        // contains uses equals, so a subscriber equal to one already held is not added again.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        for (Object subscriber : subscribers) {
            // getMethods includes inherited public methods, and matching uses isInstance, so an
            // onEvent(Object) would receive every posted event.
            for (Method method : subscriber.getClass().getMethods()) {
                if (method.getParameterCount() != 1 || !method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                if ("onEvent".equals(method.getName())) {
                    invoke(method, subscriber, event);
                } else if ("onEventMainThread".equals(method.getName())) {
                    // Queued to the main looper even when post runs on the main thread, so it runs
                    // after post returns.
                    mainHandler.post(() -> invoke(method, subscriber, event));
                }
            }
        }
    }

    private static void invoke(Method method, Object subscriber, Object event) {
        try {
            method.setAccessible(true);
            method.invoke(subscriber, event);
        } catch (ReflectiveOperationException e) {
            // For onEvent, the wrapped exception escapes post and the subscribers still to come
            // are skipped.
            throw new IllegalStateException(method + " failed", e);
        }
    }
}
