/*
 * Keeps one process-wide toolbar hub: callers get it from getDefault, store a
 * ThingHomeToolbarConfig through setConfig for later reads, and register an IMenuClickProcessor
 * that goToAddDevice hands the add-device action to.
 */
package com.calverex.smart.custom.toolbar;

import android.view.MenuItem;

public class ThingHomeToolbar {
    private IMenuClickProcessor menuClickImpl;

    private ThingHomeToolbarConfig toolbarConfig;
    public void setConfig(ThingHomeToolbarConfig config) {
        toolbarConfig = config;
    }
    public ThingHomeToolbarConfig getConfig() {
        return toolbarConfig;
    }
    private ThingHomeToolbar() {
    }

    public interface OnMenuClickCallback {
        void onMenuItemClick(MenuItem item);
    }

    public void goToAddDevice(){
        // If no processor has been registered, the call does nothing.
        if (menuClickImpl != null) {
            menuClickImpl.onMenuAddDeviceClick();
        }
    }

    /**
     * The holder class is first initialized on the first getDefault call, so the instance is
     * created lazily and, by JVM class-initialization rules, once.
     */
    private static class InstanceHolder {
        private static final ThingHomeToolbar mInstance = new ThingHomeToolbar();
    }

    public static ThingHomeToolbar getDefault() {
        return InstanceHolder.mInstance;
    }

    public interface IMenuClickProcessor {
        void onMenuAddDeviceClick();
    }

    public void setMenuClickProcessor(IMenuClickProcessor menuClickProcessor) {
        this.menuClickImpl = menuClickProcessor;
    }
}
