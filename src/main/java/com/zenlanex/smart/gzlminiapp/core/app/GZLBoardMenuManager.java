package com.zenlanex.smart.gzlminiapp.core.app;

import com.zenlanex.smart.gzlminiapp.core.api.bean.GZLBoardItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The board menus of a mini-app: custom items (from the mini-app) and system items, each set for
 * one page or for all pages.
 */
public class GZLBoardMenuManager {

    /** Menu items by page path; the null key holds the items for all pages. */
    public static class BoardManager {
        private final Map<String, List<GZLBoardItem>> menus = new HashMap<>();

        public synchronized List<GZLBoardItem> getMenus(String pagePath) {
            List<GZLBoardItem> page = menus.get(pagePath);
            if (page != null) {
                return new ArrayList<>(page);
            }
            List<GZLBoardItem> all = menus.get(null);
            return all == null ? new ArrayList<>() : new ArrayList<>(all);
        }

        synchronized void reset(String pagePath, boolean onlyCurrent, List<GZLBoardItem> items) {
            if (onlyCurrent) {
                menus.put(pagePath, new ArrayList<>(items));
            } else {
                menus.clear();
                menus.put(null, new ArrayList<>(items));
            }
        }
    }

    private final BoardManager customBoardManager = new BoardManager();
    private final BoardManager systemBoardManager = new BoardManager();

    public static GZLBoardMenuManager newInstance() {
        return new GZLBoardMenuManager();
    }

    public BoardManager getCustomBoardManager() {
        return customBoardManager;
    }

    public BoardManager getSystemBoardManager() {
        return systemBoardManager;
    }

    public void resetBoardMenu(BoardManager manager, String pagePath, boolean onlyCurrent, List<GZLBoardItem> menus) {
        manager.reset(pagePath, onlyCurrent, menus);
    }
}
