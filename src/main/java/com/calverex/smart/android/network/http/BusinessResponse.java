/*
 * Carries a request's outcome and is built only through three factories: success(), failure(code,
 * message) and successFromCache(). The last of these also sets formCache, and both success forms
 * leave the error fields null.
 */
package com.calverex.smart.android.network.http;

/**
 * Whether a cloud request succeeded, and the error otherwise.
 */
public class BusinessResponse {

    private final boolean success;
    public final String errorCode;
    public final String errorMsg;

    private BusinessResponse(boolean success, String errorCode, String errorMsg) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public static BusinessResponse success() {
        return new BusinessResponse(true, null, null);
    }

    public static BusinessResponse failure(String errorCode, String errorMsg) {
        return new BusinessResponse(false, errorCode, errorMsg);
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Set only by successFromCache(); every other response leaves it false.
     */
    private boolean formCache;

    /** A successful answer that came from the request cache. */
    public static BusinessResponse successFromCache() {
        BusinessResponse response = new BusinessResponse(true, null, null);
        response.formCache = true;
        return response;
    }

    public boolean isFormCache() {
        return formCache;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
