/*
 * Builds ThingPluginResult envelopes, either success with errorCode 0 and message "success" or an
 * error code and message, and returns them directly (sync* methods) or delivers them to a channel
 * callback (success and error). Delivery depends on the callback: an ITUNIWrapChannelCallback
 * receives the result object itself, and any other callback receives the fastjson JSON string
 * through invoke. A null callback is silently skipped. The shorter error and syncError overloads
 * pass null for what they lack and end in the fullest overload of the same name. The deprecated
 * overloads take a raw int code or a TUNIError instead of a TUNIPluginError.
 */
package com.calverex.android.universal.base;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

public class TUNIResultUtil {

    /**
     * 异步成功,带数据返回
     *
     * @param callback
     * @param data
     * @param <T>
     */
    public static <T> void success(final ITUNIChannelCallback<ThingPluginResult<T>> callback, final T data) {
        // The raw type lets data of any T be assigned without a cast.
        ThingPluginResult pluginResult = new ThingPluginResult();
        pluginResult.errorCode = 0;
        pluginResult.errorMsg = "success";

        // Null data leaves the field null, so fastjson's default output omits the data key.
        if (data != null) {
            pluginResult.data = data;
        }

        if (callback != null) {
            // Wrapped callbacks skip serialization entirely; only plain callbacks get JSON text.
            if (callback instanceof ITUNIWrapChannelCallback) {
                ((ITUNIWrapChannelCallback) callback).callback(pluginResult);
            } else {
                // DisableCircularReferenceDetect makes fastjson write an object that appears more
                // than once in full, instead of as a "$ref" path, so the receiver sees plain
                // nested JSON.
                callback.invoke(JSON.toJSONString(pluginResult, SerializerFeature.DisableCircularReferenceDetect));
            }

        }
    }

    /**
     * 异步成功,无数据返回
     *
     * @param callback
     */
    public static void success(ITUNIChannelCallback<ThingPluginResult> callback) {
        ThingPluginResult pluginResult = new ThingPluginResult();
        pluginResult.errorCode = 0;
        pluginResult.errorMsg = "success";

        if (callback != null) {
            if (callback instanceof ITUNIWrapChannelCallback) {
                ((ITUNIWrapChannelCallback) callback).callback(pluginResult);
            } else {
                // No serializer feature is needed here because only the fixed code and message
                // fields are written.
                callback.invoke(JSON.toJSONString(pluginResult));
            }
        }
    }

    /**
     * Each shorter overload fills the missing extra, inner code, inner message or data with null
     * and funnels into the six-argument error.
     */
    public static void error(ITUNIChannelCallback<ThingPluginResult> callback, TUNIPluginError error) {
        error(callback, error, null);
    }

    public static void error(ITUNIChannelCallback<ThingPluginResult> callback, TUNIPluginError error, String extra) {
        error(callback, error, extra, null, null, null);
    }

    public static void error(ITUNIChannelCallback<ThingPluginResult> callback, TUNIPluginError error, String innerErrorCode, String innerErrorMsg) {
        error(callback, error, null, innerErrorCode, innerErrorMsg, null);
    }

    public static void error(ITUNIChannelCallback<ThingPluginResult> callback, TUNIPluginError error, String extra, String innerErrorCode, String innerErrorMsg) {
        error(callback, error, extra, innerErrorCode, innerErrorMsg, null);
    }

    /**
     * 异步失败
     */
    public static void error(ITUNIChannelCallback<ThingPluginResult> callback, TUNIPluginError error, String extra, String innerErrorCode, String innerErrorMsg, Object data) {
        // The result is built only after the null check, so a null callback costs nothing.
        if (callback != null) {
            if (callback instanceof ITUNIWrapChannelCallback) {
                ((ITUNIWrapChannelCallback) callback).callback(syncError(error, extra, innerErrorCode, innerErrorMsg, data));
            } else {
                // Unlike success with data, this path keeps fastjson's default reference
                // detection, so an inner data object referenced twice may be written as "$ref".
                callback.invoke(JSON.toJSONString(syncError(error, extra, innerErrorCode, innerErrorMsg, data)));
            }
        }
    }

    /**
     * 异步失败
     */
    @Deprecated
    public static void error(ITUNIChannelCallback<ThingPluginResult> callback, TUNIError tuniErrorInfo) {
        // tuniErrorInfo is dereferenced directly and must not be null; message "timeout" with desc
        // "retry" becomes "timeout:retry", while an empty desc leaves it "timeout".
        int errorCode = tuniErrorInfo.getErrorCode();
        String errorMessage = tuniErrorInfo.getErrorMsg();
        if (!TextUtils.isEmpty(tuniErrorInfo.getDesc())) {
            errorMessage = errorMessage + ":" + tuniErrorInfo.getDesc();
        }
        error(callback, errorCode, errorMessage);
    }

    @Deprecated
    public static void error(ITUNIChannelCallback<ThingPluginResult> callback, int code, String errorMsg) {
        ThingPluginResult error = new ThingPluginResult();
        error.errorCode = code;
        error.errorMsg = errorMsg;
        // The result is created before this check, so a null callback just discards it.
        if (null == callback) {
            return;
        }
        if (callback instanceof ITUNIWrapChannelCallback) {
            ((ITUNIWrapChannelCallback) callback).callback(error);
        } else {
            callback.invoke(JSON.toJSONString(error));
        }
    }

    @Deprecated
    public static void error(ITUNIChannelCallback<ThingPluginResult<String>> callback, int code, String errorTitle, String errorDesc) {
        ThingPluginResult error = new ThingPluginResult();
        error.errorCode = code;
        // Plain string concatenation, so errorTitle "a" with a null errorDesc yields "a:null".
        error.errorMsg = errorTitle + ":" + errorDesc;
        if (null == callback) {
            return;
        }
        if (callback instanceof ITUNIWrapChannelCallback) {
            ((ITUNIWrapChannelCallback) callback).callback(error);
        } else {
            callback.invoke(JSON.toJSONString(error));
        }
    }

    /**
     * 同步返回参数
     *
     * @param data
     */
    public static <T> ThingPluginResult<T> syncSuccess(T data) {
        ThingPluginResult tuniPluginResult = new ThingPluginResult();
        tuniPluginResult.errorCode = 0;
        tuniPluginResult.errorMsg = "success";
        // data is assigned even when null, giving the same result as the no-argument overload.
        tuniPluginResult.data = data;
        return tuniPluginResult;
    }

    /**
     * 同步返回参数
     */
    public static <T> ThingPluginResult<T> syncSuccess() {
        // data keeps its default null.
        ThingPluginResult tuniPluginResult = new ThingPluginResult();
        tuniPluginResult.errorCode = 0;
        tuniPluginResult.errorMsg = "success";
        return tuniPluginResult;
    }

    /**
     * These overloads pass null for the missing parts and end in the five-argument syncError.
     */
    public static ThingPluginResult syncError(TUNIPluginError error) {
        return syncError(error, null, null, null, null);
    }

    public static ThingPluginResult syncError(TUNIPluginError error, String extra) {
        return syncError(error, extra, null, null, null);
    }

    public static ThingPluginResult syncError(TUNIPluginError error, String innerErrorCode, String innerErrorMsg) {
        return syncError(error, null, innerErrorCode, innerErrorMsg, null);
    }

    public static ThingPluginResult syncError(TUNIPluginError error, String extra, String innerErrorCode, String innerErrorMsg) {
        return syncError(error, extra, innerErrorCode, innerErrorMsg, null);
    }

    public static ThingPluginResult syncError(TUNIPluginError error, String extra, String innerErrorCode, String innerErrorMsg, Object data) {
        ThingPluginResult tuniPluginResult = new ThingPluginResult();
        // error must not be null, because its code and message are read unconditionally.
        tuniPluginResult.errorCode = error.getCode();
        tuniPluginResult.errorMsg = error.getMsg();

        // extra is appended after a comma: message "param error" with extra "id" gives "param
        // error,id".
        if (!TextUtils.isEmpty(extra)) {
            tuniPluginResult.errorMsg += ("," + extra);
        }

        // innerError is created only when innerErrorCode is non-empty, so an innerErrorMsg or data
        // passed with an empty code is dropped.
        if (!TextUtils.isEmpty(innerErrorCode)) {
            ThingPluginResult.ExtBean extData = new ThingPluginResult.ExtBean();
            extData.errorCode = innerErrorCode;
            extData.errorMsg = innerErrorMsg;
            extData.data = data;
            tuniPluginResult.innerError = extData;
        }
        return tuniPluginResult;
    }

    @Deprecated
    public static ThingPluginResult syncError(TUNIError error) {
        // The legacy TUNIError form joins desc with a colon, not the comma used for extra above.
        ThingPluginResult result = new ThingPluginResult();
        result.errorCode = error.getErrorCode();
        result.errorMsg = error.getErrorMsg();
        if (!TextUtils.isEmpty(error.getDesc())) {
            result.errorMsg += (":" + error.getDesc());
        }
        return result;
    }

    /**
     * 同步back返回错误
     *
     * @param code
     */
    @Deprecated
    public static ThingPluginResult syncError(int code, String errMsg) {
        ThingPluginResult result = new ThingPluginResult();
        result.errorCode = code;
        result.errorMsg = errMsg;
        return result;
    }

    /**
     * 同步back返回错误
     *
     * @param code
     */
    @Deprecated
    public static ThingPluginResult syncError(int code, String errorTitle, String errorDesc) {
        ThingPluginResult result = new ThingPluginResult();
        result.errorCode = code;
        // Concatenation turns a null title or desc into the text "null".
        result.errorMsg = errorTitle + ":" + errorDesc;
        return result;
    }

}
