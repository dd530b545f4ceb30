package com.zenlanex.smart.gzlminiapp.core.service;

import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp;
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppClearCacheService;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * The container's part of the app's cache: the downloaded packages folder (the app's cache clearing
 * deletes its files, so a later launch downloads the package again), and each mini-app's cache and
 * temp folders, emptied by clearCache; the mini-apps' data folders stay.
 */
public class MiniAppClearCacheService extends AbsMiniAppClearCacheService {

    @Override
    public List<String> getCacheDir() {
        return Collections.singletonList(GZLSandboxMiniApp.getInstance().getPackageRoot());
    }

    @Override
    public void clearCache() {
        File[] users = new File(GZLSandboxMiniApp.getInstance().getRoot(), "user").listFiles();
        if (users == null) {
            return;
        }
        for (File user : users) {
            deleteChildren(new File(user, "cache"));
            deleteChildren(new File(user, "temp"));
        }
    }

    private static void deleteChildren(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteChildren(child);
            child.delete();
        }
    }
}
