/*
 * Decides whether the device has a usable WebView package and whether a URL may be loaded, and
 * reports failures as StatService events through MicroContext. isSafeUrlWithType sends http and
 * https hosts to a domain-check service and caches every positive result per host in a shared
 * static map. File URLs instead go through isSafeLocalFileUrl, isSafeLocalFilePath and
 * decodeRepeatedly, which reject authorities, backslashes, NUL characters and dot segments. The
 * cache and the lazily found service are static state shared by all callers until
 * clearUnSafeHostListWhenLogout empties them.
 */
package com.calverex.smart.jsbridge.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.webkit.WebViewCompat;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.audit.api.AbsCheckDomainService;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.statapi.StatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ThingWebUtils {
    private static final List<String> mUnSafeHost = new ArrayList<>();

    /**
     * Maps each host to the positive type the domain service returned; a hit returns at once
     * without calling the service again.
     */
    private static final ConcurrentHashMap<String, Integer> mGrayBlackHosts = new ConcurrentHashMap<>();

    /**
     * Looked up on the first http(s) check that needs it, and reset to null on logout.
     */
    private static AbsCheckDomainService mCheckDomainService;

    /**
     * Caps the decode rounds in decodeRepeatedly; a value still changing after 32 rounds yields
     * null, which the path check rejects.
     */
    private static final int MAX_URL_DECODE_COUNT = 32;

    /**
     * Returns true only when WebViewCompat reports a current WebView package; a null package or
     * any Throwable returns false and, if a StatService is registered, sends an event with the
     * error message or "PackageInfo is null".
     */
    public static boolean canUseWebView(Context context) {
        try {
            //如果WebView不可用，webViewPackage会为空。
            PackageInfo webViewPackage = WebViewCompat.getCurrentWebViewPackage(context);
            if (null != webViewPackage) {
                return true;
            }
        } catch (Throwable e) {
            L.e("ThingWebUtils", "WebView is Not available " + e.getMessage());
            HashMap<String, String> map = new HashMap<>();
            String msg = e.getMessage();
            map.put("web_load_error_msg", msg);
            L.e("ThingWebUtils", "WebView is Not available");
            StatService mtopStatService = (StatService) MicroContext.findServiceByInterface(StatService.class.getName());
            if (mtopStatService != null) {
                mtopStatService.event("thing_lpdxft497epmsfhe53g812y18jostnop", map);
            }
            return false;
        }
        // Reached only for a null package, since the try block returns in every other case.
        HashMap<String, String> map = new HashMap<>();
        map.put("web_load_error_msg", "PackageInfo is null");
        L.e("ThingWebUtils", "WebView is Not available");
        StatService mtopStatService = (StatService) MicroContext.findServiceByInterface(StatService.class.getName());
        if (mtopStatService != null) {
            mtopStatService.event("thing_lpdxft497epmsfhe53g812y18jostnop", map);
        }
        return false;
    }

    public static Pair<Boolean, Integer> isSafeUrlWithType(String targetUrl) {
        if (TextUtils.isEmpty(targetUrl)) {
            return new Pair<>(true, 0);
        }
        Uri uri = Uri.parse(targetUrl);
        if ("https".equals(uri.getScheme()) || "http".equals(uri.getScheme())) {
            String host = uri.getHost();
            // Only types above zero are ever cached, so hosts that came back 0 are asked about
            // again on each call.
            if (host != null && mGrayBlackHosts.containsKey(host)) {
                Integer type = mGrayBlackHosts.get(host);
                return new Pair<>(true, type);
            }
            // While no service is registered, the lookup is repeated on every call.
            if (mCheckDomainService == null) {
                mCheckDomainService = (AbsCheckDomainService) MicroContext.getServiceManager().findServiceByInterface(AbsCheckDomainService.class.getName());
            }
            if (mCheckDomainService != null) {
                int type = mCheckDomainService.checkDomain(uri.getHost());
                if (type > 0) {
                    if (host != null) {
                        mGrayBlackHosts.put(host, type);
                    }
                    if (type == 1) {
                        L.e("!!!ThingWebUtils!!!", "url is not loadable: " + targetUrl);
                    }
                }
                // The pair is true for every type, including 0 and 1, so the caller must read the
                // type.
                return new Pair<>(true, type);
            }
        } else if ("file".equals(uri.getScheme())) {
            if (!isSafeLocalFileUrl(uri)) {
                L.e("!!!ThingWebUtils!!!", "url exists path traversal: " + targetUrl);
                Map<String, String> map = new HashMap<>();
                map.put("url", targetUrl);
                StatService mtopStatService = (StatService) MicroContext.findServiceByInterface(StatService.class.getName());
                if (mtopStatService != null) {
                    mtopStatService.event("thing_5lts61xh4zpqappl5guwxxq7t2p1otgd", map);
                }
                return new Pair<>(false, -1);
            }
        }
        return new Pair<>(true, 0);
    }

    static boolean isSafeLocalFileUrl(Uri uri) {
        if (uri == null || !TextUtils.isEmpty(uri.getAuthority())) {
            return false;
        }
        return isSafeLocalFilePath(uri.getEncodedPath());
    }

    static boolean isSafeLocalFilePath(String encodedPath) {
        // Decoding to a fixed point first means "%252e%252e" becomes "%2e%2e" and then "..", which
        // the segment loop rejects.
        final String path = decodeRepeatedly(encodedPath);
        if (TextUtils.isEmpty(path)
                || !path.startsWith("/")
                || path.indexOf('\\') >= 0
                || path.indexOf('\0') >= 0) {
            return false;
        }
        // Empty segments from the leading or doubled slashes are skipped, and only an exact "." or
        // ".." fails, so "/a/..b" passes.
        String[] segments = path.split("/");
        for (String segment : segments) {
            if (TextUtils.isEmpty(segment)) {
                continue;
            }
            if (".".equals(segment) || "..".equals(segment)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Repeats Uri.decode until its output equals its input, and returns null if that does not
     * happen within MAX_URL_DECODE_COUNT rounds.
     */
    static String decodeRepeatedly(String encodedValue) {
        if (encodedValue == null) {
            return null;
        }
        String current = encodedValue;
        for (int i = 0; i < MAX_URL_DECODE_COUNT; i++) {
            String decoded = Uri.decode(current);
            if (TextUtils.equals(decoded, current)) {
                return decoded;
            }
            current = decoded;
        }
        return null;
    }

    /**
     * Once this has run, the next http(s) check starts with an empty cache and looks the service
     * up again.
     */
    public static void clearUnSafeHostListWhenLogout() {
        mGrayBlackHosts.clear();
        mCheckDomainService = null;
    }
}
