/*
 * Receives GZLLifecycleManager's foreground and background events, with the Activity concerned.
 */
package com.zenlanex.smart.gzlminiapp.core.api.lifecycle;

import android.app.Activity;

public interface OnApplicationStatusChangedListener {

    void onForeground(Activity activity);

    void onBackground(Activity activity);
}
