package com.calverex.smart.ipc.panel.api.base.basemvp.livedata;

/**
 * An observer of a presenter's live data, handed to the presenter with each change it sees.
 */
public interface LiveDataObserver {
}
