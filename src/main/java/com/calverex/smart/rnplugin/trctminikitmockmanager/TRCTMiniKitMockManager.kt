/*
 * Exposes test methods to React Native JavaScript that drive each reply path. These are a single
 * callback, a success or failure callback chosen by a flag, and a promise resolved or rejected by
 * a flag. Others give no reply at all or take one strict string argument. Success replies carry ok
 * set to 1, the incoming params echoed through toWritableMap, or both.
 */
package com.calverex.smart.rnplugin.trctminikitmockmanager

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap

class TRCTMiniKitMockManager(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String = "TRCTMiniKitMockManager"

    @ReactMethod
    fun invokeSenderWithErrorBlock(params: ReadableMap?, success: Callback, failure: Callback) {
        // A null params map acts as empty, so the call succeeds; only a Boolean true under fail
        // picks the failure callback, and a string "true" or the number 1 does not.
        val map = params?.toHashMap() ?: emptyMap()
        val fail = map["fail"] == true
        if (fail) {
            failure.invoke("RN method invoked failure callback")
            return
        }
        success.invoke(
            Arguments.createMap().apply {
                putInt("ok", 1)
            },
        )
    }

    @ReactMethod
    fun echoSingleCallback(params: ReadableMap?, success: Callback) {
        val map = params?.toHashMap() ?: emptyMap()
        success.invoke(
            Arguments.createMap().apply {
                putMap("echo", toWritableMap(map))
            },
        )
    }

    @ReactMethod
    fun invokeDualSenderCallback(params: ReadableMap?, success: Callback, failure: Callback) {
        val map = params?.toHashMap() ?: emptyMap()
        val fail = map["fail"] == true
        if (fail) {
            failure.invoke("RN method invoked failure callback")
            return
        }
        success.invoke(
            Arguments.createMap().apply {
                putInt("ok", 1)
                putMap("echo", toWritableMap(map))
            },
        )
    }

    @ReactMethod
    fun invokePromise(params: ReadableMap?, promise: Promise) {
        val map = params?.toHashMap() ?: emptyMap()
        // Like fail, reject must be the Boolean true; the same text serves as both the rejection
        // code and the message.
        val reject = map["reject"] == true
        if (reject) {
            promise.reject("RN promise rejected", "RN promise rejected")
            return
        }
        promise.resolve(
            Arguments.createMap().apply {
                putInt("ok", 1)
                putMap("echo", toWritableMap(map))
            },
        )
    }

    @ReactMethod
    fun neverCallback(params: ReadableMap?, success: Callback) {
        // Intentionally never invokes the callback.
    }

    @ReactMethod
    fun noopNone(params: ReadableMap?) {
        // Intentionally no-op.
    }

    @ReactMethod
    fun strictOneParam(value: String) {
        // Accepts exactly one non-null string parameter.
    }
}

/**
 * Copies a plain map into a React Native WritableMap, recursing into nested maps whose keys are
 * turned into strings with toString.
 */
private fun toWritableMap(map: Map<String, Any?>): WritableMap {
    val writable = Arguments.createMap()
    map.forEach { (key, value) ->
        if (key.isEmpty()) {
            return@forEach
        }
        // A Long becomes a decimal string, so 5L gives "5", a Float widens to Double, and any
        // other type, such as a list, is stored as its toString text.
        when (value) {
            null -> writable.putNull(key)
            is String -> writable.putString(key, value)
            is Boolean -> writable.putBoolean(key, value)
            is Int -> writable.putInt(key, value)
            is Long -> writable.putString(key, value.toString())
            is Double -> writable.putDouble(key, value)
            is Float -> writable.putDouble(key, value.toDouble())
            is Map<*, *> -> writable.putMap(
                key,
                toWritableMap(
                    value.entries
                        .associate { (nestedKey, nestedValue) -> nestedKey.toString() to nestedValue },
                ),
            )
            else -> writable.putString(key, value.toString())
        }
    }
    return writable
}
