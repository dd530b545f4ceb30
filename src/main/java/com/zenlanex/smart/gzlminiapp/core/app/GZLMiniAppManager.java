/*
 * A process-wide registry of mini-apps keyed by app id plus extra id. It also tracks which keys
 * are still being prepared, which mini-app is current, and the messages a parent queued for a
 * child that has not loaded yet. createMiniApp only builds an instance; addMiniApp registers it
 * and ends its preparing state. Parent and child links are kept in each MiniApp's RelationInfo and
 * resolved back to instances through this registry.
 */
package com.zenlanex.smart.gzlminiapp.core.app;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.core.bean.RelationInfo;
import com.zenlanex.smart.gzlminiapp.webview.service.GZLServiceEnvironment;
import com.zenlanex.smart.gzlminiapp.webview.web.WebViewPageManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The running mini-apps, by app id and extra id (a device id for panels): creates them, knows the
 * current one, their parent/child relations and the messages kept for a child that has not
 * loaded yet.
 */
public class GZLMiniAppManager {

    private static final GZLMiniAppManager INSTANCE = new GZLMiniAppManager();

    /**
     * Insertion order is kept, and replacing a value under an existing key keeps that key's place,
     * so the app-id-only lookup sees entries in their first-registered order.
     */
    private final Map<String, MiniApp> miniApps = new LinkedHashMap<>();
    private final Set<String> preparing = new HashSet<>();
    /**
     * Queues are keyed by the parent's key, not the child's, so a parent holds one queue whatever
     * child it opens.
     */
    private final Map<String, List<String>> childData = new LinkedHashMap<>();
    private MiniApp curMiniApp;

    public static GZLMiniAppManager getInstance() {
        return INSTANCE;
    }

    private static String key(String miniAppId, String extraId) {
        // Example: ("a", null) and ("a", "") both give "a#", so they name the same entry.
        return miniAppId + "#" + (extraId == null ? "" : extraId);
    }

    public synchronized MiniApp createMiniApp(String miniAppId, String channelId, boolean ignoreAiPtChannelCache,
                                              int devType, String productId) {
        // Each call builds a fresh engine and page manager; the instance is not findable until
        // addMiniApp registers it.
        MiniApp miniApp = new MiniApp(GZLServiceEnvironment.createWrapperV8Engine(), new WebViewPageManager());
        miniApp.setMiniAppId(miniAppId);
        miniApp.setChannelId(channelId);
        miniApp.setIgnoreAiPtChannelCache(ignoreAiPtChannelCache);
        miniApp.setDevType(devType);
        miniApp.setProductId(productId);
        return miniApp;
    }

    /** Makes the mini-app known under its (current) app id and extra id. */
    public synchronized void addMiniApp(MiniApp miniApp) {
        // The key comes from the ids at this moment: a mini-app already under the same key is
        // replaced, and an instance whose ids change later stays filed under the old key until it
        // is added again.
        String key = key(miniApp.getMiniAppId(), miniApp.getExtraId());
        miniApps.put(key, miniApp);
        preparing.remove(key);
    }

    public synchronized void removeMiniApp(MiniApp miniApp) {
        // Removes a single entry holding this exact instance; the preparing set and queued child
        // messages are left as they are.
        miniApps.values().remove(miniApp);
        if (curMiniApp == miniApp) {
            curMiniApp = null;
        }
    }

    public synchronized MiniApp getMiniApp(String miniAppId, String extraId) {
        return miniApps.get(key(miniAppId, extraId));
    }

    public synchronized MiniApp getMiniApp(String miniAppId) {
        // A linear scan that ignores extra id, so when one app id runs under several extra ids,
        // the first in insertion order is returned.
        for (MiniApp miniApp : miniApps.values()) {
            if (TextUtils.equals(miniApp.getMiniAppId(), miniAppId)) {
                return miniApp;
            }
        }
        return null;
    }

    public synchronized List<MiniApp> getMiniApps() {
        return new ArrayList<>(miniApps.values());
    }

    /** Running: opened and not released, or being prepared (and relaunch not asked for). */
    public synchronized boolean isMiniAppRunning(String miniAppId, String extraId, String relaunch) {
        // Any non-empty relaunch value reports not running, whatever the registry holds.
        if (!TextUtils.isEmpty(relaunch)) {
            return false;
        }
        String key = key(miniAppId, extraId);
        MiniApp miniApp = miniApps.get(key);
        // Example: a key marked preparing counts as running even with no registered instance; a
        // registered instance counts only if it is not released and has a current activity.
        return preparing.contains(key) || (miniApp != null && !miniApp.isRelease() && miniApp.getCurrentActivity() != null);
    }

    public synchronized void setMiniAppPreparing(String miniAppId, String extraId, String relaunch) {
        preparing.add(key(miniAppId, extraId));
    }

    public synchronized void clearPreparing(String miniAppId, String extraId) {
        preparing.remove(key(miniAppId, extraId));
    }

    public synchronized void setCurMiniApp(MiniApp miniApp) {
        curMiniApp = miniApp;
    }

    public synchronized MiniApp getCurMiniApp() {
        return curMiniApp;
    }

    /** A mini-app opened from another one names its parent in the bundle. */
    public void parseRelationMiniApp(MiniApp miniApp, Bundle bundle) {
        // A non-empty parent app id is required; a missing parentExtraId is stored as null, which
        // maps to an empty extra id in the key.
        if (bundle == null || TextUtils.isEmpty(bundle.getString("parentMiniAppId"))) {
            return;
        }
        RelationInfo relation = miniApp.getRelationInfo();
        relation.setParentMiniAppId(bundle.getString("parentMiniAppId"));
        relation.setParentExtraId(bundle.getString("parentExtraId"));
        // The child's parent link is stored even when that parent is not registered; the parent's
        // child link is written only when the parent is found, and it replaces any earlier child.
        MiniApp parent = getMiniApp(relation.getParentMiniAppId(), relation.getParentExtraId());
        if (parent != null) {
            parent.getRelationInfo().setChildMiniAppId(miniApp.getMiniAppId());
            parent.getRelationInfo().setChildExtraId(miniApp.getExtraId());
        }
    }

    public MiniApp getParentMiniApp(MiniApp miniApp) {
        RelationInfo relation = miniApp.getRelationInfo();
        // Only the parent app id is tested for null; a null extra id still resolves, to the key
        // with an empty extra id.
        return relation.getParentMiniAppId() == null ? null
                : getMiniApp(relation.getParentMiniAppId(), relation.getParentExtraId());
    }

    public MiniApp getChildMiniApp(MiniApp miniApp) {
        RelationInfo relation = miniApp.getRelationInfo();
        return relation.getChildMiniAppId() == null ? null
                : getMiniApp(relation.getChildMiniAppId(), relation.getChildExtraId());
    }

    /** A message from a parent to its child that is not there yet. */
    public synchronized void cacheToChildData(String parentMiniAppId, String parentExtraId, String message) {
        String key = key(parentMiniAppId, parentExtraId);
        List<String> list = childData.get(key);
        if (list == null) {
            list = new ArrayList<>();
            childData.put(key, list);
        }
        list.add(message);
    }

    /** A child whose service has loaded gets the messages its parent sent meanwhile. */
    public void sendCachedDataToSelf(MiniApp miniApp) {
        MiniApp parent = getParentMiniApp(miniApp);
        // Without a registered parent nothing is delivered, and any queue stays in place.
        if (parent == null) {
            return;
        }
        List<String> messages;
        synchronized (this) {
            // Removing the queue under the lock hands each message out once; delivery then runs
            // outside the lock, so the callbacks don't hold up other threads.
            messages = childData.remove(key(parent.getMiniAppId(), parent.getExtraId()));
        }
        if (messages != null) {
            for (String message : messages) {
                miniApp.appChannelMessageCallback(message);
            }
        }
    }

    /** Closes and forgets every mini-app. */
    public void clear() {
        List<MiniApp> all;
        synchronized (this) {
            // Entries are taken and all state is reset under the lock, then each mini-app is
            // unloaded outside it, so unload code that calls back into the manager finds nothing
            // stale and doesn't hold the lock.
            all = new ArrayList<>(miniApps.values());
            miniApps.clear();
            preparing.clear();
            childData.clear();
            curMiniApp = null;
        }
        for (MiniApp miniApp : all) {
            miniApp.appOnUnload();
        }
    }
}
