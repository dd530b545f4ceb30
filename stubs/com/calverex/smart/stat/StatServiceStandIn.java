/*
 * Stand-in for the analytics SDK behind the statistics service (no analytics server here): the
 * events are kept in memory by event id, in the order reported, with their values as text.
 */
package com.calverex.smart.stat;

import com.calverex.smart.statapi.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatServiceStandIn extends StatService {

    private final Map<String, List<Map<String, String>>> events = new HashMap<>();

    @Override
    public synchronized void event(String eventId, Map<String, String> values) {
        events.computeIfAbsent(eventId, k -> new ArrayList<>()).add(new HashMap<>(values));
    }

    /** The events reported under the id so far. */
    public synchronized List<Map<String, String>> events(String eventId) {
        List<Map<String, String>> list = events.get(eventId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
