package com.calverex.smart.android.network;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.stub.CloudException;
import com.calverex.smart.stub.CloudStandIn;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Sends API requests to the cloud.
 */
public class Business {

    private final Handler handler;

    private volatile boolean destroyed;

    /** Answers that come after this are dropped. */
    public void onDestroy() {
        destroyed = true;
    }

    public Business() {
        this(null);
    }

    /** Answers are delivered on the handler's thread (on the main thread without one). */
    public Business(Handler handler) {
        this.handler = handler;
    }

    /** Hears one asynchronous call's answer. */
    public interface ResultListener<T> {

        void onFailure(BusinessResponse bizResponse, T bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName);
    }

    /**
     * Blocks the calling thread until the cloud answers.
     */
    public <T> BusinessResult<T> syncRequest(ApiParams params, Class<T> type) {
        try {
            JSONObject answer = CloudStandIn.get().api(params.getApiName(), params.getApiVersion(), params.getPostData());
            return new BusinessResult<>(BusinessResponse.success(), answer.toJavaObject(type));
        } catch (CloudException e) {
            return new BusinessResult<>(BusinessResponse.failure(e.getCode(), e.getMessage()), null);
        }
    }

    /**
     * Asks the cloud now; the listener hears the answer (the answer's JSON object) on the main
     * thread.
     */
    @SuppressWarnings("unchecked")
    public <T> void asyncRequest(ApiParams params, ResultListener<T> listener) {
        BusinessResult<JSONObject> result = syncRequest(params, JSONObject.class);
        deliver(params, listener, result.getBizResponse(), (T) result.getBizResult());
    }

    /**
     * As asyncRequest, for an API that answers a list: the answer's "list" as objects of the type.
     */
    public <T> void asyncArrayList(ApiParams params, Class<T> type, ResultListener<ArrayList<T>> listener) {
        BusinessResult<JSONObject> result = syncRequest(params, JSONObject.class);
        ArrayList<T> list = null;
        if (result.getBizResult() != null && result.getBizResult().getJSONArray("list") != null) {
            list = new ArrayList<>(result.getBizResult().getJSONArray("list").toJavaList(type));
        }
        deliver(params, listener, result.getBizResponse(), list);
    }

    private <T> void deliver(ApiParams params, ResultListener<T> listener, BusinessResponse response, T data) {
        (handler != null ? handler : new Handler(Looper.getMainLooper())).post(() -> {
            if (destroyed) {
                return;
            }
            if (response.isSuccess()) {
                listener.onSuccess(response, data, params.getApiName());
            } else {
                listener.onFailure(response, data, params.getApiName());
            }
        });
    }

    /**
     * Asks the cloud on an IO thread; the listener hears, on the main thread, the answer as the
     * type (a String type gets the answer's JSON text). With the params' cache on, a kept answer
     * is heard first (CACHE_THEN_NETWORK) or instead of asking (CACHE_ELSE_NETWORK), marked as
     * from the cache.
     */
    public <T> void asyncRequest(ApiParams params, Class<T> type, ResultListener<T> listener) {
        android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        com.calverex.smart.asynclib.schedulers.ThreadEnv.io().execute(() -> {
            String key = params.getApiName() + "|" + params.getApiVersion() + "|" + params.getPostData().toJSONString();
            JSONObject cached = params.isEnableCache() ? com.calverex.smart.android.network.cache.RequestCache.get().find(key, params.getCacheTime()) : null;
            if (cached != null && params.getCachePolicy() != com.calverex.smart.android.network.cache.CachePolicy.NETWORK_ONLY) {
                T data = convert(cached, type);
                main.post(() -> {
                    if (!destroyed) {
                        listener.onSuccess(BusinessResponse.successFromCache(), data, params.getApiName());
                    }
                });
                if (params.getCachePolicy() == com.calverex.smart.android.network.cache.CachePolicy.CACHE_ELSE_NETWORK) {
                    return;
                }
            }
            BusinessResponse response;
            T data = null;
            try {
                JSONObject answer = CloudStandIn.get().api(params.getApiName(), params.getApiVersion(), params.getPostData());
                if (params.isEnableCache()) {
                    com.calverex.smart.android.network.cache.RequestCache.get().put(key, answer);
                }
                response = BusinessResponse.success();
                data = convert(answer, type);
            } catch (CloudException e) {
                response = BusinessResponse.failure(e.getCode(), e.getMessage());
            }
            BusinessResponse result = response;
            T resultData = data;
            main.post(() -> {
                if (destroyed) {
                    return;
                }
                if (result.isSuccess()) {
                    listener.onSuccess(result, resultData, params.getApiName());
                } else {
                    listener.onFailure(result, resultData, params.getApiName());
                }
            });
        });
    }

    @SuppressWarnings("unchecked")
    static <T> T convert(JSONObject answer, Class<T> type) {
        if (answer == null) {
            return null;
        }
        if (type == String.class) {
            return (T) answer.toJSONString();
        }
        // an API whose answer is a flag answers {"result": flag}
        if (type == Boolean.class && answer.size() == 1 && answer.containsKey("result")) {
            return (T) answer.getBoolean("result");
        }
        // fastjson's map-to-bean cast fills a Kotlin class's constructor with raw types (a
        // List<Item> keeps JSONObjects); parsing the text keeps the generic types
        if (type.isAnnotationPresent(kotlin.Metadata.class)) {
            return com.alibaba.fastjson.JSON.parseObject(answer.toJSONString(), type);
        }
        return answer.toJavaObject(type);
    }

    /** The cloud's answer to one request and the data it carried. */
    public static class BusinessResult<T> {

        private final BusinessResponse bizResponse;
        private final T bizResult;

        public BusinessResult(BusinessResponse bizResponse, T bizResult) {
            this.bizResponse = bizResponse;
            this.bizResult = bizResult;
        }

        public BusinessResponse getBizResponse() {
            return bizResponse;
        }

        public T getBizResult() {
            return bizResult;
        }
    }
}
