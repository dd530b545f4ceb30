package com.calverex.smart.statapi;

import com.calverex.smart.api.service.MicroService;

import java.util.Collections;
import java.util.Map;

/**
 * The statistics service: events by id with their values, reported by whichever implementation
 * the registry holds.
 */
public abstract class StatService extends MicroService {

    public abstract void event(String eventId, Map<String, String> values);

    /** An event without values. */
    public void event(String eventId) {
        event(eventId, Collections.<String, String>emptyMap());
    }

    /** An event whose values are objects: they are reported as their text. */
    public void eventObjectMap(String eventId, Map<String, Object> values) {
        Map<String, String> texts = new java.util.LinkedHashMap<>();
        if (values != null) {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                texts.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        event(eventId, texts);
    }

    /** an event reported at once; its type note ("Event") names the kind of record. */
    public void reportEventSync(String eventId, String type, Map<String, Object> values) {
        eventObjectMap(eventId, values);
    }

    /** Debug reporting on or off; an implementation that has no debug mode ignores it. */
    public void setDebug(boolean debug) {
    }
}
