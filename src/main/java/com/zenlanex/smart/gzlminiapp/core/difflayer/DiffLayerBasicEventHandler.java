/*
 * Queues native-view calls for each mini-app in a single shared instance and passes them to the
 * page's diff layer. handleEvent appends each call and, if the page is already registered, posts
 * to the main thread so a resumed page pulls its calls at once. Other calls wait until takeEvents
 * asks for that page id. All methods lock the instance, which guards both maps together.
 */
package com.zenlanex.smart.gzlminiapp.core.difflayer;

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.difflayer.bean.NativeInvokeMetaData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the native-view calls of each mini-app's pages until the page's native views take them;
 * release drops a mini-app's.
 */
public final class DiffLayerBasicEventHandler {

    private static final DiffLayerBasicEventHandler INSTANCE = new DiffLayerBasicEventHandler();

    /**
     * Keyed by the MiniApp object through its equals and hashCode, unlike pageManagers, which is
     * keyed by id strings; each list keeps arrival order.
     */
    private final Map<MiniApp, List<NativeInvokeMetaData>> pending = new HashMap<>();

    private DiffLayerBasicEventHandler() {
    }

    public static DiffLayerBasicEventHandler getInstance() {
        return INSTANCE;
    }

    public synchronized void handleEvent(NativeInvokeMetaData data, MiniApp miniApp) {
        GZLLog.d("DiffLayer", "page " + data.getPageId() + " " + data.getType() + "." + data.getMethod());
        List<NativeInvokeMetaData> list = pending.get(miniApp);
        if (list == null) {
            list = new ArrayList<>();
            pending.put(miniApp, list);
        }
        list.add(data);
        // a page that shows takes the call at once
        DiffLayerPageManager manager = pageManagers.get(key(miniApp.getMiniAppId(), miniApp.getExtraId()));
        DiffLayerPage page = manager == null ? null : manager.getDiffLayerPage(data.getPageId());
        if (page != null) {
            // The page check runs on the main thread after this lock is released; a paused page
            // gets its calls later from its own onResume.
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                if (page.isResumed()) {
                    page.takeInvokes();
                }
            });
        }
    }

    public synchronized List<NativeInvokeMetaData> takeEvents(MiniApp miniApp, String pageId) {
        List<NativeInvokeMetaData> taken = new ArrayList<>();
        List<NativeInvokeMetaData> list = pending.get(miniApp);
        if (list != null) {
            // Iterates over a copy so removing from the live list does not throw
            // ConcurrentModificationException; calls for other pages stay queued in their order.
            for (NativeInvokeMetaData d : new ArrayList<>(list)) {
                if (pageId.equals(d.getPageId())) {
                    taken.add(d);
                    list.remove(d);
                }
            }
        }
        return taken;
    }

    public synchronized void release(MiniApp miniApp) {
        pending.remove(miniApp);
        pageManagers.remove(key(miniApp.getMiniAppId(), miniApp.getExtraId()));
    }

    private final Map<String, DiffLayerPageManager> pageManagers = new HashMap<>();

    private static String key(String miniAppId, String extraId) {
        // A null extra id becomes an empty suffix, so app "a" with a null extra id gets the key
        // "a#".
        return miniAppId + "#" + (extraId == null ? "" : extraId);
    }

    /** The diff layers of a mini-app's pages; null until created. */
    public synchronized DiffLayerPageManager getDiffLayerPageManager(String miniAppId, String extraId) {
        return pageManagers.get(key(miniAppId, extraId));
    }

    /**
     * Replaces, without releasing, any manager already stored under the same key.
     */
    public synchronized DiffLayerPageManager createDiffLayerPageManager(MiniApp miniApp) {
        DiffLayerPageManager manager = new DiffLayerPageManager(miniApp);
        pageManagers.put(key(miniApp.getMiniAppId(), miniApp.getExtraId()), manager);
        return manager;
    }
}
