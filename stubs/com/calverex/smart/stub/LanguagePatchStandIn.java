/*
 * Stand-in for the cloud's language patches (reached through CloudStandIn.api):
 * "thing.m.language.update" answers the app's language bucket (a JSON object with "subBucketId")
 * with the bucket and the URL of its language package, a JSON file of texts by language and entry
 * name. Buckets and their package files (relative to the data file's folder) are in the data file
 * that -Djopark.language names (default stubs/data/language.json).
 */
package com.calverex.smart.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class LanguagePatchStandIn {

    public static final String PROPERTY = "jopark.language";
    public static final String DEFAULT_PATH = "stubs/data/language.json";
    public static final String BUCKET_NOT_EXISTS = "LANGUAGE_BUCKET_NOT_EXISTS";

    private LanguagePatchStandIn() {
    }

    /** The answer of the language API, or null for another name. */
    static JSONObject api(String name, JSONObject params) {
        if (!"thing.m.language.update".equals(name)) {
            return null;
        }
        Path path = Paths.get(System.getProperty(PROPERTY, DEFAULT_PATH)).toAbsolutePath();
        JSONObject data;
        try {
            data = JSON.parseObject(new String(Files.readAllBytes(path), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("language data file " + path + " can't be read", e);
        }
        JSONObject bucket = JSON.parseObject(params.getString("languageBucket"));
        String id = bucket == null ? null : bucket.getString("subBucketId");
        JSONObject entry = id == null ? null : data.getJSONObject("buckets").getJSONObject(id);
        if (entry == null) {
            throw new CloudException(BUCKET_NOT_EXISTS, "no language bucket " + id);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("languageBucket", params.getString("languageBucket"));
        answer.put("fileUrl", path.getParent().resolve(entry.getString("file")).toUri().toString());
        return answer;
    }
}
