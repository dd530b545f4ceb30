/*
 * Stand-in for the native V8 engine's runtime (com.cyrifen.smart.v8.V8, J2V8-shaped; its native
 * library can't be had here). A runtime is a Mozilla Rhino global scope (interpreted, ES6 level);
 * scripts run in it and call the Java methods registered on its objects. The unbound script is
 * the project's com.cyrifen.smart.v8.cache.V8UnboundScript, whose natives the stand-in native
 * library (stubs/native/v8_standin.c, loaded here) forwards to V8Natives.
 */
package com.cyrifen.smart.v8;

import com.cyrifen.smart.v8.cache.V8UnboundScript;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ScriptableObject;

import java.nio.ByteBuffer;

public class V8 extends V8Object {

    static {
        System.loadLibrary("v8standin");
    }

    private final ScriptableObject scope;
    private final long v8RuntimePtr;
    private boolean closed;

    private V8(ScriptableObject scope) {
        super(null, scope);
        this.v8 = this;
        this.scope = scope;
        this.v8RuntimePtr = V8Natives.addRuntime(this);
    }

    public static V8 createV8Runtime() {
        Context cx = enter();
        try {
            ScriptableObject scope = cx.initStandardObjects();
            V8 v8 = new V8(scope);
            // The service scripts address the global object as window, like in a page.
            ScriptableObject.putProperty(scope, "window", scope);
            ScriptableObject.putProperty(scope, "global", scope);
            return v8;
        } finally {
            Context.exit();
        }
    }

    static Context enter() {
        Context cx = Context.enter();
        cx.setOptimizationLevel(-1);
        cx.setLanguageVersion(Context.VERSION_ES6);
        return cx;
    }

    ScriptableObject scope() {
        return scope;
    }

    @Override
    public boolean isReleased() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
        V8Natives.removeRuntime(v8RuntimePtr);
    }

    public long getV8RuntimePtr() {
        return v8RuntimePtr;
    }

    public Object executeScript(String script) {
        return executeScript(script, null, 0);
    }

    public Object executeScript(String script, String scriptName, int lineNumber) {
        checkReleased();
        Context cx = enter();
        try {
            return toJava(this, cx.evaluateString(scope, script, scriptName == null ? "<script>" : scriptName, lineNumber + 1, null));
        } finally {
            Context.exit();
        }
    }

    public void executeVoidScript(String script, String scriptName, int lineNumber) {
        executeScript(script, scriptName, lineNumber);
    }

    public void executeVoidScript(String script) {
        executeScript(script, null, 0);
    }

    public V8UnboundScript createUnboundScript(String scriptContent, String scriptName, byte[] codeCache) {
        checkReleased();
        return new V8UnboundScript(v8RuntimePtr, scriptContent, scriptName, codeCache);
    }

    public V8UnboundScript createUnboundScript(ByteBuffer scriptContent, int scriptContentLength, String scriptName,
                                               ByteBuffer codeCache, int codeCacheLength) {
        checkReleased();
        return new V8UnboundScript(v8RuntimePtr, scriptContent, scriptContentLength, scriptName, codeCache, codeCacheLength);
    }
}
