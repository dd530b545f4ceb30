package com.calverex.smart.plugin.tunicode.bean;

/**
 * The errors a plugin call answers with: a code and its message.
 */
public enum TUNIPluginError {
    UNDEFINED_MODULE(9000, "Module not found"),
    UNDEFINED_METHOD(9001, "Method not found"),
    METHOD_UNKNOWN(9002, "Method call failed"),
    INCORRECT_PARAM(9003, "Incorrect parameters"),
    LACK_OF_PARAM(9004, "Missing parameters"),
    INTERNAL_ERROR(9005, "Internal error"),
    ACTIVITY_IS_INVALID(9006, "The page is not available"),
    MINIAPP_CAN_NOT_NAVIGATE_BACK(9100, "Can not navigate back"),
    MINIAPP_NAVIGATOR_BACK_FAIL(9101, "Navigate back failed");

    private final int code;
    private final String msg;

    TUNIPluginError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
