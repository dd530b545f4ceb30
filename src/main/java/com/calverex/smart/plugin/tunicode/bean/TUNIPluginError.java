/*
 * Lists each error a plugin call can report, as a fixed numeric code paired with an English
 * message that getCode and getMsg read back when a failure callback is answered. The codes fall in
 * bands: 90xx for module, method, parameter, service and network failures, 91xx for mini-app back
 * navigation, 92xx for media info, 93xx for the device kit and 94xx for the AI stream kit.
 */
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
    MINIAPP_NAVIGATOR_BACK_FAIL(9101, "Navigate back failed"),
    /**
     * Declared after the 91xx entries, so ordinal order and compareTo do not follow code order;
     * compare errors by getCode.
     */
    UNDEFINED_SERVICE_ERROR(9007, "Service not found"),
    NETWORK_REQUEST_ERROR(9008, "Network request failed"),
    ATOP_REQUEST_ERROR(9009, "Cloud API request failed"),
    BASEKIT_MEDIA_INFO_PARAMS_INVALID(9200, "Invalid media parameters"),
    BASEKIT_MEDIA_INFO_PARSE_ERROR(9201, "Media information can not be read"),
    DEVICEKIT_SERVICE_NULL(9300, "The service is not available"),
    DEVICEKIT_DEVICE_ID_INVALID(9301, "Invalid device id"),
    DEVICEKIT_DEVICE_MODEL_NULL(9302, "Device not found"),
    DEVICEKIT_GROUP_MODEL_NULL(9303, "Group not found"),
    DEVICEKIT_PUBLISH_MQTT_ERROR(9304, "Publishing to the device failed"),
    BizKIT_AI_STREAM_KIT_HTTP_REQUEST_FAIL(9400, "AI stream request failed"),
    BizKIT_AI_STREAM_KIT_INTERNAL_ERROR(9401, "AI stream internal error");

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
