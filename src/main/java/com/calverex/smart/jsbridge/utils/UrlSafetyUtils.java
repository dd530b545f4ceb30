/*
 * Checks URL strings before they reach a WebView, and keeps no state between calls, only static
 * final tables. sanitizeWebTargetUrl trims and length-checks its input, rejects it through
 * containsDangerousPrefix, then parses it and requires an http or https scheme plus a non-empty
 * host. containsDangerousPrefix strips leading characters up to the space, lowercases, and
 * compares against the prefix list both as given and after one Uri.decode pass. isSafeToLoad
 * reuses that check but admits about:blank first, and rejections are logged through WebLog with
 * the URL cut to 256 characters.
 */
package com.calverex.smart.jsbridge.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 统一的 URL 安全校验工具类.
 * <p>
 * 设计原则:
 * <ul>
 * <li>白名单优先 (Web 加载只允许 http / https scheme)</li>
 * <li>黑名单兜底防御 (解码后再比对 javascript: / data: / file: 等危险前缀)</li>
 * <li>Null / blank / too-long 一律拒绝</li>
 * </ul>
 * 工具类线程安全 (无可变状态).
 */
public final class UrlSafetyUtils {

    /**
     * Prepended to each rejection message, which WebLog then writes under its own module tag.
     */
    private static final String TAG = "UrlSafetyUtils";

    /** Web 加载允许的 scheme 白名单. */
    private static final Set<String> ALLOWED_WEB_SCHEMES;

    /**
     * 常见危险前缀黑名单. 比较前会去掉前导空白/控制字符并 lowercase, 再对 Uri.decode 一次后的结果比对一次,
     * 所以 javascript%3a / JAVASCRIPT: 等变体仍会被拦截.
     */
    private static final String[] DANGEROUS_PREFIXES = new String[]{
            "javascript:",
            "vbscript:",
            "data:",
            "blob:",
            "file:",
            "content:",
            "about:",
            "intent:",
            "jar:"
    };

    /**
     * 导航入口拦截的危险 scheme (不含 about).
     */
    private static final Set<String> BLOCKED_NAV_SCHEMES;

    static {
        // Schemes are lowercased before this set is checked, so "HTTPS" passes.
        Set<String> web = new HashSet<>();
        web.add("http");
        web.add("https");
        ALLOWED_WEB_SCHEMES = Collections.unmodifiableSet(web);

        Set<String> blocked = new HashSet<>();
        blocked.add("javascript");
        blocked.add("vbscript");
        blocked.add("data");
        blocked.add("blob");
        blocked.add("file");
        blocked.add("content");
        blocked.add("jar");
        BLOCKED_NAV_SCHEMES = Collections.unmodifiableSet(blocked);
    }

    /** 最大允许 URL 长度. */
    private static final int MAX_URL_LENGTH = 8192;

    private UrlSafetyUtils() {
        // no instance
    }

    /**
     * 校验"目标 Web URL".
     *
     * @param rawUrl 原始 URL (允许带前后空白)
     * @return 合法返回 trim 后的 url; 非法返回 null.
     */
    public static String sanitizeWebTargetUrl(String rawUrl) {
        // Every rejection returns null rather than throwing; the length limit applies after
        // trimming, so up to 8192 trimmed characters pass.
        if (TextUtils.isEmpty(rawUrl)) {
            return null;
        }
        String url = rawUrl.trim();
        if (url.length() == 0 || url.length() > MAX_URL_LENGTH) {
            return null;
        }
        // Runs before parsing, so "javascript:..." is refused before Uri.parse would accept it
        // with scheme "javascript".
        if (containsDangerousPrefix(url)) {
            WebLog.w(TAG + " reject url, dangerous prefix: " + safeForLog(url));
            return null;
        }
        Uri uri;
        try {
            uri = Uri.parse(url);
        } catch (Throwable ignored) {
            WebLog.w(TAG + " reject url, parse fail: " + safeForLog(url));
            return null;
        }
        String scheme = uri.getScheme();
        // Relative input such as "/path" has no scheme and returns null without logging.
        if (scheme == null) {
            return null;
        }
        if (!ALLOWED_WEB_SCHEMES.contains(scheme.toLowerCase(Locale.ROOT))) {
            WebLog.w(TAG + " reject url, scheme not allowed: " + scheme);
            return null;
        }
        if (TextUtils.isEmpty(uri.getHost())) {
            return null;
        }
        // The trimmed input string is returned as it was, not a string rebuilt from the parsed
        // Uri.
        return url;
    }

    /**
     * 判断字符串 (或解码一次后) 是否以危险 scheme 前缀开头.
     */
    public static boolean containsDangerousPrefix(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // For example, " \tJavaScript:alert(1)" becomes "javascript:alert(1)" and matches on this
        // first check.
        String normalized = stripLeadingWhitespaceAndControls(url).toLowerCase(Locale.ROOT);
        if (startsWithAny(normalized, DANGEROUS_PREFIXES)) {
            return true;
        }
        // 解一次 URL 编码后再查, 防御 javascript%3a / data%3a 等编码绕过.
        String decoded;
        try {
            // One decode turns "javascript%3a" into "javascript:", which the second comparison
            // catches.
            decoded = Uri.decode(normalized);
        } catch (Throwable ignored) {
            return false;
        }
        if (decoded == null) {
            return false;
        }
        decoded = stripLeadingWhitespaceAndControls(decoded);
        return startsWithAny(decoded, DANGEROUS_PREFIXES);
    }

    /**
     * 判断 URL 是否可加载: about:blank 放行, 其余带危险前缀的一律拒绝.
     */
    public static boolean isSafeToLoad(String url) {
        // The trimmed value "about:blank", in any case, is admitted even though "about:" is on the
        // dangerous prefix list.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String trimmed = url.trim();
        if ("about:blank".equalsIgnoreCase(trimmed)) {
            return true;
        }
        return !containsDangerousPrefix(trimmed);
    }

    /**
     * A plain case-sensitive startsWith, so callers lowercase the value first.
     */
    private static boolean startsWithAny(String value, String[] prefixes) {
        for (String prefix : prefixes) {
            if (value.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** 去掉前面的空白和控制字符 (<= 0x20). */
    private static String stripLeadingWhitespaceAndControls(String url) {
        // Every character at or below U+0020 counts, such as space, tab, newline and NUL; the
        // original string comes back when nothing is stripped.
        int start = 0;
        int length = url.length();
        while (start < length) {
            char ch = url.charAt(start);
            if (ch > ' ') {
                break;
            }
            start++;
        }
        return start == 0 ? url : url.substring(start);
    }

    /** 日志里截断超长 URL. */
    private static String safeForLog(String url) {
        if (url == null) {
            return "null";
        }
        // Keeps the first 256 characters and appends "...".
        if (url.length() > 256) {
            return url.substring(0, 256) + "...";
        }
        return url;
    }
}
