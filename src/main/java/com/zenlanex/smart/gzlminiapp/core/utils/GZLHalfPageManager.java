package com.zenlanex.smart.gzlminiapp.core.utils;

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;

import com.zenlanex.smart.gzlminiapp.core.view.GZLBaseActivityZero;

import java.lang.ref.WeakReference;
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
        screens.clear();
    }

    /** The page screens of the mini-app in the order they opened, each with its page type ("full", "half"). */
    private final List<Object[]> screens = new ArrayList<>();

    public synchronized void putPageType(GZLBaseActivityZero activity) {
        screens.add(new Object[]{new WeakReference<>(activity), activity.getPageType()});
    }

    public synchronized void removePageType(GZLBaseActivityZero activity) {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Object target = ((WeakReference<?>) screens.get(i)[0]).get();
            if (target == activity || target == null) {
                screens.remove(i);
            }
        }
    }

    /** The last page screen still open is a half page. */
    public synchronized boolean isLastPageHalf() {
        return !screens.isEmpty() && "half".equals(screens.get(screens.size() - 1)[1]);
    }
}
