package com.zenlanex.smart.gzlminiapp.core.interceptor;

import com.zenlanex.smart.gzlminiapp.core.api.InterceptorCallback;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2;

/**
 * Looks at an API call before it reaches the plugins and may answer it itself.
 */
public abstract class BaseInterceptor {

    public enum DealAction {
        /** The call goes on to the plugins. */
        NEXT,
        /** The interceptor answered (or will answer through the callback). */
        CONSUMED
    }

    public abstract DealAction interceptApi(InterceptorInfo info, IGZLResultCallback2<String> callback);

    public void interceptApiAsync(InterceptorInfo info, IGZLResultCallback2<String> callback, InterceptorCallback next) {
        if (interceptApi(info, callback) == DealAction.NEXT) {
            next.onNext();
        } else {
            next.onConsumed();
        }
    }

    /** The reply JS gets for the call. */
    public abstract String interceptResult(InterceptorInfo info);
}
