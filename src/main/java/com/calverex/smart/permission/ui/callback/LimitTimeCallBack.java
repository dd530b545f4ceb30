package com.calverex.smart.permission.ui.callback;

/**
 * Hears whether a scene's request was held back because it was asked too recently.
 */
public interface LimitTimeCallBack {

    void onLimitTime(boolean limited);
}
