/*
 * Reports a model fetch: progress per path, then the fetched model bean or an error code and
 * message.
 */
package com.calverex.smart.model.manager.api.bean;

public interface ModelInfoCallback {

    void onProgress(String path, int progress);

    void onSuccess(ModelResponseBean modelResponseBean);

    void onError(String errorCode, String errorMessage);
}
