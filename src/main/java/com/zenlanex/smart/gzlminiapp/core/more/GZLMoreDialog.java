/*
 * Builds the board items and their display titles with two static helpers that GZLDropDownMore
 * shares, then shows them in an AlertDialog whose clicks become MoreEventType events carrying the
 * item's key; the dialog is kept for getDialog.
 */
package com.zenlanex.smart.gzlminiapp.core.more;

import android.app.Activity;
import android.app.AlertDialog;

import com.zenlanex.smart.gzlminiapp.core.api.bean.GZLBoardItem;
import com.zenlanex.smart.gzlminiapp.core.app.GZLBoardMenuManager;
import com.zenlanex.smart.gzlminiapp.core.app.IGZLBoardRedBotManger;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.constants.MoreEventType;

import java.util.ArrayList;
import java.util.List;

/**
 * The board of a mini-app page: its custom menu items, then the system ones; an item with a red
 * dot is marked. A chosen item goes to the mini-app as a "more" event of its key.
 */
public class GZLMoreDialog {

    /**
     * Appended to a title whose red dot is shown; the leading space separates it from the text.
     */
    static final String RED_DOT = " \u25CF";

    private final Activity activity;
    private final MiniApp miniApp;
    private final String pagePath;
    private AlertDialog dialog;

    public GZLMoreDialog(Activity activity, MiniApp miniApp, String pagePath) {
        this.activity = activity;
        this.miniApp = miniApp;
        this.pagePath = pagePath;
    }

    /** The items of the page's board, custom first. */
    static List<GZLBoardItem> items(MiniApp miniApp, String pagePath) {
        List<GZLBoardItem> items = new ArrayList<>();
        if (miniApp == null) {
            return items;
        }
        GZLBoardMenuManager menus = miniApp.getBoardMenuManager();
        items.addAll(menus.getCustomBoardManager().getMenus(pagePath));
        items.addAll(menus.getSystemBoardManager().getMenus(pagePath));
        return items;
    }

    static String[] titles(MiniApp miniApp, String pagePath, List<GZLBoardItem> items) {
        IGZLBoardRedBotManger redBots = miniApp == null ? null : miniApp.getBoardRedBotManager();
        String[] titles = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            GZLBoardItem item = items.get(i);
            // A dot needs a red-dot manager, an item key and a page path; missing any of these
            // leaves the title unmarked.
            boolean dot = redBots != null && item.getKey() != null && pagePath != null && redBots.isRedBotShown(item.getKey(), pagePath);
            // A null title falls back to the key, e.g. key share with no title and a dot gives
            // share followed by RED_DOT.
            titles[i] = (item.getTitle() == null ? item.getKey() : item.getTitle()) + (dot ? RED_DOT : "");
        }
        return titles;
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        List<GZLBoardItem> items = items(miniApp, pagePath);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The board title is used unless it is null or the hide flag is set, in which case the
        // mini-app name is; without a mini-app there is no title.
        if (miniApp != null && miniApp.getBoardTitle() != null && !miniApp.isHideBoardTitleIcon()) {
            builder.setTitle(miniApp.getBoardTitle());
        } else if (miniApp != null) {
            builder.setTitle(miniApp.getMiniAppName());
        }
        builder.setItems(titles(miniApp, pagePath, items), (d, which) -> {
            if (miniApp != null) {
                miniApp.onMoreEvent(new MoreEventType(items.get(which).getKey()));
            }
        });
        dialog = builder.show();
    }

    /**
     * Null until show has built a dialog, including when show returned early.
     */
    public AlertDialog getDialog() {
        return dialog;
    }
}
