/*
 * Performs two kinds of backend request on behalf of a container. apiRequestByAtop sends a named
 * API and version through Business, and apiRequestByHighwayRestful sends a path-based request with
 * method, headers, query and body through FusionBusiness. Both validate input, turn an optional
 * cache setting into a CachePolicy, start an asynchronous request and answer through the success
 * or fail callback from a listener. Failures are classed as network or API errors by their error
 * code. Cache hits for a caller-supplied requestId go to the shared request cache manager instead
 * of the success callback, and other successes first remove that requestId's cache callback.
 */
package com.calverex.smart.plugin.tuniapirequestmanager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIChannelType;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIExtraEnv;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.cache.CachePolicy;
import com.calverex.smart.android.network.fusion.FusionApiParams;
import com.calverex.smart.android.network.fusion.FusionBusiness;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.plugin.tuniapirequestmanager.bean.ApiRequestByAtopParams;
import com.calverex.smart.plugin.tuniapirequestmanager.bean.ApiRequestByAtopResponse;
import com.calverex.smart.plugin.tuniapirequestmanager.bean.HighwayReq;
import com.calverex.smart.plugin.tuniapirequestmanager.bean.HighwayResp;
import com.calverex.smart.plugin.tuniapirequestmanager.bean.MiniAtopApiParams;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation class for the component side
 */
public class TUNIAPIRequestManager extends ThingBaseUniPlugin implements ITUNIAPIRequestManagerSpec {

    /**
     * Error codes, compared as strings against BusinessResponse.getErrorCode(), that report
     * NETWORK_REQUEST_ERROR. Any code not listed, including null, reports ATOP_REQUEST_ERROR.
     */
    public static final List<String> ERROR_CODES_NETWORK = Arrays.asList(
            "50501", "103", "50408", "50504", "50503", "108",
            "50505", "50506", "50507", "50508", "50509", "50510", "50511",
            "50515", "50500", "101", "106", "50502",
            "206008", "206001", "50516", "206002", "206003",
            "206004", "206005", "206006", "206007"
    );

    private static final String KEY_REQUEST_ID = "requestId";

    /**
     * Header names filled in from the container environment for highway requests. They are public
     * and not final, so reassigning one changes the headers of every later request.
     */
    public static String MINI_APP_ID = "miniAppId";
    public static String MINI_APP_VERSION = "miniAppVersion";
    public static String CHANNEL_TYPE = "channelType";

    public TUNIAPIRequestManager(TUNIContext uniContext) {
        super(uniContext);
    }

    /**
     * Created on first use and then reused by every highway request of this plugin instance.
     */
    private FusionBusiness mFusionBusiness;

    private FusionBusiness getFusionBusiness() {
        if (mFusionBusiness == null) {
            mFusionBusiness = new FusionBusiness();
        }
        return mFusionBusiness;
    }

    /**
     * Created on first use and reused by every ATOP request, and released by onContainerDestroy.
     */
    private Business mBusiness;

    public Business getBusiness() {
        if (mBusiness == null) {
            mBusiness = new Business();
        }
        return mBusiness;
    }

    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        // Reads the field rather than calling getBusiness, so a container that never sent an ATOP
        // request does not build a Business only to destroy it.
        if (mBusiness != null) {
            mBusiness.onDestroy();
        }
    }

    @Override
    public void apiRequestByAtop(ApiRequestByAtopParams params,
                                 final ITUNIChannelCallback<ThingPluginResult<ApiRequestByAtopResponse>> success,
                                 final ITUNIChannelCallback<ThingPluginResult> fail) {
        // Both api and version are required. A missing one fails with INCORRECT_PARAM before any
        // params object or network work is created.
        if (TextUtils.isEmpty(params.api)) {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, "api is empty");
            return;
        }
        if (TextUtils.isEmpty(params.version)) {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, "api version is empty");
            return;
        }

        final ApiParams apiParams = new MiniAtopApiParams(params.api, params.version, getUniContext());
        // postData is serialized and reparsed so that whatever object the caller supplied reaches
        // the request as a fastjson JSONObject.
        apiParams.setPostData(JSON.parseObject(JSON.toJSONString(params.postData)));
        apiParams.setSessionRequire(true);
        if (params.extData != null) {
            // The gid in extData is read as a string holding a decimal number, e.g. "123" becomes
            // 123L. An absent gid leaves the params default.
            String gid = (String) params.extData.get("gid");
            if (gid != null) {
                apiParams.setGid(Long.parseLong(gid));
            }
        }

        // Any non-null cache block turns caching on. A null or unrecognized policy name keeps
        // CACHE_THEN_NETWORK, so only the exact spellings "NETWORK_ONLY" and "CACHE_ELSE_NETWORK"
        // select another policy.
        if (params.cache != null) {
            apiParams.setEnableCache(true);
            CachePolicy policy = CachePolicy.CACHE_THEN_NETWORK;
            switch (params.cache.policy == null ? "" : params.cache.policy) {
                case "NETWORK_ONLY":
                    policy = CachePolicy.NETWORK_ONLY;
                    break;
                case "CACHE_ELSE_NETWORK":
                    policy = CachePolicy.CACHE_ELSE_NETWORK;
                    break;
                default:
                    break;
            }
            apiParams.setCachePolicy(policy);
            apiParams.setCacheTime(params.cache.timeout);
        }
        Business business = getBusiness();
        Business.ResultListener<String> listener = new Business.ResultListener<String>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, final String data, final String errorMsg) {
                // The request id from the params is attached as extra data so the caller can match
                // up the failure. buildRequestIdExtData gives null when there is no id.
                TUNIResultUtil.error(fail, ERROR_CODES_NETWORK.contains(bizResponse.getErrorCode()) ? TUNIPluginError.NETWORK_REQUEST_ERROR : TUNIPluginError.ATOP_REQUEST_ERROR, null,
                        bizResponse.getErrorCode(),
                        bizResponse.getErrorMsg(),
                        buildRequestIdExtData(apiParams.getRequestId()));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, final String data, final String errorMsg) {
                // A cache hit with a non-empty requestId goes to the request cache manager under
                // that id, and success is not called. The delivered map holds the raw text, the
                // errorMsg argument under "api" and the parsed JSON. A cache hit without a
                // requestId falls through to the normal success path.
                if (bizResponse != null && bizResponse.isFormCache() && !TextUtils.isEmpty(params.requestId)) {
                    Map<String, Object> cacheResultMap = new HashMap<>();
                    try {
                        cacheResultMap.put("data", data);
                        cacheResultMap.put("api", errorMsg);
                        // Parsing runs last so that data and api are already stored if it throws.
                        // In that case the parsed entry is null.
                        cacheResultMap.put("thing_json_", JSON.parse(data));
                    } catch (Exception e) {
                        cacheResultMap.put("thing_json_", null);
                    }
                    GZLWrapper.INSTANCE.getRequestCacheManager().triggerRequestCacheCallback(cacheResultMap, params.requestId);
                } else {
                    // download success, delete request cache callback
                    if (params.requestId != null) {
                        // Any cache callback registered for this requestId is removed before a
                        // non-cache result is reported.
                        GZLWrapper.INSTANCE.getRequestCacheManager().removeRequestCacheCallback(params.requestId);
                    }
                    ApiRequestByAtopResponse response = new ApiRequestByAtopResponse();
                    try {
                        // Unparseable data leaves thing_json_ null, while data still carries the
                        // raw text.
                        response.thing_json_ = JSON.parse(data);
                    } catch (Exception e) {
                        response.thing_json_ = null;
                    }
                    response.data = data;
                    TUNIResultUtil.success(success, response);
                }
            }
        };
        business.asyncRequest(
                apiParams, String.class, listener
        );
    }

    @Override
    public void apiRequestByHighwayRestful(HighwayReq highwayParams,
            final ITUNIChannelCallback<ThingPluginResult<HighwayResp>> success,
            final ITUNIChannelCallback<ThingPluginResult> fail) {
        // Only api is required here, and without it the call fails with LACK_OF_PARAM.
        if (TextUtils.isEmpty(highwayParams.api)) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }

        final FusionApiParams params = new FusionApiParams(highwayParams.api);
        // The method must match exactly in upper case, so null, "PATCH" or "post" all send GET.
        params.setHttpMethod(
                "POST".equals(highwayParams.method) ? "POST" :
                        ("PUT".equals(highwayParams.method) ? "PUT" :
                                ("DELETE".equals(highwayParams.method) ? "DELETE" : "GET")));
        if (!TextUtils.isEmpty(highwayParams.host)) {
            params.setServerHostUrl(highwayParams.host);
        }
        // Query and header maps go through the same serialize-and-reparse as postData to become
        // fastjson JSONObject values. Empty maps are not set at all.
        if(highwayParams.query != null && highwayParams.query.size() > 0) {
            params.setQueryParams(JSONObject.parseObject(JSON.toJSONString(highwayParams.query)));
        }
        if (highwayParams.header != null && highwayParams.header.size() > 0) {
            if (getUniContext() != null && getUniContext().getExtraEnv() != null) {
                TUNIExtraEnv tuniExtraEnv = getUniContext().getExtraEnv();
                // When the caller supplied headers, the environment id, version and channel type
                // are added only under names the caller did not set. They are written into the
                // caller's own header map.
                if (!highwayParams.header.containsKey(MINI_APP_ID) && !TextUtils.isEmpty(tuniExtraEnv.getEnvId())) {
                    highwayParams.header.put(MINI_APP_ID, tuniExtraEnv.getEnvId());
                }
                if (!highwayParams.header.containsKey(MINI_APP_VERSION) && !TextUtils.isEmpty(tuniExtraEnv.getEnvVersion())) {
                    highwayParams.header.put(MINI_APP_VERSION, tuniExtraEnv.getEnvVersion());
                }
                // Only the RN and MiniAppWeb channels get a channelType header, as "RN" and
                // "MiniApp". Other channels send none.
                if (!highwayParams.header.containsKey(CHANNEL_TYPE) && getUniContext().getChannel() == TUNIChannelType.RN){
                    highwayParams.header.put(CHANNEL_TYPE,"RN");
                } else if (!highwayParams.header.containsKey(CHANNEL_TYPE) && getUniContext().getChannel() == TUNIChannelType.MiniAppWeb){
                    highwayParams.header.put(CHANNEL_TYPE,"MiniApp");
                }
            }
            params.setHeaderParams(JSONObject.parseObject(JSON.toJSONString(highwayParams.header)));
        } else {
            // With no caller headers, the same environment values are gathered into a new map.
            // Header params stay unset if nothing was found, e.g. when the context or its extra
            // env is null.
            Map <String, String> headers = new HashMap<>();
            if (getUniContext() != null && getUniContext().getExtraEnv() != null) {
                TUNIExtraEnv tuniExtraEnv = getUniContext().getExtraEnv();
                if (!TextUtils.isEmpty(tuniExtraEnv.getEnvId())) {
                    headers.put(MINI_APP_ID, tuniExtraEnv.getEnvId());
                }
                if (!TextUtils.isEmpty(tuniExtraEnv.getEnvVersion())) {
                    headers.put(MINI_APP_VERSION, tuniExtraEnv.getEnvVersion());
                }

                if (getUniContext().getChannel() == TUNIChannelType.RN){
                    headers.put(CHANNEL_TYPE,"RN");
                } else if (getUniContext().getChannel() == TUNIChannelType.MiniAppWeb){
                    headers.put(CHANNEL_TYPE,"MiniApp");
                }
            }
            if(headers.size() > 0) {
                params.setHeaderParams(JSONObject.parseObject(JSON.toJSONString(headers)));
            }
        }

        // The body is attached only when it has entries and the method string is not exactly
        // "GET".
        if(!"GET".equals(highwayParams.method) && highwayParams.body != null && highwayParams.body.size() > 0) {
             params.setBodyParams(JSONObject.parseObject(JSON.toJSONString(highwayParams.body)));
        }
        // Same cache mapping as the ATOP path: any cache block enables caching, and an unknown
        // policy keeps CACHE_THEN_NETWORK.
        if (highwayParams.cache != null) {
            params.setEnableCache(true);
            CachePolicy policy = CachePolicy.CACHE_THEN_NETWORK;
            switch (highwayParams.cache.policy == null ? "" : highwayParams.cache.policy) {
                case "NETWORK_ONLY":
                    policy = CachePolicy.NETWORK_ONLY;
                    break;
                case "CACHE_ELSE_NETWORK":
                    policy = CachePolicy.CACHE_ELSE_NETWORK;
                    break;
                default:
                    break;
            }
            params.setCachePolicy(policy);
            params.setCacheTime(highwayParams.cache.timeout);
        }

        FusionBusiness business = getFusionBusiness();

        FusionBusiness.ResultListener<String> listener = new FusionBusiness.ResultListener<String>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, String data, String errorMsg) {
                TUNIResultUtil.error(fail, ERROR_CODES_NETWORK.contains(bizResponse.getErrorCode()) ? TUNIPluginError.NETWORK_REQUEST_ERROR : TUNIPluginError.ATOP_REQUEST_ERROR, null,
                        bizResponse.getErrorCode(),
                        bizResponse.getErrorMsg(),
                        buildRequestIdExtData(params.getRequestId()));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String data, String errorMsg) {
                // Mirrors the ATOP cache path, but the parsed value goes under "result". If
                // parsing throws JSONException, the raw text is stored there instead of null.
                if (bizResponse.isFormCache() && highwayParams.requestId != null && !TextUtils.isEmpty(highwayParams.requestId)) {
                    Map<String, Object> cacheResultMap = new HashMap<>();
                    try {
                        cacheResultMap.put("data", data);
                        cacheResultMap.put("api", errorMsg);
                        cacheResultMap.put("result", JSON.parse(data));
                    } catch (JSONException e) {
                        cacheResultMap.put("result", data);
                    }
                    GZLWrapper.INSTANCE.getRequestCacheManager().triggerRequestCacheCallback(cacheResultMap, highwayParams.requestId);
                } else {
                    // download success, delete request cache callback
                    if (highwayParams.requestId != null) {
                        GZLWrapper.INSTANCE.getRequestCacheManager().removeRequestCacheCallback(highwayParams.requestId);
                    }
                    HighwayResp response = new HighwayResp();
                    try {
                        // Null or empty data is passed through as is, since there is nothing to
                        // parse. Otherwise a JSONException keeps the raw text in result.
                        if (!TextUtils.isEmpty(data)) {
                            response.result = JSON.parse(data);
                        } else {
                            response.result = data;
                        }
                    } catch (JSONException e) {
                        response.result = data;
                    }
                    // The listener's errorMsg argument is returned to the caller as api, matching
                    // the "api" entry of the cache path.
                    response.api = errorMsg;
                    TUNIResultUtil.success(success, response);
                }
            }
        };
        business.asyncRequest(
                params, String.class, listener
        );
    }

    /**
     * Returns a one-entry map holding requestId for failure reporting. Returns null when the id is
     * null or empty, so no extra data is sent.
     */
    private Map<String, Object> buildRequestIdExtData(String requestId) {
        if (TextUtils.isEmpty(requestId)) {
            return null;
        }
        Map<String, Object> result = new HashMap<>();
        result.put(KEY_REQUEST_ID, requestId);
        return result;
    }
}
