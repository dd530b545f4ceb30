/*
 * Builds a PopupMenu under the anchor from the same items and titles GZLMoreDialog produces, and
 * sends the chosen item's key to the mini-app as a MoreEventType.
 */
package com.zenlanex.smart.gzlminiapp.core.more;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.zenlanex.smart.gzlminiapp.core.api.bean.GZLBoardItem;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.constants.MoreEventType;

import java.util.List;

/**
 * The board of a mini-app page as a menu that drops down from the three dots.
 */
public class GZLDropDownMore {

    private final Activity activity;
    private final MiniApp miniApp;
    private final String pagePath;

    public GZLDropDownMore(Activity activity, MiniApp miniApp, String pagePath) {
        this.activity = activity;
        this.miniApp = miniApp;
        this.pagePath = pagePath;
    }

    public void show(View anchor) {
        // Nothing shows for a missing or finishing activity or a missing anchor.
        if (activity == null || activity.isFinishing() || anchor == null) {
            return;
        }
        List<GZLBoardItem> items = GZLMoreDialog.items(miniApp, pagePath);
        String[] titles = GZLMoreDialog.titles(miniApp, pagePath, items);
        PopupMenu popup = new PopupMenu(activity, anchor);
        for (int i = 0; i < titles.length; i++) {
            // Each entry's id and order are its index, so a click maps back by id: the third title
            // has id 2 and sends the key of items.get(2).
            popup.getMenu().add(Menu.NONE, i, i, titles[i]);
        }
        popup.setOnMenuItemClickListener(item -> {
            if (miniApp != null) {
                miniApp.onMoreEvent(new MoreEventType(items.get(item.getItemId()).getKey()));
            }
            return true;
        });
        popup.show();
    }
}
