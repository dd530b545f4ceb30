package com.zenlanex.smart.gzlminiapp.open.api;

import android.app.Activity;
import android.app.Dialog;

import com.calverex.smart.api.service.MicroService;
import com.zenlanex.smart.gzlminiapp.open.callback.IMiniAppResultCallback;

/**
 * Shows mini-app widgets in dialogs.
 */
public abstract class AbsMiniWidgetService extends MicroService {

    /** Shows the widget that the godzilla:// url names; the callback gets the dialog, or null. */
    public abstract void showMiniWidgetDialog(Activity activity, String url, IMiniAppResultCallback<Dialog> callback);
}
