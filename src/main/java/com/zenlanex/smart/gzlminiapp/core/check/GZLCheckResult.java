package com.zenlanex.smart.gzlminiapp.core.check;

/**
 * The end of an entrance check or launch: success, or the error code (may be null) and message.
 */
public class GZLCheckResult<T> {

    public boolean isSuccess;
    public String errorCode;
    public String errorMessage;
    public T data;

    public GZLCheckResult(boolean isSuccess, String errorMessage) {
        this(isSuccess, null, errorMessage);
    }

    public GZLCheckResult(boolean isSuccess, String errorCode, String errorMessage) {
        this.isSuccess = isSuccess;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
