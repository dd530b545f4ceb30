/*
 * Finds the platform config service in the service registry and reads the mini-app's cached
 * config. It returns TYPE_BLACK when the host matches an entry of that config's domainBlackList,
 * and TYPE_NORMAL otherwise. A missing service, an empty config or unparsable JSON all end in
 * TYPE_NORMAL. Each check that passes the empty-argument guard is logged with its scene and
 * result.
 */
package com.zenlanex.smart.gzlminiapp.core.api.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.api.MicroContext;
import com.zenlanex.smart.gzlminiapp.open.api.platformconfig.AbsPlatformConfigService;

/**
 * Checks a host that a mini-app's view would load against the "domainBlackList" of the mini-app's
 * platform config; the check is logged.
 */
public final class DomainCheckUtils {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_BLACK = 1;

    private DomainCheckUtils() {
    }

    /** TYPE_BLACK when the mini-app's platform config lists the host (or a parent domain of it). */
    public static int checkDomainAndReport(String miniAppId, String pid, String host, int scene) {
        // An empty host or app id returns TYPE_NORMAL at once, with no config lookup and no log
        // line.
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(miniAppId)) {
            return TYPE_NORMAL;
        }
        AbsPlatformConfigService service = MicroContext.findServiceByInterface(AbsPlatformConfigService.class.getName());
        String config = service == null ? null : service.getPlatformConfigFromCache(miniAppId, pid, null);
        int type = TYPE_NORMAL;
        try {
            JSONObject json = TextUtils.isEmpty(config) ? null : JSON.parseObject(config);
            JSONArray black = json == null ? null : json.getJSONArray("domainBlackList");
            if (black != null) {
                for (Object domain : black) {
                    String d = String.valueOf(domain);
                    // Example: with "example.com" listed, both "example.com" and "a.example.com"
                    // match, but "badexample.com" does not, because the suffix test needs the
                    // leading dot.
                    if (host.equals(d) || host.endsWith("." + d)) {
                        type = TYPE_BLACK;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            GZLLog.e("DomainCheck", "platform config of " + miniAppId + ": " + e);
        }
        GZLLog.d("DomainCheck", "scene " + scene + " host " + host + " -> " + type);
        return type;
    }

    public static boolean isBlackType(int type) {
        return type == TYPE_BLACK;
    }
}
