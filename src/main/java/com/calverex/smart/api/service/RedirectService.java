package com.calverex.smart.api.service;

import com.calverex.smart.api.router.UrlBuilder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes each route through the registered interceptors, in the order they were registered. An
 * interceptor hands the route on with onContinue; one that doesn't stops it.
 */
public class RedirectService extends MicroService {

    public interface UrlInterceptor {
        void forUrlBuilder(UrlBuilder urlBuilder, InterceptorCallback callback);
    }

    public interface InterceptorCallback {
        void onContinue(UrlBuilder urlBuilder);
    }

    private final List<UrlInterceptor> interceptors = new CopyOnWriteArrayList<>();

    public void registerUrlInterceptor(UrlInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    public void redirect(UrlBuilder urlBuilder, InterceptorCallback callback) {
        next(0, urlBuilder, callback);
    }

    private void next(int index, UrlBuilder urlBuilder, InterceptorCallback callback) {
        if (index >= interceptors.size()) {
            callback.onContinue(urlBuilder);
            return;
        }
        interceptors.get(index).forUrlBuilder(urlBuilder, builder -> next(index + 1, builder, callback));
    }
}
