package com.calverex.smart.model.manager.api.bean;

/**
 * Result of the older model queries: download progress, then the model's local path or an error.
 */
public interface ModelCallback {

    void onProgress(String path, int progress);

    void onSuccess(String path);

    void onError(String errorCode, String errorMessage);
}
