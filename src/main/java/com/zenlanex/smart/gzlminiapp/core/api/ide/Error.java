package com.zenlanex.smart.gzlminiapp.core.api.ide;

/**
 * An error answered to the IDE for a call it made.
 */
public class Error {

    private final int code;
    private final String message;

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
