package com.calverex.android.eventbus;

import androidx.lifecycle.MutableLiveData;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * App-wide event channels by key: each key is one LiveData that senders post to and observers
 * follow.
 */
public final class ThingLiveBus {

    private static final Map<String, MutableLiveData<Object>> CHANNELS = new HashMap<>();

    private ThingLiveBus() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        MutableLiveData<Object> channel = CHANNELS.get(key);
        if (channel == null) {
            channel = new MutableLiveData<>();
            CHANNELS.put(key, channel);
        }
        return (MutableLiveData<T>) (MutableLiveData<?>) channel;
    }

    /** Drops a channel made by with(); its observers get nothing more. */
    public static synchronized void remove(String key) {
        CHANNELS.remove(key);
    }

    /**
     * The channels an event interface declares: each of its methods returns a LiveEvent, one
     * channel per interface and method.
     */
    @SuppressWarnings("unchecked")
    public static <E> E of(Class<E> eventDefine) {
        return (E) Proxy.newProxyInstance(eventDefine.getClassLoader(), new Class<?>[]{eventDefine},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        if ("equals".equals(method.getName())) {
                            return proxy == args[0];
                        }
                        if ("hashCode".equals(method.getName())) {
                            return System.identityHashCode(proxy);
                        }
                        return method.invoke(eventDefine, args);
                    }
                    return event(eventDefine.getName() + "#" + method.getName());
                });
    }

    private static final Map<String, LiveEvent<Object>> EVENTS = new HashMap<>();

    private static synchronized LiveEvent<Object> event(String key) {
        LiveEvent<Object> event = EVENTS.get(key);
        if (event == null) {
            event = new LiveEvent<>();
            EVENTS.put(key, event);
        }
        return event;
    }
}
