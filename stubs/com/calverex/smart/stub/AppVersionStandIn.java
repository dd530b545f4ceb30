/*
 * Stand-in for the cloud's app release config (reached through CloudStandIn.api):
 * "m.life.app.dynamic.config" answers the config of the asked "type" (for "newestVersion": the
 * newest version code of each region, {"versionConfig": [{"region": 2, "versionCode": "120"}]}).
 * The configs by type are in the data file that -Djopark.appversion names (default
 * stubs/data/app_version.json).
 */
package com.calverex.smart.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class AppVersionStandIn {

    public static final String PROPERTY = "jopark.appversion";
    public static final String DEFAULT_PATH = "stubs/data/app_version.json";
    public static final String API = "m.life.app.dynamic.config";

    private AppVersionStandIn() {
    }

    /** The config of the asked type; an unknown type is refused. */
    static JSONObject api(JSONObject params) {
        Path path = Paths.get(System.getProperty(PROPERTY, DEFAULT_PATH)).toAbsolutePath();
        JSONObject data;
        try {
            data = JSON.parseObject(new String(Files.readAllBytes(path), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("app version data file " + path + " can't be read", e);
        }
        String type = params.getString("type");
        JSONObject config = type == null ? null : data.getJSONObject(type);
        if (config == null) {
            throw new CloudException(CloudStandIn.PARAM_ILLEGAL, "no app config of type " + type);
        }
        JSONObject answer = new JSONObject(true);
        answer.putAll(config);
        return answer;
    }
}
