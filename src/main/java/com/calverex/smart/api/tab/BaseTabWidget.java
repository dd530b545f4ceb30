package com.calverex.smart.api.tab;

/**
 * Base of the tabs: tells the change listener when the tab is entered and left.
 */
public abstract class BaseTabWidget implements ITabGetter {

    private ITabChangeListener changeListener;

    public void setChangeListener(ITabChangeListener listener) {
        this.changeListener = listener;
    }

    public void onEnter() {
        if (changeListener != null) {
            changeListener.onEnter(this);
        }
    }

    public void onLeave() {
        if (changeListener != null) {
            changeListener.onLeave(this);
        }
    }

    /**
     * Whether the shell pads the page below the status bar.
     */
    public boolean autoPadding() {
        return true;
    }

    /**
     * Which lifecycle callbacks the shell passes on to the page.
     */
    public int getDeliveryCallbacks() {
        return 0;
    }
}
