package com.calverex.smart.android.network;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.stub.CloudException;
import com.calverex.smart.stub.CloudStandIn;

/**
 * Sends API requests to the cloud.
 */
public class Business {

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
