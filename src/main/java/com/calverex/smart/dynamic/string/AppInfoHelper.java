/*
 * Keeps two values in preferences through PreferencesUtil: the last app version code seen and a
 * language bucket JSON string. checkVersionChange compares the installed version code with the
 * stored one and saves the new code when they differ, so it reports each upgrade once.
 * cacheLanguageBucket stores the bucket, and getLanguageBucket reads it back or falls back to a
 * "languageBucket" string resource. getBucketId turns that bucket's subBucketId into a base-36 id,
 * and all callers share the instance from getInstance.
 */
package com.calverex.smart.dynamic.string;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.api.MicroContext;

public class AppInfoHelper {
    private static final String DYNAMIC_SP = "dynamic_sharepreference";
    private static final String LANGUAGE_BUCKET = "language_bucket";
    private static final String VERSION_CODE = "app-version-code";

    private AppInfoHelper() {
    }

    public boolean checkVersionChange() {
        Context application = MicroContext.getApplication();
        boolean changed = false;
        try {
            long packageVersionCode = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
            long versionCode = getVersionCode(application);
            // A zero package code never counts as a change. Example: stored 0 on first run and
            // installed 42 gives true and saves 42; the next call sees 42 on both sides and
            // returns false. If the package lookup fails, the call returns false and saves
            // nothing.
            if (packageVersionCode != 0 && packageVersionCode != versionCode) {
                changed = true;
            }
            if (changed) {
                saveLastVersionCode(application, packageVersionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return changed;
    }

    private long getVersionCode(Context context) {
        return PreferencesUtil.getLong(VERSION_CODE, 0L);
    }

    private void saveLastVersionCode(Context context, long versionCode) {
        PreferencesUtil.set(VERSION_CODE, versionCode);
    }

    public static AppInfoHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public String getBucketId() {
        JSONObject jsonObject;
        String languageBucket = getLanguageBucket();
        if (!TextUtils.isEmpty(languageBucket) && (jsonObject = JSONObject.parseObject(languageBucket)) != null) {
            // subBucketId is read as a decimal long and printed unsigned in base 36, e.g. "1295"
            // becomes "zz". A missing or non-numeric value makes parseLong throw
            // NumberFormatException.
            return Long.toUnsignedString(Long.parseLong(jsonObject.getString("subBucketId")), 36);
        }
        return "";
    }

    public void cacheLanguageBucket(String languageBucket) {
        if (MicroContext.getApplication() == null) {
            return;
        }
        PreferencesUtil.set(LANGUAGE_BUCKET, languageBucket);
    }

    private static final class InstanceHolder {
        private static final AppInfoHelper INSTANCE = new AppInfoHelper();

        private InstanceHolder() {
        }
    }

    public String getLanguageBucket() {
        Context application = MicroContext.getApplication();
        if (application == null) {
            return "";
        }
        String string = PreferencesUtil.getString(LANGUAGE_BUCKET, "");
        if (TextUtils.isEmpty(string)) {
            // Only consulted when nothing is cached; identifier 0 means no such resource, so the
            // empty string is returned.
            int identifier = application.getResources().getIdentifier("languageBucket", "string", application.getPackageName());
            if (identifier > 0) {
                string = application.getResources().getString(identifier);
            }
        }
        return string;
    }
}
