/*
 * Declares the home toolbar's menu service. Entries register by name and have their visibility
 * rechecked by name, with results heard through Boolean observers. The toolbar is inflated from
 * these entries. The AI and speech switches and routes sit beside them. The one-argument
 * visibility checks forward to the two-argument IMenuApi forms that subclasses implement.
 */
package com.calverex.smart.homepage.menu.api;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.calverex.smart.api.service.MicroService;

/**
 * The home toolbar's menu: entries registered by name, their views on the toolbar, and the AI and
 * speech entries' switches and routes.
 */
public abstract class AbsHomeMenuService extends MicroService implements IMenuApi {

    public abstract void registerMenuItem(IMenuItem item);

    public abstract void onContainerCreated(Context context, LifecycleOwner lifecycleOwner);

    public abstract void checkSpeech();

    public abstract boolean isAiAssistantEnabled();

    public abstract boolean isAiAssistantPullEnabled();

    public abstract boolean isAiChatEnabled();

    public abstract boolean isOldSpeechEnabled();

    public abstract boolean isAiShowInNav();

    public abstract boolean isAiPullEnabled();

    public abstract void routeToAiAssistant(Context context);

    public abstract void routeToAiChat(Context context);

    public abstract void routeToOldSpeech(Context context);

    public abstract int getAiAssistantImg();

    public abstract void setMenuDataSourceFactory(IMenuDataSourceFactory factory);

    /**
     * A shortcut with no extra data: the IMenuApi form receives null for the bundle.
     */
    public void checkMenuVisibility(String[] names) {
        checkMenuVisibility(names, null);
    }

    /**
     * The same forwarding as checkMenuVisibility, to the V2 check with a null bundle.
     */
    public void checkMenuVisibilityV2(String[] names) {
        checkMenuVisibilityV2(names, null);
    }

    /**
     * Observers are keyed by entry name and receive Boolean values.
     */
    public abstract void observe(String name, LifecycleOwner lifecycleOwner, Observer<Boolean> observer);

    public abstract void removeObserver(String name, Observer<Boolean> observer);

    public abstract void gotoMenuDetail(Context context, String name);

    public abstract void resetMenus();

    public abstract void inflateMenu(Context context, LifecycleOwner lifecycleOwner, Toolbar toolbar);
}
