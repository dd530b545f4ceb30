/*
 * Every public method builds one text line of an event name, a mini-app id and any figures, then
 * passes it to record. record logs the line and appends it to a bounded list. recentEvents returns
 * a copy of that list.
 */
package com.zenlanex.smart.gzlminiapp.core.track;

import com.alibaba.fastjson.JSON;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The container's trace of mini-app events: each event goes to the log and is kept (the last
 * ones) for the debug tools.
 */
public final class GZLMiniAppTrackUtils {

    private static final String TAG = "GZLTrack";
    /**
     * At most this many lines are kept. When the 201st line is added, the oldest is dropped.
     */
    private static final int KEEP = 200;
    private static final List<String> EVENTS = new ArrayList<>();

    private GZLMiniAppTrackUtils() {
    }

    private static void record(String line) {
        GZLLog.d(TAG, line);
        // record and recentEvents lock the same list, so an add-and-trim never overlaps a copy.
        synchronized (EVENTS) {
            EVENTS.add(line);
            if (EVENTS.size() > KEEP) {
                EVENTS.remove(0);
            }
        }
    }

    public static List<String> recentEvents() {
        synchronized (EVENTS) {
            // The copy is made under the lock and then wrapped, so the caller's list stays fixed
            // while later events arrive.
            return Collections.unmodifiableList(new ArrayList<>(EVENTS));
        }
    }

    private static String id(MiniApp miniApp) {
        // A null mini-app is traced as "-".
        return miniApp == null ? "-" : miniApp.getMiniAppId();
    }

    public static void traceEvent(String event, MiniApp miniApp) {
        record(event + " " + id(miniApp));
    }

    public static void traceEvent(String event, MiniApp miniApp, Map<String, ?> extra) {
        // The extra map is written as JSON text by fastjson after the id.
        record(event + " " + id(miniApp) + " " + JSON.toJSONString(extra));
    }

    public static void start(MiniApp miniApp) {
        record("start " + id(miniApp));
    }

    public static void miniAppShow(MiniApp miniApp) {
        record("show " + id(miniApp));
    }

    public static void miniAppHide(MiniApp miniApp) {
        record("hide " + id(miniApp));
    }

    public static void miniAppOpenFromMemCacheFailed(MiniApp miniApp, int code) {
        record("mem_cache_failed " + id(miniApp) + " " + code);
    }

    /**
     * For example, "abc" gives "gzl_abc".
     */
    public static String getMiniAppSignalKey(String miniAppId) {
        return "gzl_" + miniAppId;
    }

    public static void tttFunctionError(String miniAppId, long usedMs, double kb, String module, String method) {
        // This gives lines such as "slow_api abc mod.get 120ms 3.5KB".
        record("slow_api " + miniAppId + " " + module + "." + method + " " + usedMs + "ms " + kb + "KB");
    }

    public static void tttEventError(String miniAppId, long usedMs, double kb, String channel) {
        record("slow_event " + miniAppId + " " + channel + " " + usedMs + "ms " + kb + "KB");
    }

    public static void miniAppDrawStart(String miniAppId) {
        record("draw_start " + miniAppId);
    }

    public static void miniAppDrawSuccess(MiniApp miniApp, String pagePath) {
        record("draw_success " + id(miniApp) + " " + pagePath);
    }

    public static void drawFinish(MiniApp miniApp) {
        record("draw_finish " + id(miniApp));
    }

    public static void miniAppCloseBeforeDraw(String miniAppId) {
        record("close_before_draw " + miniAppId);
    }

    /**
     * The memory figure is recorded as given, followed by "MB" and the page path.
     */
    public static void memoryAlarm(String miniAppId, double memoryMb, String pagePath) {
        record("memory_alarm " + miniAppId + " " + memoryMb + "MB " + pagePath);
    }
}
