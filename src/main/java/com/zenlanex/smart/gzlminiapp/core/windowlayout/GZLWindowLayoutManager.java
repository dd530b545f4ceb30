/*
 * Keeps one process-wide map from a mini-app's id and extra id to the int array getScreenWHDp
 * returns, filled by create and refreshed by windowInfoChange. Map access is synchronized on the
 * singleton, and windowInfoChange tells the mini-app's page to resize only when the stored array
 * actually differs.
 */
package com.zenlanex.smart.gzlminiapp.core.windowlayout;

import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The window size (dp) each mini-app's pages have; when it changes, the mini-app's current page
 * hears a resize.
 */
public final class GZLWindowLayoutManager {

    private static final GZLWindowLayoutManager INSTANCE = new GZLWindowLayoutManager();

    private final Map<String, int[]> sizes = new HashMap<>();

    private GZLWindowLayoutManager() {
    }

    public static GZLWindowLayoutManager instance() {
        return INSTANCE;
    }

    private static String key(String miniAppId, String extraId) {
        // A null extraId gives the same key as an empty one, e.g. ("a", null) gives "a#".
        return miniAppId + "#" + (extraId == null ? "" : extraId);
    }

    public synchronized void create(String miniAppId, String extraId) {
        sizes.put(key(miniAppId, extraId), GZLMiniAppUtil.getScreenWHDp(GZLMiniAppUtil.getAppContext()));
    }

    /**
     * Null until create or windowInfoChange ran for this key; the stored array itself is returned.
     */
    public synchronized int[] getWindowSize(String miniAppId, String extraId) {
        return sizes.get(key(miniAppId, extraId));
    }

    public void windowInfoChange(String miniAppId, String extraId) {
        int[] now = GZLMiniAppUtil.getScreenWHDp(GZLMiniAppUtil.getAppContext());
        int[] before;
        synchronized (this) {
            // The new size is stored and the old one read in one locked step; the resize call
            // below runs outside the lock.
            before = sizes.put(key(miniAppId, extraId), now);
        }
        // A first call with no stored size differs from the new one and so still triggers a
        // resize.
        if (Arrays.equals(before, now)) {
            return;
        }
        MiniApp miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId);
        if (miniApp != null) {
            miniApp.onPageResize(miniApp.getIProductPageId());
        }
    }
}
