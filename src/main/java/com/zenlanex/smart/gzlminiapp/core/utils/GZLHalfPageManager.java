package com.zenlanex.smart.gzlminiapp.core.utils;

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The half-screen pages a mini-app has open, by page id.
 */
public class GZLHalfPageManager {

    private final MiniApp miniApp;
    private final List<String> pageIds = new ArrayList<>();

    public GZLHalfPageManager(MiniApp miniApp) {
        this.miniApp = miniApp;
    }

    public void add(String pageId) {
        pageIds.add(pageId);
    }

    public boolean contains(String pageId) {
        return pageIds.contains(pageId);
    }

    public void clear() {
        pageIds.clear();
    }
}
