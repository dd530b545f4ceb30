package com.calverex.smart.plugin.tuniimageencryptuploadmanager.utils;

import com.calverex.smart.android.network.http.BusinessResponse;

/**
 * A failed step of a transfer: the cloud's error code (or an HTTP status, or empty) and message.
 */
public class BusinessException extends Exception {

    private final String errorCode;

    public BusinessException(String errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public BusinessResponse toResponse() {
        return BusinessResponse.failure(errorCode, getMessage());
    }
}
