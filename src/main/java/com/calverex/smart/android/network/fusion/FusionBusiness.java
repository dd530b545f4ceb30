/*
 * Runs a RESTful request on an IO thread and posts the result to the listener on the main thread,
 * optionally serving answers from or storing them in the shared in-memory RequestCache. The cache
 * key joins method, host, path, query and body, so a change in any of them misses the cache.
 */
package com.calverex.smart.android.network.fusion;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.cache.CachePolicy;
import com.calverex.smart.android.network.cache.RequestCache;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.stub.CloudException;
import com.calverex.smart.stub.CloudStandIn;

/**
 * Sends highway (RESTful) requests to the cloud.
 */
public class FusionBusiness {

    /** Hears one request's answer. */
    public interface ResultListener<T> {

        void onFailure(BusinessResponse bizResponse, T bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName);
    }

    /**
     * Asks the cloud on an IO thread; the listener hears the answer on the main thread, as the
     * type (a String type gets the answer's JSON text). The cache works as in Business.
     */
    public <T> void asyncRequest(FusionApiParams params, Class<T> type, ResultListener<T> listener) {
        Handler main = new Handler(Looper.getMainLooper());
        ThreadEnv.io().execute(() -> {
            // For example, GET with host "h", path "/p", query {"a":1} and no body gives the key
            // GET h/p|{"a":1}|null. Headers are not part of the key.
            String key = params.getHttpMethod() + " " + params.getServerHostUrl() + params.getApiName() + "|" + params.getQueryParams() + "|" + params.getBodyParams();
            JSONObject cached = params.isEnableCache() ? RequestCache.get().find(key, params.getCacheTime()) : null;
            // Under NETWORK_ONLY a cached answer is ignored; otherwise it is posted first, marked
            // as coming from the cache.
            if (cached != null && params.getCachePolicy() != CachePolicy.NETWORK_ONLY) {
                T data = convert(cached, type);
                main.post(() -> listener.onSuccess(BusinessResponse.successFromCache(), data, params.getApiName()));
                // CACHE_ELSE_NETWORK stops here. CACHE_THEN_NETWORK goes on to the network, so the
                // listener can hear onSuccess twice.
                if (params.getCachePolicy() == CachePolicy.CACHE_ELSE_NETWORK) {
                    return;
                }
            }
            try {
                JSONObject answer = CloudStandIn.get().highway(params.getHttpMethod(), params.getApiName(), params.getQueryParams(), params.getBodyParams());
                // Only a fresh network answer is stored, which also resets that entry's age.
                if (params.isEnableCache()) {
                    RequestCache.get().put(key, answer);
                }
                T data = convert(answer, type);
                main.post(() -> listener.onSuccess(BusinessResponse.success(), data, params.getApiName()));
            } catch (CloudException e) {
                BusinessResponse failure = BusinessResponse.failure(e.getCode(), e.getMessage());
                // On failure the listener gets null data along with the error code and message.
                main.post(() -> listener.onFailure(failure, null, params.getApiName()));
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T convert(JSONObject answer, Class<T> type) {
        // A String type gets the raw JSON text; any other type is mapped by fastjson.
        if (type == String.class) {
            return (T) answer.toJSONString();
        }
        return answer.toJavaObject(type);
    }
}
