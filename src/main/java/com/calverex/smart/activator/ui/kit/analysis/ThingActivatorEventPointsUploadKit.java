/*
 * Builds the pairing pages' analytics events as maps and writes each one as the event id followed
 * by the map serialised by fastjson. A single shared instance holds the current route id and entry
 * type. Callers set these before firing events, because every helper event copies the route id
 * into "utm_rtid" when it is built, and the pairing-assistant event also reads the entry type
 * then. Neither value is ever reset, so the last route set stays on later events until it is
 * replaced.
 */
package com.calverex.smart.activator.ui.kit.analysis;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.common.utils.L;

import java.util.HashMap;
import java.util.Map;

/**
 * The pairing pages' analytics events, with the current pairing route id and entry type. Events
 * go to the SDK log under the tag "ActivatorEvent", one line each.
 */
public final class ThingActivatorEventPointsUploadKit {

    private static final String TAG = "ActivatorEvent";
    private static final String EVENT_MANUAL_SUB_ACTIVE = "activator_manual_sub_active";
    private static final String EVENT_MATTER_STEP = "activator_matter_step";
    private static final String EVENT_PAIRING_ASSISTANT_ENTRY = "activator_pairing_assistant_entry";

    private static final ThingActivatorEventPointsUploadKit INSTANCE = new ThingActivatorEventPointsUploadKit();

    /**
     * Null until set; fastjson by default leaves null map values out of the JSON, so the events
     * then show no utm_rtid.
     */
    private String currentRtId;
    private String currentEntranceType;

    private ThingActivatorEventPointsUploadKit() {
    }

    public static ThingActivatorEventPointsUploadKit getInstance() {
        return INSTANCE;
    }

    public String getCurrentRtId() {
        return currentRtId;
    }

    public void setCurrentRtId(String currentRtId) {
        this.currentRtId = currentRtId;
    }

    public String getCurrentEntranceType() {
        return currentEntranceType;
    }

    public void setCurrentEntranceType(String currentEntranceType) {
        this.currentEntranceType = currentEntranceType;
    }

    /**
     * Only this log line is produced; params may hold any values that fastjson can serialise, and
     * a null map is serialised rather than rejected.
     */
    public void eventUpload(String eventId, Map<String, ?> params) {
        L.i(TAG, eventId + " " + JSON.toJSONString(params));
    }

    public void manualSubActiveEntrance() {
        eventUpload(EVENT_MANUAL_SUB_ACTIVE, withRoute("action", "entrance"));
    }

    public void manualSubActiveSuccess() {
        eventUpload(EVENT_MANUAL_SUB_ACTIVE, withRoute("action", "success"));
    }

    /**
     * The step's figures are added to the route map as given, next to "step" and "utm_rtid";
     * duration gets no unit conversion, and errorCode may be null.
     */
    public void matterActiveStepTrack(int result, String step, long duration, int retry, int index, String errorCode) {
        Map<String, Object> params = withRoute("step", step);
        params.put("result", result);
        params.put("duration", duration);
        params.put("retry", retry);
        params.put("index", index);
        params.put("error_code", errorCode);
        eventUpload(EVENT_MATTER_STEP, params);
    }

    public void trackPairingAssistantEntry() {
        eventUpload(EVENT_PAIRING_ASSISTANT_ENTRY, withRoute("activatorEntryType", currentEntranceType));
    }

    /**
     * Returns a new mutable map for each event, so callers such as matterActiveStepTrack can add
     * keys; passing "utm_rtid" as key would overwrite the route id.
     */
    private Map<String, Object> withRoute(String key, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put("utm_rtid", currentRtId);
        params.put(key, value);
        return params;
    }
}
