/*
 * Loads a drawable, then looks up the mini-app through GZLMiniAppManager and takes its entry page
 * config. It parses that page's navigator bar text colour with GZLColorUtil and tints the drawable
 * with it. When any step finds nothing, the drawable is returned untinted.
 */
package com.zenlanex.smart.gzlminiapp.core.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.GZLMiniAppConfig;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppPageConfig;

/**
 * The container's icons, tinted with the text colour of the mini-app's entry page.
 */
public final class DrawableUtil {

    private DrawableUtil() {
    }

    public static Drawable getMiniAppDrawable(Context context, int resId, String miniAppId) {
        if (context == null) {
            return null;
        }
        Drawable drawable = context.getResources().getDrawable(resId, context.getTheme());
        if (drawable == null) {
            return null;
        }
        MiniApp miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId);
        GZLMiniAppConfig config = miniApp == null ? null : miniApp.getConfig();
        // A missing mini-app, config, pages map or entry page leaves page null, so no tint is
        // applied.
        MiniAppPageConfig page = config == null || config.getPages() == null ? null : config.getPages().get(config.getEntryPagePath());
        if (page != null) {
            // A colour that does not parse gives null, so the icon keeps its own colours.
            Integer color = GZLColorUtil.toColorInt(page.getNavigatorBarTextColor(miniAppId));
            if (color != null) {
                // mutate gives this drawable its own state, so the filter does not tint other
                // drawables loaded from the same resource.
                drawable = drawable.mutate();
                // SRC_IN keeps the icon's shape (its alpha) and paints every visible pixel in the
                // page colour.
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
        return drawable;
    }
}
