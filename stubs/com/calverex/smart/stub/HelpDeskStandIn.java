/*
 * Stand-in for the help desk's server (the AI customer-service web chat's API, reached through
 * CloudStandIn.api): "aihelp.token.get" gives a user of a known app a new access token,
 * "aihelp.unread.get" the unread messages of the token's user. Each request must be signed with
 * the app's key: sign = md5 of the request's entries (less "sign") sorted by key as "k=v" joined
 * by "&", followed by md5(appKey + timestamp). Apps, keys and the users' unread counts are in the
 * data file that -Djopark.helpdesk names (default stubs/data/helpdesk.json). Answers are
 * {"code", "message", "data"}: 200, 401 (bad sign or unknown token), 404 (unknown app).
 */
package com.calverex.smart.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class HelpDeskStandIn {

    public static final String PROPERTY = "jopark.helpdesk";
    public static final String DEFAULT_PATH = "stubs/data/helpdesk.json";

    private static JSONObject data;
    /** Issued token -> "appId\nexternalId". */
    private static final Map<String, String> tokens = new HashMap<>();
    private static int issued;

    private HelpDeskStandIn() {
    }

    private static synchronized JSONObject data() {
        if (data == null) {
            String path = System.getProperty(PROPERTY, DEFAULT_PATH);
            try {
                data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("help desk data file " + path + " can't be read", e);
            }
        }
        return data;
    }

    /** The answer of one of the help desk's APIs, or null for another name. */
    static synchronized JSONObject api(String name, JSONObject params) {
        if (!name.startsWith("aihelp.")) {
            return null;
        }
        JSONObject app = data().getJSONObject("apps").getJSONObject(params.getString("appId"));
        if (app == null) {
            return answer(404, "app " + params.getString("appId") + " not found", null);
        }
        if (!sign(params, app.getString("appKey")).equals(params.getString("sign"))) {
            return answer(401, "sign mismatch", null);
        }
        JSONObject result = new JSONObject(true);
        if ("aihelp.token.get".equals(name)) {
            String externalId = params.getString("externalId");
            String token = md5(params.getString("appId") + "\n" + externalId + "\n" + (++issued));
            tokens.put(token, params.getString("appId") + "\n" + externalId);
            result.put("token", token);
            return answer(200, "ok", result);
        }
        if ("aihelp.unread.get".equals(name)) {
            String owner = tokens.get(params.getString("token"));
            if (owner == null || !owner.startsWith(params.getString("appId") + "\n")) {
                return answer(401, "token unknown", null);
            }
            JSONObject users = app.getJSONObject("users");
            JSONObject user = users == null ? null : users.getJSONObject(owner.substring(owner.indexOf('\n') + 1));
            result.put("count", user == null ? 0 : user.getIntValue("unread"));
            return answer(200, "ok", result);
        }
        return answer(404, "no api " + name, null);
    }

    private static String sign(JSONObject params, String appKey) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(e.getKey())) {
                text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return md5(text + md5(appKey + params.getString("timestamp")));
    }

    private static JSONObject answer(int code, String message, JSONObject result) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", code);
        answer.put("message", message);
        answer.put("data", result);
        return answer;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
