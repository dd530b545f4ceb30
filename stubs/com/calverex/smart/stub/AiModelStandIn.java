/*
 * Stand-in for the cloud's AI model store (reached through CloudStandIn.api): "thing.m.ai.model.info.get"
 * answers the model of a "code" (or of an "id"): id, modelType, version, agentKey, encrypt, intro and
 * zipLink, the URL of its package (a zip of the model's files); "thing.m.ai.model.list" answers the
 * models of a "classification" as "list". The models are in the data file that -Djopark.aimodels
 * names (default stubs/data/aimodels.json); their packages are samples under stubs/data/aimodels/.
 * An unknown code or id is MODEL_NOT_EXISTS.
 */
package com.calverex.smart.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class AiModelStandIn {

    public static final String PROPERTY = "jopark.aimodels";
    public static final String DEFAULT_PATH = "stubs/data/aimodels.json";
    public static final String MODEL_NOT_EXISTS = "MODEL_NOT_EXISTS";

    private static JSONArray models;

    private AiModelStandIn() {
    }

    private static synchronized JSONArray models() {
        if (models == null) {
            String path = System.getProperty(PROPERTY, DEFAULT_PATH);
            try {
                models = JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getJSONArray("models");
            } catch (IOException e) {
                throw new IllegalStateException("AI model data file " + path + " can't be read", e);
            }
        }
        return models;
    }

    /** Reads the data file again on the next request. */
    public static synchronized void reload() {
        models = null;
    }

    /** The answer of one of the model store's APIs, or null for another name. */
    static synchronized JSONObject api(String name, JSONObject params) {
        if ("thing.m.ai.model.info.get".equals(name)) {
            String code = params.getString("code");
            String id = params.getString("id");
            for (int i = 0; i < models().size(); i++) {
                JSONObject model = models().getJSONObject(i);
                if (code != null ? code.equals(model.getString("code")) : id != null && id.equals(model.getString("id"))) {
                    return (JSONObject) model.clone();
                }
            }
            throw new CloudException(MODEL_NOT_EXISTS, "model " + (code != null ? code : "id " + id) + " does not exist");
        }
        if ("thing.m.ai.model.list".equals(name)) {
            JSONArray list = new JSONArray();
            for (int i = 0; i < models().size(); i++) {
                if (models().getJSONObject(i).getString("classification").equals(params.getString("classification"))) {
                    list.add(models().getJSONObject(i).clone());
                }
            }
            JSONObject answer = new JSONObject(true);
            answer.put("list", list);
            return answer;
        }
        return null;
    }
}
