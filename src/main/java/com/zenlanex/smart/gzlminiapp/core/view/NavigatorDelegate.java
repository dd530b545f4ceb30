package com.zenlanex.smart.gzlminiapp.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;

/**
 * Opens a mini-app's pages: each page is a GZLActivity started with the page's extras.
 */
public final class NavigatorDelegate {

    public static final String PAGE_ACTIVITY = "com.zenlanex.smart.gzlminiapp.core.view.GZLActivity";

    private NavigatorDelegate() {
    }

    /** The intent of a page screen of the mini-app. */
    public static Intent pageIntent(Context context, String miniAppId, String extraId, String pagePath, String pageId) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), PAGE_ACTIVITY);
        intent.putExtra("miniAppId", miniAppId);
        intent.putExtra("extraId", extraId);
        intent.putExtra("pagePath", pagePath);
        intent.putExtra("pageId", pageId);
        return intent;
    }

    /** Opens a page of the mini-app on top of the current screen. */
    public static void navigateTo(String miniAppId, String extraId, String pagePath, Boolean isFirstIn) {
        MiniApp miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId);
        Activity current = miniApp == null ? null : miniApp.getCurrentActivity();
        Context context = current != null ? current : GZLMiniAppUtil.getAppContext();
        String pageId = miniApp == null ? "0" : miniApp.productPageId(pagePath);
        Intent intent = pageIntent(context, miniAppId, extraId, pagePath, pageId);
        intent.putExtra("isFirstIn", Boolean.TRUE.equals(isFirstIn));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Closes the mini-app's other pages and opens the page. */
    public static void reLaunch(String miniAppId, String extraId, String pagePath, Boolean isFirstIn) {
        MiniApp miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId);
        Activity current = miniApp == null ? null : miniApp.getCurrentActivity();
        Context context = current != null ? current : GZLMiniAppUtil.getAppContext();
        String pageId = miniApp == null ? "0" : miniApp.productPageId(pagePath);
        Intent intent = pageIntent(context, miniAppId, extraId, pagePath, pageId);
        intent.putExtra("closeOthers", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
