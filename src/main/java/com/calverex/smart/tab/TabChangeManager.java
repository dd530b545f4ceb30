/*
 * Fans tab enter and leave events out to every registered listener, in the order they were added.
 * The copy-on-write list lets a listener register or unregister during a dispatch without breaking
 * the loop. Such a change takes effect from the next event.
 */
package com.calverex.smart.tab;

import com.calverex.smart.api.tab.ITabChangeListener;
import com.calverex.smart.api.tab.ITabGetter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes each tab change to the registered listeners.
 */
class TabChangeManager implements ITabChangeListener {

    /**
     * Each loop walks a snapshot; a listener added twice is called twice.
     */
    private final List<ITabChangeListener> listeners = new CopyOnWriteArrayList<>();

    void registerTabChangeListener(ITabChangeListener listener) {
        listeners.add(listener);
    }

    void unregisterTabChangeListener(ITabChangeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onEnter(ITabGetter tab) {
        for (ITabChangeListener listener : listeners) {
            listener.onEnter(tab);
        }
    }

    @Override
    public void onLeave(ITabGetter tab) {
        for (ITabChangeListener listener : listeners) {
            listener.onLeave(tab);
        }
    }
}
