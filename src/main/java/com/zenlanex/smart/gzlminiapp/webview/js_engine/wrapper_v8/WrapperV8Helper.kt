/*
 * Adapts the generic `JSHelper` operations to the V8 wrapper: creating and closing runtimes,
 * running scripts, calling functions and reading values off `V8Object` handles. Inputs may be null
 * or already released, so most methods check first and return null, false or 0 rather than throw.
 * Temporary handles the helper makes for itself (argument arrays, the `JSON` object, unbound
 * scripts) are closed in `finally` blocks, while handles returned to callers are not closed here.
 * Script execution reuses a script's cached code when it has some, and otherwise stores the cache
 * produced by the first run back on the script.
 */
package com.zenlanex.smart.gzlminiapp.webview.js_engine.wrapper_v8

import com.zenlanex.smart.gzlminiapp.core.api.js_engine.FileJsScript
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSHelper
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JsScript
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.MappedJsScript
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.cyrifen.smart.v8.V8
import com.cyrifen.smart.v8.V8Array
import com.cyrifen.smart.v8.V8Function
import com.cyrifen.smart.v8.V8Object
import com.cyrifen.smart.v8.utils.V8ObjectUtils

class WrapperV8Helper : JSHelper<V8, V8Object> {

    /**
     * Non-`V8Object` values and handles that are already released are ignored, so releasing the
     * same handle twice does nothing.
     */
    override fun releaseObject(jsObject: Any?) {
        if (jsObject != null && jsObject is V8Object) {
            if (!jsObject.isReleased) {
                jsObject.close()
            }
        }
    }

    override fun twin(jsObject: V8Object): V8Object {
        return jsObject.twin()
    }

    /**
     * Returns null when the runtime is null, when `jsObject` is not a live function, or when the
     * call throws; the exception is printed and not rethrown.
     */
    override fun callFunction(runtime: V8?, jsObject: V8Object?, vararg args: Any?): Any? {
        if (runtime == null) {
            return null
        }
        if (jsObject is V8Function && !jsObject.isReleased) {
            val v8Array = V8Array(runtime)
            // Released `V8Object` arguments are skipped rather than pushed, so later arguments
            // move forward. For example, `(a, releasedB, 3)` reaches the function as `(a, 3)`.
            for (arg in args) {
                if (arg is V8Object) {
                    if (!arg.isReleased) {
                        v8Array.push(arg)
                    }
                } else {
                    v8Array.push(arg)
                }
            }
            try {
                // The function is called with a null receiver.
                return jsObject.call(null, v8Array)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                v8Array.close()
            }
        } else {
            GZLLog.e("V8EngineBridge", "setInterval callback object is null or not a function." + jsObject)
        }
        return null
    }

    override fun createJSRuntime(): V8 {
        return V8.createV8Runtime()
    }

    override fun destroyJSRuntime(runtime: V8?) {
        if (runtime != null) {
            try {
                // Only `IllegalStateException` from `close` is logged and swallowed; other
                // exceptions propagate.
                runtime.close()
            } catch (e: IllegalStateException) {
                GZLLog.w("WrapperV8Helper", "==GZL==" + e)
            }
        }
    }

    override fun executeVoidScript(runtime: V8?, script: String?, tagName: String?) {
        runtime?.executeVoidScript(script, tagName, 0)
    }

    override fun executeScript(runtime: V8?, script: JsScript) {
        if (runtime == null) {
            return
        }

        // On a first run with no `cachedCode`, the script is compiled and run, and the code cache
        // V8 produces is saved through `updateCachedCode`. On the next run that cache is passed in
        // and is not refreshed.
        when (script) {
            is FileJsScript -> {
                // File-based implementation
                val codeCache = script.cachedCode
                val unboundScript = runtime.createUnboundScript(
                    script.scriptContent,
                    script.scriptPath,
                    codeCache
                )
                try {
                    unboundScript.compile()
                    unboundScript.run()

                    // Update cache if needed
                    if (codeCache == null) {
                        unboundScript.getCodeCache()?.let {
                            script.updateCachedCode(it)
                        }
                    }
                } finally {
                    // `destroy` frees the native script even when `compile` or `run` throws, and
                    // the exception then propagates.
                    unboundScript.destroy()
                }
            }
            
            is MappedJsScript -> {
                // Buffer-based implementation
                val contentBuffer = script.scriptContentBuffer
                    ?: throw IllegalStateException("Script buffer is null")
                    
                val codeCache = script.cachedCode

                // Create unbound script directly from buffer
                val unboundScript = runtime.createUnboundScript(
                    contentBuffer,
                    contentBuffer.remaining(),
                    script.scriptPath,
                    codeCache,
                    codeCache?.remaining() ?: 0
                )

                try {
                    unboundScript.compile()
                    unboundScript.run()

                    // Update cache if needed
                    if (codeCache == null) {
                        unboundScript.getCodeCache()?.let {
                            script.updateCachedCode(it)
                        }
                    }
                } finally {
                    unboundScript.destroy()
                }
            }
            
            else -> {
                // `JsScript` subclasses other than these two are rejected.
                throw IllegalArgumentException("Unknown script type: ${script.javaClass}")
            }
        }
    }

    override fun getWindowObject(runtime: V8?): V8Object? {
        return runtime?.getObject("window")
    }

    override fun getFromArrayWithIndex(from: V8Object?, objectName: String): V8Object? {
        // A null or released handle yields null instead of a lookup.
        if (isReleased(from)) {
            return null
        }
        return from?.getObject(objectName)
    }

    override fun isEngineRunning(runtime: V8?): Boolean {
        return runtime != null && !runtime.isReleased
    }

    override fun isJSFunction(v: V8Object?): Boolean {
        return v is V8Function
    }

    override fun getFromArrayWithIndex(from: V8Object?, index: Int): Any? {
        if (from == null) {
            return null
        }
        if (from is V8Array) {
            return from.get(index)
        } else {
            val keys = from.keys
            // For non-arrays the index picks a key by position. For example, with keys `["a",
            // "b"]`, index 1 returns the value stored under `b`.
            val k = keys.getOrNull(index)
            return if (from.contains(k)) {
                from.get(k)
            } else null
        }
    }

    /**
     * Arrays and functions yield null; only other objects report their key names.
     */
    override fun getObjectProperties(from: V8Object?): Array<String>? {
        if (from == null) {
            return null
        }
        if (from is V8Array) {
            return null
        }
        if (from is V8Function) {
            return null
        }
        return from.keys
    }

    override fun getValue(from: V8Object?, key: String): Any? {
        if (from == null) {
            return null
        }
        return from.get(key)
    }

    override fun stringify(value: V8Object?): String? {
        if (value == null) {
            return null
        }
        // Calls the runtime's global `JSON.stringify` with the value as its single argument, and
        // closes both helper handles afterwards.
        val jsonObject = value.runtime.getObject("JSON")
        val v8Array = V8Array(value.runtime)
        try {
            v8Array.push(value)
            return jsonObject.executeStringFunction("stringify", v8Array)
        } finally {
            v8Array.close()
            jsonObject.close()
        }
    }

    override fun isReleased(value: V8Object?): Boolean {
        // Null counts as released, so callers can use this as a liveness check.
        return value == null || value.isReleased
    }

    override fun toJSObject(runtime: V8, map: Map<String, Any?>): V8Object? {
        return V8ObjectUtils.toV8Object(runtime, map)
    }

    override fun toJSArray(runtime: V8, array: Array<Any?>): V8Object? {
        // Returns null when the converted array is not a `V8Object`.
        return V8ObjectUtils.toV8Array(runtime, array.toList()) as? V8Object
    }

    override fun isJSArray(from: V8Object?): Boolean {
        return from is V8Array
    }

    /**
     * Null and non-array inputs both report 0, the same as an empty array.
     */
    override fun getJSArraySize(jsArray: V8Object?): Int {
        if (jsArray == null) {
            return 0
        }
        if (isJSArray(jsArray)) {
            return (jsArray as V8Array).length()
        }
        return 0
    }
}
