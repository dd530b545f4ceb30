/*
 * Holds a result's payload, integer errorCode and errorMsg, and an optional nested innerError
 * whose code is a string.
 */
package com.calverex.android.universal.base;

/**
 * 小程序返回值类
 *
 */
public class ThingPluginResult<T> {
    public T           data;
    public int         errorCode;
    public String      errorMsg;
    public ExtBean     innerError;

    public static class ExtBean{
        public String      errorCode;
        public String      errorMsg;
        public Object      data;
    }
}
