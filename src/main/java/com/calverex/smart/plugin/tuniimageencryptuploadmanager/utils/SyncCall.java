package com.calverex.smart.plugin.tuniimageencryptuploadmanager.utils;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;

import java.util.concurrent.CountDownLatch;

/**
 * Turns one asynchronous cloud request into a blocking one for a worker thread: hand listener() to
 * the request, then await() its answer (the result, or a BusinessException with the cloud's error).
 * The answer must come on another thread than the waiting one.
 */
public class SyncCall<T> {

    private final CountDownLatch done = new CountDownLatch(1);
    private volatile T result;
    private volatile BusinessResponse failure;

    public Business.ResultListener<T> listener() {
        return new Business.ResultListener<T>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, T bizResult, String apiName) {
                failure = bizResponse;
                done.countDown();
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName) {
                result = bizResult;
                done.countDown();
            }
        };
    }

    public T await() throws BusinessException {
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new BusinessException("", "interrupted");
        }
        if (failure != null) {
            throw new BusinessException(failure.getErrorCode(), failure.getErrorMsg());
        }
        return result;
    }
}
