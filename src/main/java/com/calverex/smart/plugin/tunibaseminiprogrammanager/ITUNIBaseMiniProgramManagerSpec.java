/*
 * Calls from a mini-app to open another mini-app, to open or close widget dialogs, and to deal
 * with a dialog's dismissal, the latter addressed by a dialog context. Each call answers through a
 * success or a fail callback, except widgetDismiss, which takes none.
 */
package com.calverex.smart.plugin.tunibaseminiprogrammanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunibaseminiprogrammanager.bean.MiniWidgetDeploysBean;
import com.calverex.smart.plugin.tunibaseminiprogrammanager.bean.MiniWidgetDialogBean;
import com.calverex.smart.plugin.tunibaseminiprogrammanager.bean.ToMiniProgramBean;

/**
 * The mini-app's calls to open another mini-app and to show or close widget dialogs.
 */
public interface ITUNIBaseMiniProgramManagerSpec {

    /**
     * Opens the mini-app that the bean describes.
     */
    void navigateToMiniProgram(ToMiniProgramBean toMiniProgramBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Opens a widget dialog from the deploys bean.
     */
    void openMiniWidget(MiniWidgetDeploysBean deploys, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Closes the widget dialog that the dialog context names.
     */
    void dismissMiniWidget(MiniWidgetDialogBean dialogContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void onWidgetDismiss(MiniWidgetDialogBean dialogContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The only call without callbacks, so its caller hears no outcome.
     */
    void widgetDismiss(MiniWidgetDialogBean dialogContext);

    void offWidgetDismiss(MiniWidgetDialogBean dialogContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);
}
