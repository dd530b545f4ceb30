/*
 * Holds one mini-app's DiffLayerPage objects by page id, with every method locked on this manager;
 * each page points back here, so its destroy removes it from the map.
 */
package com.zenlanex.smart.gzlminiapp.core.difflayer;

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;

import java.util.HashMap;
import java.util.Map;

/**
 * The diff layers of one mini-app's pages, by page id.
 */
public class DiffLayerPageManager {

    private final MiniApp miniApp;
    private final Map<String, DiffLayerPage> pages = new HashMap<>();

    DiffLayerPageManager(MiniApp miniApp) {
        this.miniApp = miniApp;
    }

    public synchronized DiffLayerPage getDiffLayerPage(String pageId) {
        return pages.get(pageId);
    }

    /**
     * Creating the same id again replaces the earlier page in the map.
     */
    public synchronized DiffLayerPage createDiffLayerPage(String pageId) {
        DiffLayerPage page = new DiffLayerPage(miniApp, pageId, this);
        pages.put(pageId, page);
        return page;
    }

    synchronized void remove(String pageId) {
        pages.remove(pageId);
    }
}
