package com.zenlanex.smart.gzlminiapp.ide.impl;

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Events for the IDE, as JSON-RPC 2.0 notifications; they wait here until an IDE link takes them.
 */
public final class JsonRPC2 {

    private static final List<String> PENDING = new ArrayList<>();

    private JsonRPC2() {
    }

    public static synchronized void sendPostEvent(String event) {
        GZLLog.d("JsonRPC2", "event for IDE: " + event);
        PENDING.add("{\"jsonrpc\":\"2.0\",\"method\":\"postEvent\",\"params\":" + event + "}");
    }

    public static synchronized List<String> takePending() {
        List<String> taken = new ArrayList<>(PENDING);
        PENDING.clear();
        return taken;
    }
}
