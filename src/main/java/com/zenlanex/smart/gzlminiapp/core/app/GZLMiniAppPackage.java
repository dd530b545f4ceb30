package com.zenlanex.smart.gzlminiapp.core.app;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult;
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Where a mini-app's package lives on this device: packages/appId/version, with the info it came
 * with in info.json.
 */
public class GZLMiniAppPackage {

    public static final String INFO_FILE = "info.json";

    public static String getMiniAppPackageDirPath(MiniAppInfo info) {
        File dir = new File(new File(GZLSandboxMiniApp.getInstance().getPackageRoot(), info.getMiniProgramId()),
                String.valueOf(info.getVersionCode()));
        return dir.getAbsolutePath();
    }

    /** The newest package of the mini-app on this device, by its info.json; null when none. */
    public static MiniAppInfo getLocalMiniAppInfo(String miniAppId) {
        File[] versions = new File(GZLSandboxMiniApp.getInstance().getPackageRoot(), miniAppId).listFiles();
        if (versions == null) {
            return null;
        }
        MiniAppInfo newest = null;
        for (File version : versions) {
            File info = new File(version, INFO_FILE);
            if (!info.isFile()) {
                continue;
            }
            try {
                MiniAppInfo read = JSON.parseObject(new String(Files.readAllBytes(info.toPath()), StandardCharsets.UTF_8),
                        MiniAppInfo.class);
                if (read != null && (newest == null || compareVersion(read.getVersionCode(), newest.getVersionCode()) > 0)) {
                    newest = read;
                }
            } catch (IOException | JSONException e) {
                // an unreadable package is not there
            }
        }
        return newest;
    }

    public static int compareVersion(String a, String b) {
        String[] x = String.valueOf(a).split("\\.");
        String[] y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Where a page's scripts are: 1 the main package (packages here have no sub-packages, so
     * every page is in the main package).
     */
    public static int checkPage2PackageType(MiniAppInfo info, String pagePath) {
        return 1;
    }

    public static String getSubPackageDirNameByPagePath(MiniAppInfo info, String pagePath) {
        return getMiniAppPackageDirPath(info);
    }

    /** Packages of this framework version and later have their pages preloaded. */
    public static final String SUPPORT_PRELOAD_VERSION = "2.29.0";

    /** The package that holds the page is on this device. */
    public static boolean miniAppPackageIsExist(MiniAppInfo info, String pagePath) {
        return info != null && new File(getMiniAppPackageDirPath(info), INFO_FILE).isFile();
    }

    /**
     * Where the package of a page comes from: "MINI_FULL_PACKAGE_DOWNLOAD_URL" for the main
     * package (every page here is in it), null without info.
     */
    public static String getSubPackageDownLoadUrlByPagePath(MiniAppInfo info, String pagePath) {
        return info == null ? null : "MINI_FULL_PACKAGE_DOWNLOAD_URL";
    }

    /** The package's folder is ready for the page's package to go in. */
    public static boolean prepareMiniAppPackage(String miniAppId, MiniAppInfo info, String pagePath) {
        if (info == null) {
            return false;
        }
        File dir = new File(getMiniAppPackageDirPath(info));
        return dir.isDirectory() || dir.mkdirs();
    }

    /** 90909090 when the package of the page is on this device; else -1. */
    public static int downloadResult(MiniAppInfo info, String downloadUrl, String pagePath) {
        return miniAppPackageIsExist(info, pagePath) ? 90909090 : -1;
    }

    /**
     * Runs the mini-app's service scripts (app-service.json) for a page, then answers with a
     * result: success, or the reason.
     */
    public static void executeAppServiceJs(MiniApp miniApp, String pagePath,
                                           IGZLResultCallback<GZLCheckResult<String>> callback) {
        if (miniApp == null) {
            callback.callback(new GZLCheckResult<>(false, "no mini-app"));
            return;
        }
        miniApp.executeAppServiceJson(new IGZLResultCallback2<String>() {
            @Override
            public void onSuccess(String result) {
                callback.callback(new GZLCheckResult<>(true, null));
            }

            @Override
            public void onFail(String result) {
                callback.callback(new GZLCheckResult<>(false, result));
            }
        });
    }
}
