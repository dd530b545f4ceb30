/*
 * Routes a mini-app's call to a native view on one of its pages. invoke checks the arguments and
 * finds the view through the process-wide DiffLayerBasicEventHandler, first by the mini-app's id
 * and extra id, then by page id and view id. It then hands the view an InvokeParams built from
 * apiName and params. The view answers through the success and fail callbacks it is given; this
 * class itself reports only missing arguments and an unknown view.
 */
package com.calverex.smart.plugin.tunidifflayermanager;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.BaseDiffLayerView;
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.bean.InvokeParams;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.channel.MiniAppContext;
import com.zenlanex.smart.gzlminiapp.core.difflayer.DiffLayerBasicEventHandler;
import com.zenlanex.smart.gzlminiapp.core.difflayer.DiffLayerPage;
import com.zenlanex.smart.gzlminiapp.core.difflayer.DiffLayerPageManager;

import java.util.Map;

/**
 * A mini-app's calls of the APIs of its pages' native views: invoke({pageId, viewId, apiName,
 * params}) runs the view's API on the main thread and answers with its result.
 */
public class TUNIDiffLayerManager extends ThingBaseUniPlugin {

    /**
     * Bound to the main looper so the view's API runs on the UI thread, whichever thread the
     * channel calls invoke on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TUNIDiffLayerManager(TUNIContext context) {
        super(context);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void invoke(JSONObject args, ITUNIChannelCallback<ThingPluginResult<Object>> success,
                       ITUNIChannelCallback<ThingPluginResult> fail) {
        String apiName = args.getString("apiName");
        // All three keys must be present, but only null is rejected, so an empty string passes
        // here and then fails the view lookup.
        if (apiName == null || args.getString("viewId") == null || args.getString("pageId") == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }
        BaseDiffLayerView view = findView(args.getString("pageId"), args.getString("viewId"));
        // Null covers every failed step of the lookup: a context that is not a MiniAppContext, no
        // page manager, no page, or no view with that id.
        if (view == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, "no view " + args.getString("viewId"));
            return;
        }
        InvokeParams invokeParams = new InvokeParams();
        invokeParams.setApiName(apiName);
        JSONObject params = args.getJSONObject("params");
        // fastjson turns the params object into a plain Map for the view; a missing params key
        // gives the view null params.
        invokeParams.setParams(params == null ? null : (Map) params.toJavaObject(Map.class));
        // Only the view call is posted; the checks above have already answered on the caller's
        // thread. The raw cast lets fail serve as the view's failure callback.
        mainHandler.post(() -> view.invoke(invokeParams, success, (ITUNIChannelCallback) fail));
    }

    private BaseDiffLayerView findView(String pageId, String viewId) {
        if (!(context instanceof MiniAppContext)) {
            return null;
        }
        // Pages are registered per mini-app id and extra id, so two instances of one mini-app keep
        // separate pages.
        MiniApp miniApp = ((MiniAppContext) context).getMiniObj();
        DiffLayerPageManager manager = DiffLayerBasicEventHandler.getInstance()
                .getDiffLayerPageManager(miniApp.getMiniAppId(), miniApp.getExtraId());
        DiffLayerPage page = manager == null ? null : manager.getDiffLayerPage(pageId);
        return page == null ? null : page.getView(viewId);
    }
}
