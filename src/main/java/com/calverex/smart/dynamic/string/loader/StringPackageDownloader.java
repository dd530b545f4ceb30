/*
 * Fetches a language package file and parses it into language to entry name to text.
 * downloadPackage first asks StringSourceBusiness for the package's file, then downloads and
 * stores each language in the debug repository only when the requested bucket is the app's current
 * one.
 */
package com.calverex.smart.dynamic.string.loader;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.dynamic.string.AppInfoHelper;
import com.calverex.smart.dynamic.string.api.LanguageDownloadCallback;
import com.calverex.smart.dynamic.string.business.StringSourceBusiness;
import com.calverex.smart.dynamic.string.debug.IDebugStringRepository;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Downloads a language package: a JSON object from language to its texts by entry name.
 */
public final class StringPackageDownloader {

    private static final String TAG = "StringPackageDownloader";
    private static final StringPackageDownloader INSTANCE = new StringPackageDownloader();

    private StringPackageDownloader() {
    }

    public static StringPackageDownloader getInstance() {
        return INSTANCE;
    }

    /** The package at [fileUrl], or null when it can't be read. */
    public Map<String, Map<String, String>> download(String fileUrl) {
        // No address means no package, which is the same result as a failed read.
        if (fileUrl == null || fileUrl.isEmpty()) {
            return null;
        }
        try (InputStream in = new URL(fileUrl).openStream()) {
            JSONObject all = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            Map<String, Map<String, String>> languages = new LinkedHashMap<>();
            for (String language : all.keySet()) {
                Map<String, String> texts = new LinkedHashMap<>();
                // A language whose value is null makes entries null, and the whole package then
                // fails through the catch below.
                JSONObject entries = all.getJSONObject(language);
                for (String key : entries.keySet()) {
                    // getString turns a number or boolean into its text, so {"n": 5} is kept as
                    // "5".
                    texts.put(key, entries.getString(key));
                }
                languages.put(language, texts);
            }
            return languages;
        } catch (Exception e) {
            L.e(TAG, "language package " + fileUrl + ": " + e);
            return null;
        }
    }

    /**
     * Puts the package of the bucket [bucketId] (the app's current one) into the debug repository,
     * each language as a bucket.
     */
    public void downloadPackage(IDebugStringRepository repository, String bucketId, LanguageDownloadCallback callback) {
        new StringSourceBusiness().getStringPatch(bean -> {
            // The bucket that the cloud names is cached before the check, even when nothing is
            // downloaded.
            AppInfoHelper.getInstance().cacheLanguageBucket(bean.getLanguageBucket());
            // A bucketId other than the app's current one skips the download and reports failure.
            boolean ok = bucketId.equals(AppInfoHelper.getInstance().getBucketId());
            Map<String, Map<String, String>> languages = ok ? download(bean.getFileUrl()) : null;
            if (languages != null) {
                // Each language becomes a bucket: {"en":{...},"fr":{...}} calls setStrings twice,
                // with "en" and with "fr".
                for (Map.Entry<String, Map<String, String>> language : languages.entrySet()) {
                    repository.setStrings(language.getKey(), language.getValue());
                }
            }
            if (callback != null) {
                // Success means that the package was downloaded and parsed, even when it held no
                // languages.
                callback.onLoadResult(languages != null);
            }
        });
    }
}
