package com.calverex.smart.plugin.tunibaseminiprogrammanager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppBasePluginService;
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniWidgetService;
import com.zenlanex.smart.gzlminiapp.open.callback.IMiniAppResultCallback;
import com.zenlanex.smart.gzlminiapp.open.callback.MiniAppResultCallback;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.plugin.tunibaseminiprogrammanager.bean.MiniWidgetDeploysBean;
import com.calverex.smart.plugin.tunibaseminiprogrammanager.bean.MiniWidgetDialogBean;
import com.calverex.smart.plugin.tunibaseminiprogrammanager.bean.ToMiniProgramBean;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.utilscore.logger.ThingLogUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * TUNIBaseMiniProgramManager Manager
 */
public class TUNIBaseMiniProgramManager extends ThingBaseUniPlugin implements ITUNIBaseMiniProgramManagerSpec {


    /**
     * Maps a dialogId to its shown widget dialog; an entry is added once a dialog with a non-null
     * id is created, and removed by dismissMiniWidget or by the dialog's dismiss listener.
     */
    private Map<String, Dialog> mWidgetDialogMap = new ConcurrentHashMap<>();
    /**
     * Ids registered through onWidgetDismiss; only these produce a widgetDismiss event when their
     * dialog closes.
     */
    private Set<String> dismissListeners = new HashSet<>();
    /**
     * Ids whose dismiss was requested while no dialog was stored; openMiniWidget consumes an entry
     * to cancel or close the dialog and report INTERNAL_ERROR.
     */
    private Set<String> pendingDismissDialogIds = new HashSet<>();


    //小程序service
    private final AbsMiniAppBasePluginService basePluginService = (AbsMiniAppBasePluginService) MicroContext.findServiceByInterface(AbsMiniAppBasePluginService.class.getName());

    public TUNIBaseMiniProgramManager(TUNIContext uniContext) {
        super(uniContext);
    }

    /**
     * 打开小程序
     *
     * @param toMiniProgramBean
     * @param success
     * @param fail
     */
    @Override
    public void navigateToMiniProgram(ToMiniProgramBean toMiniProgramBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // The service is looked up once at construction, so if it was absent every call here fails
        // with UNDEFINED_SERVICE_ERROR.
        if (basePluginService != null) {
            // The caller's bean is changed in place; ignoreAiPtChannelCache becomes true only when
            // aiPtType equals "preview", and false when aiPtType is null.
            if (toMiniProgramBean.extraData == null) {
                toMiniProgramBean.extraData = new HashMap<>();
            }
            // aiChannel
            toMiniProgramBean.extraData.put("aiPtChannel", toMiniProgramBean.aiPtChannel);

            // ai type
            toMiniProgramBean.extraData.put("ignoreAiPtChannelCache", TextUtils.equals("preview", toMiniProgramBean.aiPtType));

            // The launch result is mapped onto the plugin callbacks: success gets no payload, and
            // the service's error is passed on to fail.
            basePluginService.navigateToMiniProgram(getUniContext(), toMiniProgramBean.appId,
                    toMiniProgramBean.path, toMiniProgramBean.extraData, toMiniProgramBean.envVersion, toMiniProgramBean.shortLink, toMiniProgramBean.position, new MiniAppResultCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            TUNIResultUtil.success(success);
                        }

                        @Override
                        public void onFail(TUNIPluginError error) {
                            TUNIResultUtil.error(fail, error);
                        }
                    });
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.UNDEFINED_SERVICE_ERROR, "-1", "Service is null");
        }
    }

    /**
     * 打开小部件
     *
     * @param deploys
     * @param success
     * @param fail
     */
    @Override
    public void openMiniWidget(MiniWidgetDeploysBean deploys, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // appId is the only required field; null or empty fails synchronously with LACK_OF_PARAM
        // before any UI work.
        if (TextUtils.isEmpty(deploys.appId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        // URL building, service lookup and dialog creation run later on the UI executor, so this
        // method returns before success or fail is called.
        ThreadEnv.ui().execute(new Runnable() {
            @Override
            public void run() {
                String urlStr = String.format("godzilla://%s", deploys.appId);
                if (!TextUtils.isEmpty(deploys.pagePath)) {
                    urlStr = String.format("%s/%s", urlStr, deploys.pagePath);
                }

                // Optional parameters are added only when non-empty (versionType only when
                // non-null), each preceded by "&" once the builder already holds text.
                StringBuilder queryStr = new StringBuilder();
                if (!TextUtils.isEmpty(deploys.deviceId)) {
                    queryStr.append(String.format("miniDeviceId=%s", deploys.deviceId));
                }
                if (!TextUtils.isEmpty(deploys.groupId)) {
                    if (queryStr.length() > 0) {
                        queryStr.append("&");
                    }
                    queryStr.append(String.format("miniGroupId=%s", deploys.groupId));
                }

                if (!TextUtils.isEmpty(deploys.style)) {
                    if (queryStr.length() > 0) {
                        queryStr.append("&");
                    }
                    queryStr.append(String.format("miniWidgetStyle=%s", deploys.style));
                }

                if (!TextUtils.isEmpty(deploys.version)) {
                    if (queryStr.length() > 0) {
                        queryStr.append("&");
                    }
                    queryStr.append(String.format("miniAppVersion=%s", deploys.version));
                }

                if (deploys.versionType != null) {
                    if (queryStr.length() > 0) {
                        queryStr.append("&");
                    }
                    queryStr.append(String.format("miniVersionType=%s", deploys.versionType));
                }

                // autoCache, position and autoDismiss are always added, formatted with %s whatever
                // their value; after miniAutoCache the builder is non-empty, so the checks before
                // the last two always add "&".
                if (queryStr.length() > 0) {
                    queryStr.append("&");
                }
                queryStr.append(String.format("miniAutoCache=%s", deploys.autoCache));

                if (queryStr.length() > 0) {
                    queryStr.append("&");
                }
                queryStr.append(String.format("miniPosition=%s", deploys.position));

                if (queryStr.length() > 0) {
                    queryStr.append("&");
                }
                queryStr.append(String.format("miniAutoDismiss=%s", deploys.autoDismiss));

                String finalUrl;
                if (urlStr.contains("?")) {
                    finalUrl = queryStr.insert(0, urlStr + "&").toString();
                } else {
                    finalUrl = queryStr.insert(0, urlStr + "?").toString();
                }

                // The widget service is looked up on each open, unlike basePluginService, which is
                // fixed at construction.
                AbsMiniWidgetService miniWidgetService = (AbsMiniWidgetService)
                        MicroServiceManager.getInstance().findServiceByInterface(AbsMiniWidgetService.class.getName());

                // A missing context, activity or widget service are all reported the same way, as
                // ACTIVITY_IS_INVALID.
                if (getUniContext() == null || getUniContext().getActivity() == null || miniWidgetService == null) {
                    TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
                    return;
                }

                // Check if dismiss was requested before dialog creation
                if (pendingDismissDialogIds.remove(deploys.dialogId)) {
                    // The pending id is consumed here, so a later open with the same id proceeds;
                    // a null dialogId never matches, because dismissMiniWidget rejects empty ids.
                    TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
                    return;
                }

                miniWidgetService.showMiniWidgetDialog(getUniContext().getActivity(), finalUrl, new IMiniAppResultCallback<Dialog>() {
                    @Override
                    public void result(Dialog result) {
                        // When no dialog is produced, any pending dismiss for the id is dropped so
                        // that it cannot cancel a later open with the same id.
                        if (result == null) {
                            pendingDismissDialogIds.remove(deploys.dialogId);
                            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
                            return;
                        }

                        // A dialog with a dialogId is stored before the listener is set and before the
                        // second pending check, so a dismiss arriving from now on finds it in the map.
                        if (deploys.dialogId != null) {
                            // Reusing an id replaces the dialog stored under it.
                            mWidgetDialogMap.put(deploys.dialogId, result);
                        }

                        // This listener runs for every close, whether by the user, by
                        // dismissMiniWidget or by the cancel branch below.
                        result.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface di) {
                                // Clears both the map entry and any pending id, so neither
                                // outlives the dialog.
                                if (deploys.dialogId != null) {
                                    mWidgetDialogMap.remove(deploys.dialogId);
                                }
                                pendingDismissDialogIds.remove(deploys.dialogId);

                                // The registration is not removed by the event; it stays until
                                // offWidgetDismiss, so a later dialog with the same id also
                                // reports.
                                if (dismissListeners.contains(deploys.dialogId)) {
                                    MiniWidgetDialogBean dialogContext = new MiniWidgetDialogBean();
                                    dialogContext.dialogId = deploys.dialogId;
                                    // Sends the event through TUNIEventBus with the id.
                                    widgetDismiss(dialogContext);
                                }
                            }
                        });

                        // Check if dismiss was requested during dialog creation
                        if (pendingDismissDialogIds.remove(deploys.dialogId)) {
                            // The dismiss arrived after showMiniWidgetDialog was called but before
                            // this callback, so the new dialog is closed and the caller gets
                            // INTERNAL_ERROR; a dismiss after the map put above closes it directly
                            // and leaves nothing pending.
                            dismissWidgetDialog(result);
                            TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR);
                        } else {
                            // Success carries no payload.
                            TUNIResultUtil.success(success);
                        }
                    }
                });
            }
        });
    }

    /**
     * 关闭弹窗
     *
     * @param dialogContext
     * @param success
     * @param fail
     */
    @Override
    public void dismissMiniWidget(MiniWidgetDialogBean dialogContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // An empty id is rejected synchronously, which also keeps empty ids out of
        // pendingDismissDialogIds.
        if (TextUtils.isEmpty(dialogContext.dialogId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        ThreadEnv.ui().execute(new Runnable() {
            @Override
            public void run() {
                // Removing instead of reading means this path dismisses a given stored dialog at
                // most once.
                DialogInterface dialog = mWidgetDialogMap.remove(dialogContext.dialogId);
                if (dialog == null) {
                    // No dialog is stored yet, so the id is kept until openMiniWidget or a
                    // dismissal with this id consumes it.
                    pendingDismissDialogIds.add(dialogContext.dialogId);
                } else {
                    pendingDismissDialogIds.remove(dialogContext.dialogId);
                    dismissWidgetDialog(dialog);
                }
                // Success is reported in both branches, even when the dismiss was only recorded as
                // pending.
                TUNIResultUtil.success(success);
            }
        });
    }

    /**
     * 注册小部件关闭监听
     *
     * @param dialogContext
     * @param success
     * @param fail
     */
    @Override
    public void onWidgetDismiss(MiniWidgetDialogBean dialogContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(dialogContext.dialogId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        ThreadEnv.ui().execute(new Runnable() {
            @Override
            public void run() {
                // Registering the same id twice has the same effect as registering it once; a
                // single offWidgetDismiss removes it.
                dismissListeners.add(dialogContext.dialogId);
                TUNIResultUtil.success(success);
            }
        });
    }

    /**
     * 小部件关闭事件
     *
     * @param dialogContext
     */
    @Override
    public void widgetDismiss(MiniWidgetDialogBean dialogContext) {
        // Without a context the event is silently dropped.
        if (getUniContext() == null) return;
        // The event is sent under a fixed name, with the dialogId passed alongside the bean.
        TUNIEventBus.sendEvent(getUniContext(), "TUNIBaseMiniProgramManager.widgetDismiss", dialogContext.dialogId, dialogContext);
    }

    /**
     * 注销小部件关闭监听
     * 
     * @param dialogContext
     * @param success
     * @param fail
     */
    @Override
    public void offWidgetDismiss(MiniWidgetDialogBean dialogContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(dialogContext.dialogId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        ThreadEnv.ui().execute(new Runnable() {
            @Override
            public void run() {
                // Removing an id that was never registered still reports success.
                dismissListeners.remove(dialogContext.dialogId);
                TUNIResultUtil.success(success);
            }
        });
    }

    /**
     * Exceptions from dismiss are logged and swallowed, so callers go on to report their results.
     */
    private void dismissWidgetDialog(DialogInterface dialogInterface) {
        try {
            dialogInterface.dismiss();
        } catch (Exception e) {
            ThingLogUtil.e("TUNIBaseMiniProgramManager", "dismissWidgetDialog failed", e);
        }
    }
}
