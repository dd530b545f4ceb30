/*
 * Holds a device's enable flag plus an AIFrameFeatureConfigModel and turns them into a JSON string
 * with org.json. toJson writes the fixed labels and ids, then copies devId and trace_id into the
 * nested config before handing it to toFrameJson, so both levels carry the same ids. toFrameJson
 * adds the scope and feature sub-objects only when they are set, and it can change the config it
 * reads. JSON failures give "{}" or an empty object instead of an exception.
 */
package com.calverex.smart.ipc.camera.ttt.cameramanager;

import org.json.JSONException;
import org.json.JSONObject;

public class AIFrameFeatureCacheModel {
    /**
     * Fixed labels that no shown setter changes; toJson writes them into every output.
     */
    private String business_type = "IPC";
    private String feat_type = "smart_image_quality";
    private String scene_type = "smart_image_quality";
    private boolean enabled;
    private String trace_id;
    private String devId;
    private AIFrameFeatureConfigModel aiFrameFeature;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public AIFrameFeatureConfigModel getAiFrameFeature() {
        return aiFrameFeature;
    }

    public void setAiFrameFeature(AIFrameFeatureConfigModel aiFrameFeature) {
        this.aiFrameFeature = aiFrameFeature;
    }

    // 序列化方法 - 将对象转换为 JSON 字符串
    public static String toJson(AIFrameFeatureCacheModel model) {
        try {
            JSONObject jsonObject = new JSONObject();
            // With org.json, putting a null value removes the key, so a null devId or trace_id
            // leaves that key out of the output.
            jsonObject.put("enabled", model.isEnabled());
            jsonObject.put("business_type", model.business_type);
            jsonObject.put("devId", model.devId);
            jsonObject.put("feat_type", model.feat_type);
            jsonObject.put("scene_type", model.scene_type);
            jsonObject.put("trace_id", model.trace_id);
            // This writes into the caller's config object. If one config is shared by two cache
            // models, it keeps the ids of whichever model was serialized last.
            if (model.getAiFrameFeature() != null) {
                model.getAiFrameFeature().setDevid_id(model.devId);
                model.getAiFrameFeature().setTarce_id(model.trace_id);
                jsonObject.put("aiFrameFeature", toFrameJson(model.getAiFrameFeature()));
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public static JSONObject toFrameJson(AIFrameFeatureConfigModel config) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (config.getScope() != null) {
                JSONObject scopeJson = new JSONObject();
                scopeJson.put("inPreview", config.getScope().isInPreview());
                scopeJson.put("inMessage", config.getScope().isInMessage());
                scopeJson.put("inPlayback", config.getScope().isInPlayback());
                scopeJson.put("inCloudData", config.getScope().isInCloudData());
                jsonObject.put("scope", scopeJson);
            }

            if (config.getFeature() != null) {
                // If both statuses are 1, light is cleared on the config itself, not just in the
                // output. For example, sr=1, light=1, filter=2 gives lightModelStatus 0 in the
                // JSON, and getLightModelStatus() then returns 0.
                if(config.getFeature().getSrModelStatus() == 1 && config.getFeature().getLightModelStatus() == 1) {
                    config.getFeature().setLightModelStatus(0);
                }
                JSONObject featureJson = new JSONObject();
                featureJson.put("srModelStatus", config.getFeature().getSrModelStatus());
                featureJson.put("lightModelStatus", config.getFeature().getLightModelStatus());
                featureJson.put("filterStatus", config.getFeature().getFilterStatus());
                jsonObject.put("feature", featureJson);
            }
            // These three keys are written even when scope and feature are absent.
            jsonObject.put("exportEnabled", config.isExportEnabled());
            jsonObject.put("trace_id", config.getTarce_id());
            jsonObject.put("devId", config.getDevid_id());
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    /**
     * Reads and writes the trace_id field despite the spelling of the accessor name.
     */
    public String getTarce_id() {
        return trace_id;
    }

    public void setTarce_id(String trace_id) {
        this.trace_id = trace_id;
    }

    /**
     * Backed by the devId field, which toJson copies into the nested config.
     */
    public String getDevid_id() {
        return devId;
    }

    public void setDevid_id(String devid_id) {
        this.devId = devid_id;
    }
}
