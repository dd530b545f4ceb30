package com.zenlanex.smart.gzlminiapp.core.sandbox;

import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppPackage;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.constants.ResourceDownloadType;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;

import java.io.File;

/**
 * Each mini-app's folders in the app's files: its packages, a common folder and the user's temp,
 * cache and data folders.
 */
public final class GZLSandboxMiniApp {

    private static final GZLSandboxMiniApp INSTANCE = new GZLSandboxMiniApp();

    private GZLSandboxMiniApp() {
    }

    public static GZLSandboxMiniApp getInstance() {
        return INSTANCE;
    }

    public File getRoot() {
        return new File(GZLMiniAppUtil.getApplication().getFilesDir(), "gzl_miniapp");
    }

    private String dir(String... parts) {
        File f = getRoot();
        for (String p : parts) {
            f = new File(f, p);
        }
        f.mkdirs();
        return f.getAbsolutePath();
    }

    public String getPackageRoot() {
        return dir("packages");
    }

    public String getFrameworkRoot() {
        return dir("framework");
    }

    public String getCommonDir(String appId) {
        return dir("common", appId);
    }

    public String getUserPathRoot(String appId) {
        return dir("user", appId);
    }

    public String getUserTempPath(String appId) {
        return dir("user", appId, "temp");
    }

    public String getUserDataPath(String appId) {
        return dir("user", appId, "data");
    }

    public String getUserCachePath(String appId) {
        return dir("user", appId, "cache");
    }

    /**
     * The folder of a mini-app's or a function app's package, where its page resources are; the
     * unpacked copy named by randomNumber when the package was checked into one.
     */
    public String getResourceDirByPkgType(ResourceDownloadType type, MiniAppInfo info, String randomNumber) {
        String dir = GZLMiniAppPackage.getMiniAppPackageDirPath(info);
        if (randomNumber != null && !randomNumber.isEmpty() && new File(dir, randomNumber).isDirectory()) {
            return new File(dir, randomNumber).getAbsolutePath();
        }
        return dir;
    }
}
