/*
 * Stand-in for the cloud server's error answer (the server can't be had here): the error code
 * and message that the cloud sends back for a refused request.
 */
package com.calverex.smart.stub;

public class CloudException extends RuntimeException {

    private final String code;

    public CloudException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
