/*
 * Stand-in for the native V8 engine's runtime (com.cyrifen.smart.v8.V8, J2V8-shaped; its native
 * library can't be had here). A runtime is a Mozilla Rhino global scope (interpreted, ES6 level);
 * scripts run in it and call the Java methods registered on its objects. The unbound script
 * (compile once, run, code cache) is the engine's native part: here it is parsed by Rhino, and
 * its code cache is the script's own UTF-8 bytes.
 */
package com.cyrifen.smart.v8;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptableObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class V8 extends V8Object {

    private final ScriptableObject scope;
    private boolean closed;

    private V8(ScriptableObject scope) {
        super(null, scope);
        this.v8 = this;
        this.scope = scope;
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

    public UnboundScript createUnboundScript(String scriptContent, String scriptName, byte[] codeCache) {
        checkReleased();
        return new UnboundScript(this, scriptContent, scriptName);
    }

    public UnboundScript createUnboundScript(ByteBuffer scriptContent, int scriptContentLength, String scriptName,
                                             ByteBuffer codeCache, int codeCacheLength) {
        checkReleased();
        byte[] bytes = new byte[scriptContentLength];
        scriptContent.duplicate().get(bytes, 0, scriptContentLength);
        return new UnboundScript(this, new String(bytes, StandardCharsets.UTF_8), scriptName);
    }

    /** A script compiled once for this runtime, then run. */
    public static final class UnboundScript {
        private final V8 runtime;
        private final String content;
        private final String name;
        private Script compiled;
        private boolean destroyed;

        UnboundScript(V8 runtime, String content, String name) {
            this.runtime = runtime;
            this.content = content;
            this.name = name == null ? "<script>" : name;
        }

        public void compile() {
            if (destroyed) {
                throw new IllegalStateException("Script destroyed");
            }
            Context cx = enter();
            try {
                compiled = cx.compileString(content, name, 1, null);
            } finally {
                Context.exit();
            }
        }

        public void run() {
            if (compiled == null) {
                compile();
            }
            runtime.checkReleased();
            Context cx = enter();
            try {
                compiled.exec(cx, runtime.scope);
            } finally {
                Context.exit();
            }
        }

        public byte[] getCodeCache() {
            return compiled == null ? null : content.getBytes(StandardCharsets.UTF_8);
        }

        public void destroy() {
            destroyed = true;
            compiled = null;
        }
    }
}
